/**
 * Shows a scrollable, word-wrapped message full screen: setup hides other UI through
 * GameController.reset, wraps the text and works out how many lines fit, GameController.update
 * changes scrollOffset and dragging from input, and draw paints the visible lines between the
 * shared arrow animations.
 */
public final class TextPanel {

    public static boolean active;
    private static String title;
    public static BitmapFont font;
    public static int left;
    public static int top;
    public static int maxWidth;
    public static int maxHeight;
    public static int visibleLines;
    public static int scrollOffset;
    public static int lineCount;
    /**
     * From wrapText: [0] holds the characters, [1] each line's start and [2] each line's length,
     * so lineCount is the length of [1].
     */
    private static char[][] lines;
    public static int lastMouseY;
    public static boolean dragging;

    public static void open(String message, BitmapFont textFont) {
        // Fills the screen inside 4-pixel margins above the soft keys, with the bottom arrow's
        // height added back.
        int bottomPaneHeight = GameController.bottomPane.getHeight();
        setup(
                message,
                null,
                textFont,
                4,
                4,
                Engine.screenWidth - 8,
                Engine.screenHeight - KeyInput.softkeyHeight + bottomPaneHeight - 8
        );
    }

    public static void setup(String message, String messageTitle, BitmapFont textFont, int x, int y, int width, int height) {
        GameController.reset();

        active = true;
        title = messageTitle;
        font = textFont;
        left = x;
        top = y;
        maxWidth = width;
        maxHeight = height;

        lines = font.wrapText(message, maxWidth);
        lineCount = lines[1].length;

        int capacityHeight = maxHeight;

        if (title != null)
            capacityHeight -= font.getHeight();

        int chromePx = GameController.topPane.getHeight() + GameController.bottomPane.getHeight();

        // Title and both arrows are subtracted before dividing, e.g. height 200, a title, font 12
        // and arrows of 10 each give (200 - 12 - 20) / 12 = 14 lines.
        visibleLines = (capacityHeight - chromePx) / font.getHeight();
        visibleLines = Math.min(visibleLines, lineCount);
        scrollOffset = 0;
    }

    public static void draw() {
        if (!active)
            return;

        // Each draw resets the panel to the full screen width, whatever setup was given.
        left = 0;
        maxWidth = Engine.screenWidth;

        int y = top;
        int centerX = maxWidth >> 1;
        int lineHeight = font.getHeight();
        int flags = 17;

        Background.draw();
        GraphicsContext.setClip(left, top - 4, maxWidth, maxHeight + 4);

        if (title != null) {
            font.drawString(title, centerX, y, flags);
            y += lineHeight;
        }

        // The up arrow shows only once scrolled, but its height is always reserved, so the text
        // does not shift when it appears.
        if (scrollOffset != 0) {
            GameController.topPane.setPosition(centerX, y);
            GameController.topPane.paint();
        }

        int yPos = y + GameController.topPane.getHeight();
        char[] charData = lines[0];
        char[] starts = lines[1];
        char[] lengths = lines[2];

        for (int i = scrollOffset; i < scrollOffset + visibleLines; i++) {
            font.drawGlyphs(charData, starts[i], lengths[i], centerX, yPos, left, top, maxWidth, maxHeight, flags);
            yPos += lineHeight;
        }

        // The down arrow shows only while lines remain below the last visible one.
        if (visibleLines < lineCount && scrollOffset + visibleLines != lineCount) {
            GameController.bottomPane.setPosition(centerX, yPos);
            GameController.bottomPane.paint();
        }
    }
}
