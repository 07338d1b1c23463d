/**
 * Draws possibly multi-line text at x,y with a BitmapFont and offers a few static int helpers.
 * setText stores the characters and marks the wrapped lines stale. paint wraps them once through
 * renderer.wrapText, passing lineSpacing, and caches the three-row table. It then draws each line
 * one font height below the last.
 */
public final class TextLabel {
    private char[][] lines;
    private char[] text;
    public int x;
    public int y;
    public int lineSpacing;
    public BitmapFont renderer;
    private boolean linesReady;

    public TextLabel() {
    }

    public static final int clamp(int value, int min, int max) {
        // Keeps value within min..max, so clamp(15, 0, 10) gives 10.
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static final int min(int first, int second) {
        if (first > second) {
            return second;
        }
        return first;
    }

    /**
     * Steps value toward target without passing it: moveToward(7, 5, 10) gives 10 and
     * moveToward(7, 2, 10) gives 9.
     */
    public static final int moveToward(int value, int step, int target) {
        if (value < target) {
            if (value + step > target) {
                return target;
            }
            return value + step;
        }
        if (value > target) {
            if (value - step < target) {
                return target;
            }
            return value - step;
        }
        return value;
    }

    public static final int remaining(int from, int to) {
        // Gives how far from exceeds to: remaining(10, 4) is 6 and remaining(4, 10) is 0.
        if (to >= from) {
            return 0;
        }
        return from - to;
    }

    public static final int packRgb(int r, int g, int b) {
        // packRgb(255, 128, 0) gives 0xFF8000; a component above 255 spills into the next field.
        return (r << 16) + (g << 8) + b;
    }

    public TextLabel(BitmapFont renderer) {
        this.text = null;
        this.lines = null;
        this.x = 0;
        this.y = 0;
        this.renderer = renderer;
        this.linesReady = false;
    }

    public final void setText(char[] text) {
        this.text = text;
        this.linesReady = false;
    }

    public final void paint() {
        // Wrapping runs on the first paint after setText, and the result is reused until the text
        // changes; changing the renderer alone does not rewrap.
        if (!this.linesReady) {
            if (this.text == null) {
                return;
            }
            this.lines = this.renderer.wrapText(new String(this.text), this.lineSpacing);
            this.linesReady = true;
        }
        if (this.text == null) {
            return;
        }
        char[] lineChars = this.lines[0];
        char[] lineStarts = this.lines[1];
        char[] lineLengths = this.lines[2];
        int lineCount = this.lines[1].length;
        int cursorY = this.y;
        for (int i = 0; i < lineCount; i++) {
            // Each line is drawn with the whole screen as clip and anchor 17, and cursorY grows by
            // the font height, so lineSpacing does not change the step here.
            this.renderer.drawGlyphs(lineChars, lineStarts[i], lineLengths[i], this.x, cursorY, 0, 0, Engine.screenWidth, Engine.screenHeight, 17);
            cursorY += this.renderer.getHeight();
        }
    }
}
