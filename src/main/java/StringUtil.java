/*
 * Small string helpers for placeholder formatting, replace-all, splitting on a character and
 * lenient boolean parsing.
 */
import java.util.Vector;

public final class StringUtil {

    /**
     * Fills %0s, %1s and so on from args in order, then turns any remaining %s into s, e.g. "%0s
     * item%s" with {"2"} gives "2 items".
     */
    public static String format(String s, String[] args) {
        for (int i = 0; i < args.length; i++)
            s = replace(s, "%" + i + "s", args[i]);

        return replace(s, "%s", "s");
    }

    /**
     * Every match is replaced, scanning on after the inserted text, so a replacement is never
     * searched again. A null replacement deletes the matches.
     */
    public static String replace(String s, String search, String replace) {
        if (replace == null)
            replace = "";

        int index = 0;

        while ((index = s.indexOf(search, index)) != -1) {
            s = s.substring(0, index) + replace + s.substring(index + search.length());
            index += replace.length();
        }

        return s;
    }

    public static String[] toStringArray(Vector v) {
        String[] as = new String[v.size()];

        v.copyInto(as);
        return as;
    }

    /**
     * True only for "true" in any letter case or "1"; null gives false.
     */
    public static boolean parseBoolean(String s) {
        return s != null && ("true".equals(s.toLowerCase()) || "1".equals(s));
    }

    /**
     * Empty parts are kept and the remainder is always added, so "a,,b" gives three parts and a
     * string without the separator gives one.
     */
    public static String[] split(String s, int separator) {
        Vector parts = new Vector();
        int beginIndex = 0;
        int endIndex;

        while ((endIndex = s.indexOf(separator, beginIndex)) != -1) {
            parts.addElement(s.substring(beginIndex, endIndex));
            beginIndex = endIndex + 1;
        }

        parts.addElement(s.substring(beginIndex));
        return toStringArray(parts);
    }
}
