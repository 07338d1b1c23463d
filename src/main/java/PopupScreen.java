public final class PopupScreen {

    private static MenuItem popup = new MenuItem((byte) 0);
    private static boolean finished;

    public static void hide() {
        popup.visible = false;
    }

    public static void center() {
        finished = false;
        popup.setPosition(Screen.width / 2, Screen.height / 2);
    }

    public static void update(int deltaMs) {
        // Finishes when the popup's animation ends or on key 16777216. It stays finished until
        // center() clears the flag.
        if (popup.isFinished() || KeyInput.isPressed(16777216)) {
            finished = true;
            popup.visible = false;
        } else {
            popup.visible = true;
            popup.update(deltaMs);
        }
    }

    public static void draw() {
        popup.render();
    }

    public static boolean isFinished() {
        return finished;
    }

    public static void start(int i) {
        popup.delay = 10;
        popup.load(i, false, 0);
    }
}
