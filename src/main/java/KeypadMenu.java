/**
 * Draws and drives an on-screen 4x3 phone keypad. show centres the 90x120 grid on the screen and
 * needs a non-null font, and paint and handleInput do nothing until it has run. paint clears the
 * screen to color 0 and centres each label in its 30x30 cell. handleInput reads HitRegions on each
 * call: while pressed it records the cell under the touch as selected, and on release it clears
 * the selection and sends that cell's key code to KeyInput.press.
 */
public final class KeypadMenu {
    public static boolean visible;
    private static final String[][] labels = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"*", "0", "#"}};
    private static BitmapFont font = null;
    private static int cellWidth = 30;
    private static int cellHeight = 30;
    private static int rows = 4;
    private static int columns = 3;
    private static int menuWidth = 90;
    private static int menuHeight = 120;
    private static int offsetX = 0;
    private static int offsetY = 0;
    private static int selectedRow = -1;
    private static int selectedColumn = -1;

    public static void paint() {
        if (!visible) {
            return;
        }
        GraphicsContext.setColor(0);
        GraphicsContext.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        for (int row = 0; row < rows; row++) {
            // The shift binds looser than the minus, so this is (cellHeight - font height) / 2; a
            // 12-pixel font gives 9.
            int padY = cellHeight - font.getHeight() >> 1;
            int y = row * cellHeight + offsetY + padY;
            for (int col = 0; col < columns; col++) {
                String label = labels[row][col];
                // Centres each label horizontally by its own width.
                int padX = cellWidth - font.stringWidth(label) >> 1;
                int x = col * cellWidth + offsetX + padX;
                if (selectedRow == row && selectedColumn == col) {
                    // The selected label is drawn 2 pixels right and 2 pixels down from its normal
                    // place.
                    font.drawString(label, x + 2, y + 2, 20);
                } else {
                    font.drawString(label, x, y, 20);
                }
            }
        }
    }

    public static void handleInput() {
        if (!visible) {
            return;
        }
        if (HitRegions.released) {
            int touchX = HitRegions.mouseX;
            int touchY = HitRegions.mouseY;
            int pressX = touchX;
            if (GameController.inBounds(touchX, touchY, offsetX, offsetY, menuWidth, menuHeight)) {
                // This reduces to (pressX - offsetX) / cellWidth; with offsetX 75 a touch at x 140
                // gives column 2.
                int column = (menuWidth - (offsetX + menuWidth - pressX)) / cellWidth;
                int row = (menuHeight - (offsetY + menuHeight - touchY)) / cellHeight;
                // The highlight is cleared on release, so the next paint draws every label
                // unshifted.
                selectedColumn = -1;
                selectedRow = -1;
                // Row and column are checked against the label table before it is indexed.
                if (labels.length > row && labels[row].length > column) {
                    // Each label maps to its own single-bit key code: '0' is 1048576, digits 1 to
                    // 9 step down by powers of two from 524288 to 2048, '#' is 1024 and '*' is
                    // 512.
                    switch (labels[row][column].charAt(0)) {
                        case '#':
                            KeyInput.press(1024);
                            break;
                        case '*':
                            KeyInput.press(512);
                            break;
                        case '0':
                            KeyInput.press(1048576);
                            break;
                        case '1':
                            KeyInput.press(524288);
                            break;
                        case '2':
                            KeyInput.press(262144);
                            break;
                        case '3':
                            KeyInput.press(131072);
                            break;
                        case '4':
                            KeyInput.press(65536);
                            break;
                        case '5':
                            KeyInput.press(32768);
                            break;
                        case '6':
                            KeyInput.press(16384);
                            break;
                        case '7':
                            KeyInput.press(8192);
                            break;
                        case '8':
                            KeyInput.press(4096);
                            break;
                        case '9':
                            KeyInput.press(2048);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Pressed is checked after released, so when both flags are set on one call the highlight
        // is set again right after the key fires.
        if (HitRegions.pressed) {
            int touchX = HitRegions.mouseX;
            int touchY = HitRegions.mouseY;
            int pressX = touchX;
            if (GameController.inBounds(touchX, touchY, offsetX, offsetY, menuWidth, menuHeight)) {
                // Uses the same cell arithmetic as the release path, but here only the highlight
                // moves and no key is pressed.
                selectedColumn = (menuWidth - (offsetX + menuWidth - pressX)) / cellWidth;
                selectedRow = (menuHeight - (offsetY + menuHeight - touchY)) / cellHeight;
            }
        }
    }

    public static void show(BitmapFont newFont) {
        // A null font leaves visibility and the old font unchanged.
        if (newFont == null) {
            return;
        }
        // Centres the grid; on a 240-pixel-wide screen offsetX is (240 - 90) >> 1 = 75.
        offsetX = Engine.screenWidth - menuWidth >> 1;
        offsetY = Engine.screenHeight - menuHeight >> 1;
        font = newFont;
        visible = true;
    }
}
