/*
 * Holds one line of up to 256 characters for a BitmapFont, together with a draw origin. setChars
 * copies text in, while setLength and truncateToWidth shorten it. truncateToWidth also appends
 * "..." and fixes a limit that caps every later setLength call. paint draws the current length
 * within the Graphics clip while dirty is set.
 */
import javax.microedition.lcdui.Graphics;

final class TextBuffer {
    public static final char[] ellipsis = {'.', '.', '.'};
    private static final char[] blankChars = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
    private char[] chars = new char[256];
    public BitmapFont renderer;
    private int length;
    private int limit;
    public boolean dirty;
    protected int originX;
    protected int originY;

    public TextBuffer(BitmapFont renderer) {
        this.renderer = renderer;
        reset();
    }

    public final void reset() {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = blankChars[0];
        }
        // A value of -1 marks an empty line and no limit, since setLength ignores a limit that is
        // not positive.
        length = -1;
        limit = -1;
        dirty = true;
    }

    public final void paint(Graphics graphics) {
        if (dirty) {
            // Drawing happens only while dirty is set; reset sets it.
            renderer.drawGlyphs(chars, 0, length, originX, originY, graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(),
                    graphics.getClipHeight(), 20);
        }
    }

    public final void setChars(char[] newChars) {
        if (newChars != null) {
            // The length becomes the source's length, while a null source gives length 0 and
            // leaves the old characters in the buffer.
            length = newChars.length;
            System.arraycopy(newChars, 0, chars, 0, length);
            return;
        }
        length = 0;
    }

    public final void setLength(int newLength) {
        int min;
        // Clamps to the buffer size, then to the limit if one is set: limit 10 and newLength 40
        // give 10.
        if (((limit > 0 ? 1 : 0) & ((min = java.lang.Math.min(newLength, chars.length)) > limit ? 1 : 0)) != 0) {
            min = limit;
        }
        length = min;
    }

    final int getLength() {
        return length;
    }

    public final char[] getChars() {
        return chars;
    }

    public final int getTextWidth() {
        return renderer.textWidth(chars, 0, length);
    }

    public final int getLineHeight() {
        return renderer.getHeight();
    }

    public final void truncateToWidth(int width) {
        int ellipsisWidth = renderer.textWidth(ellipsis);
        int fit = 0;
        // Measures each prefix in turn to count how many leading characters fit in width minus the
        // ellipsis width.
        for (int i = 0; i < length && renderer.textWidth(chars, 0, i + 1) <= width - ellipsisWidth; i++) {
            fit = i + 1;
        }
        // Only cut text gets the ellipsis: 20 characters with 12 fitting end as 15. The limit is
        // set in either case.
        if (fit < length) {
            length = fit;
            System.arraycopy(ellipsis, 0, chars, length, ellipsis.length);
            length += ellipsis.length;
        }
        limit = length;
    }

    public final void setOrigin(int originX, int originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public final int getOriginX() {
        return originX;
    }

    public final int getOriginY() {
        return originY;
    }
}
