/**
 * Shows a one-shot animation at screen centre: center clears finished and positions it, start
 * plays animation i once with delay 10, and update hides it and sets finished when it ends or key
 * 16777216 is pressed; start does not clear finished.
 */
public final class PopupScreen {

    private static Animation popup = new Animation((byte) 0);
    private static boolean finished;

    public static void hide() {
        popup.visible = false;
    }

    public static void center() {
        finished = false;
        popup.setPosition(Engine.screenWidth / 2, Engine.screenHeight / 2);
    }

    public static void update(int deltaMs) {
        if (popup.isFinished() || KeyInput.isPressed(16777216)) {
            finished = true;
            popup.visible = false;
        } else {
            popup.visible = true;
            popup.update(deltaMs);
        }
    }

    public static void draw() {
        popup.paint();
    }

    public static boolean isFinished() {
        return finished;
    }

    public static void start(int i) {
        popup.delay = 10;
        popup.play(i, false, 0);
    }
}
