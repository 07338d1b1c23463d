/*
 * Collects pointer events and turns them into UI actions once per frame. onPress, onRelease and
 * onMove only record into pending fields; update publishes them as pressed, released,
 * mouseX/mouseY and hovering, then hit-tests every active region group, letting the first region
 * found claim the pointer. Region groups are arrays of Action objects registered under a key and
 * switched on or off by activate and deactivate; handleAction maps a dispatched action code to key
 * presses or selections.
 */
import java.util.Hashtable;
import java.util.Vector;

public final class HitRegions {

    public static int mouseX;
    public static int mouseY;
    /**
     * Written by the event callbacks and read only in update, so input arriving mid-frame takes
     * effect at the next update.
     */
    private static int pendingX;
    private static int pendingY;
    public static boolean pressed;
    public static boolean released;
    public static boolean hovering;
    private static boolean pendingPress;
    private static boolean pendingRelease;
    private static boolean pendingHover;
    /**
     * Maps a key to its region array; activeRegions holds the arrays currently hit-tested, in
     * activation order.
     */
    private static Hashtable regionsByKey = new Hashtable();
    private static Vector activeRegions = new Vector(0, 1);
    public static String answerPanelKey = "Answer panel";
    public static String optionBubbleKey = "Option bubble";
    public static String menuNameKey = "Menu name";
    public static String menuAvatarSelectKey = "Menu Avatar Select";
    public static String menuAvatarKey = "Menu Avatar";
    public static String menuThemeKey = "Menu Theme";

    public static final void onPress(int x, int y) {
        pendingX = x;
        pendingY = y;
        pendingHover = true;
        pendingPress = true;
    }

    public static final void onRelease(int x, int y) {
        pendingX = x;
        pendingY = y;
        pendingHover = false;
        pendingRelease = true;
    }

    public static final void onMove(int x, int y) {
        pendingX = x;
        pendingY = y;
    }

    /**
     * A duplicate key is refused and keeps the first array; returns whether the array was stored.
     */
    public static final boolean register(Object key, Object[] regions) {
        boolean registered;

        if (registered = !regionsByKey.containsKey(key))
            regionsByKey.put(key, regions);

        return registered;
    }

    /**
     * Deactivating first keeps the array out of the hit-test list once its key is gone.
     */
    public static final void unregister(Object key) {
        deactivate(key);
        regionsByKey.remove(key);
    }

    public static final void unregisterAll() {
        unregister(answerPanelKey);
        unregister(optionBubbleKey);
        unregister(menuNameKey);
        unregister(menuAvatarSelectKey);
        unregister(menuAvatarKey);
        unregister(menuThemeKey);
    }

    /**
     * An array already active is not moved, so reactivating a group does not raise it above groups
     * activated later.
     */
    public static final void activate(Object key) {
        Object regions;

        if ((regions = regionsByKey.get(key)) != null && !activeRegions.contains(regions))
            activeRegions.addElement(regions);
    }

    public static final void deactivate(Object key) {
        Object regions;

        if ((regions = regionsByKey.get(key)) != null)
            activeRegions.removeElement(regions);
    }

    public static void deactivateAll() {
        deactivate(answerPanelKey);
        deactivate(optionBubbleKey);
        deactivate(menuNameKey);
        deactivate(menuAvatarSelectKey);
        deactivate(menuAvatarKey);
        deactivate(menuThemeKey);
    }

    /**
     * pressed and released are copied on every call, so each is true for exactly one update;
     * regions are only re-evaluated after a press, release or movement, so held keys of mode-0
     * regions otherwise stay as they were.
     */
    public static final void update() {
        pressed = pendingPress;
        released = pendingRelease;

        if (pressed || released || mouseX != pendingX || mouseY != pendingY) {
            pendingPress = false;
            pendingRelease = false;
            mouseX = pendingX;
            mouseY = pendingY;
            hovering = pendingHover;

            boolean claimedPress = false;

            // Groups are scanned from the last activated and regions from the end of their array,
            // so later ones sit on top; once a region contains the pointer, claimedPress makes
            // every region scanned after it count as outside.
            for (int i = activeRegions.size() - 1; i >= 0; i--) {
                Object[] regions;

                for (int j = (regions = (Object[]) activeRegions.elementAt(i)).length - 1; j >= 0; j--) {
                    Action action = (Action) regions[j];
                    // Bounds are half-open: a region at first 10 with third 20 covers x from 10 to
                    // 29.
                    boolean contains = !claimedPress && mouseX >= action.first && mouseX < action.first + action.third && mouseY >= action.second && mouseY < action.second + action.fourth;
                    boolean hoverActive = contains && hovering;

                    // Mode 0 regions keep their key held while hovered and release it once the
                    // pointer leaves, is claimed above, or is lifted.
                    if (action.mode == 0) {
                        if (hoverActive)
                            KeyInput.hold(action.value);
                        else if (KeyInput.isHeld(action.value))
                            KeyInput.release(action.value);
                    }

                    if (pressed && contains)
                        Action.dispatch(action, 0);

                    if (released && contains)
                        Action.dispatch(action, 1);

                    if (contains)
                        claimedPress = true;
                }
            }
        }
    }

    /**
     * The code packs a group in its high 16 bits and an index in the low 16, e.g. 0x00020003 is
     * group 2, index 3; only selector 1 acts.
     */
    public static final void handleAction(int selector, int code) {
        int group = code >> 16 & 65535;
        int index = code & 65535;

        // Ignored while Game.state is 32 or 33.
        if (selector == 1 && Game.state != 32 && Game.state != 33) {
            switch (group) {
                // Tapping the answer that is already selected sends key 16777216; any other answer
                // is only selected, so an unselected answer takes two taps.
                case 1:
                    if (index == AnswerMenu.getSelected())
                        KeyInput.press(16777216);
                    else
                        AnswerMenu.select(index);
                    break;

                case 2:
                    if (Game.bubble.getSelected() == index)
                        KeyInput.press(16777216);
                    else
                        Game.bubble.selectButton(index);
                    break;

                case 3:
                    if (index == 0)
                        KeyInput.press(16);
                    else if (index == 1)
                        KeyInput.press(64);
                    else if (index == 2)
                        KeyInput.press(32);
                    break;

                case 4:
                    switch (index) {
                        case 0:
                            KeyInput.press(256);
                            break;
                        case 1:
                            KeyInput.press(128);
                            break;
                        case 2:
                            KeyInput.press(64);
                            break;
                        case 3:
                            KeyInput.press(32);
                            break;
                    }

                    break;

                case 5:
                    switch (index) {
                        case 0:
                            KeyInput.press(64);
                            break;
                        case 1:
                            KeyInput.press(32);
                            break;
                        case 2:
                            KeyInput.press(16777216);
                    }

                    break;

                case 6:
                    switch (index) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            Avatar.select(index);
                            break;
                        case 8:
                            KeyInput.press(64);
                            break;
                        case 9:
                            KeyInput.press(32);
                            break;
                        // The confirm slot sends its key only when Avatar.canConfirm allows it;
                        // slots 0 to 7 pick an avatar directly.
                        case 10:
                            if (Avatar.canConfirm())
                                KeyInput.press(16777216);
                    }

                    break;

                case 7:
                    switch (index) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // A theme tap both sends key 16777216 and selects the theme; indexes
                            // above 4 do nothing.
                            KeyInput.press(16777216);
                            Theme.select(index);
                    }

                    break;

                default:
            }
        }
    }
}
