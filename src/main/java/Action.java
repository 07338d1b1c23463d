/**
 * Action holds a mode, a value and four public ints, and dispatch routes an input by mode. Mode 0
 * presses the stored value as a key only when input is 0, mode 1 hands input and value to
 * HitRegions.handleAction, and any other mode does nothing. create fills the four ints and leaves
 * mode at -1, so dispatch ignores a new action until activate sets mode 1. The static helpers read
 * wrapped text tables and clamp a row index into range before reading it.
 */
public final class Action {
    int mode = -1;
    int value;
    public int first;
    public int second;
    int third;
    int fourth;

    // Wrapped text tables hold the characters in row 0, line start offsets in row 1 and line lengths in row 2.
    public static int lineCount(char[][] table) {
        if (table == null) {
            return 0;
        }
        return table[1].length;
    }

    public static int copyRow(int row, char[] dest, char[][] table) {
        int clampedRow;
        int length = lineLength(clampedRow = Math.min(Math.max(row, 0), lineCount(table) - 1), table);
        char[] source = table[0];
        System.arraycopy(source, table[1][clampedRow], dest, 0, length);
        return length;
    }

    public static int lineLength(int row, char[][] table) {
        int index = Math.min(Math.max(row, 0), lineCount(table) - 1);
        return table[2][index];
    }

    Action() {
    }

    public static Action create(int first, int second, int third, int fourth) {
        Action action;
        (action = new Action()).first = first;
        action.second = second;
        action.third = third;
        action.fourth = fourth;
        return action;
    }

    public static void activate(Action action, int value) {
        action.mode = 1;
        action.value = value;
    }

    public static void dispatch(Action action, int input) {
        switch (action.mode) {
            case 0:
                if (input == 0) {
                    KeyInput.press(action.value);
                    return;
                }
                break;
            case 1:
                HitRegions.handleAction(input, action.value);
                break;
            default:
                break;
        }
    }
}
