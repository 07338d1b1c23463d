/**
 * Runs the shared per-frame UI. init creates two looping arrow animations; update advances
 * background, cursor and arrows and, while the text panel is shown and the engine is not busy,
 * turns keys 256/128, drags and arrow taps into panel scrolling. reset hides the panel and its
 * companions before another screen takes over.
 */
public final class GameController {

    public static Animation topPane;
    public static Animation bottomPane;
    public static boolean keepFocus;

    public static void init() {
        Background.init();
        Cursor.init();
        AnswerMenu.setOrigin(0, 0);

        topPane = new Animation((byte) 0);
        topPane.setPosition(0, 0);
        topPane.play(2, true, 0);

        bottomPane = new Animation((byte) 0);
        bottomPane.setPosition(0, 0);
        bottomPane.play(3, true, 0);
    }

    public static void update(int deltaMs) {
        Background.update(deltaMs);

        if (TextPanel.active && !Engine.isBusy()) {
            // Keys scroll two lines per press, clamped to 0 and to lineCount - visibleLines;
            // replaying the arrow restarts its loop.
            if (KeyInput.isPressed(256)) {
                TextPanel.scrollOffset -= 2;
                TextPanel.scrollOffset = Math.max(0, TextPanel.scrollOffset);
                topPane.play(2, true, 0);
            } else if (KeyInput.isPressed(128)) {
                TextPanel.scrollOffset = Math.min(TextPanel.scrollOffset + 2, TextPanel.lineCount - TextPanel.visibleLines);
                bottomPane.play(3, true, 0);
            }

            if (HitRegions.pressed) {
                if (inBounds(HitRegions.mouseX, HitRegions.mouseY, TextPanel.left, TextPanel.top, TextPanel.maxWidth, TextPanel.maxHeight)) {
                    TextPanel.lastMouseY = HitRegions.mouseY;
                    TextPanel.dragging = true;
                } else {
                    TextPanel.dragging = false;
                }
            } else if (HitRegions.hovering && TextPanel.dragging) {
                if (TextPanel.visibleLines != TextPanel.lineCount) {
                    int offset = HitRegions.mouseY - TextPanel.lastMouseY;

                    // Dragging moves at most one line per update: past one font height the view
                    // shifts a line and lastMouseY steps one font height toward the pointer, e.g.
                    // height 10, last 100, pointer 115 moves one line toward the start and sets
                    // last to 110.
                    if (Math.abs(offset) > TextPanel.font.getHeight()) {
                        if (offset > 0) {
                            TextPanel.scrollOffset--;
                            TextPanel.scrollOffset = Math.max(0, TextPanel.scrollOffset);
                        } else {
                            TextPanel.scrollOffset++;
                            TextPanel.scrollOffset = Math.min(TextPanel.scrollOffset, TextPanel.lineCount - TextPanel.visibleLines);
                        }

                        TextPanel.lastMouseY += (offset / Math.abs(offset)) * TextPanel.font.getHeight();
                    }
                }
            } else if (HitRegions.released) {
                // A tap released on an arrow's bounds is turned into the same key code the keypad
                // uses for that direction.
                Rect hitbox = new Rect();

                topPane.getBounds(hitbox);
                if (inBounds(HitRegions.mouseX, HitRegions.mouseY, hitbox.left, hitbox.top, hitbox.width, hitbox.height))
                    KeyInput.press(256);

                bottomPane.getBounds(hitbox);
                if (inBounds(HitRegions.mouseX, HitRegions.mouseY, hitbox.left, hitbox.top, hitbox.width, hitbox.height))
                    KeyInput.press(128);
            }
        }

        Cursor.update(deltaMs);

        if (topPane != null) {
            topPane.update(deltaMs);
            bottomPane.update(deltaMs);
        }

        KeypadMenu.handleInput();
    }

    public static void reset() {
        Background.active = false;
        TextPanel.active = false;

        if (!keepFocus)
            Cursor.active = false;

        KeypadMenu.visible = false;
    }

    /**
     * Inclusive on every edge, so a box at px 10 with pw 5 accepts x from 10 to 15.
     */
    public static boolean inBounds(int x, int y, int px, int py, int pw, int ph) {
        if (x <= px + pw && x >= px && y <= py + ph && y >= py)
            return true;

        return false;
    }
}
