/**
 * Key state as bits: 16777216 fire, 256 up, 128 down, 64 left, 32 right, 512 '*', 1024 '#', and
 * the digits from 1 << 20 for '0' down to 1 << 11 for '9'. Events only record pending state;
 * update() applies it once per frame.
 */
public final class KeyInput
{
	// A held key counts again after REPEAT_DELAY frames, then every REPEAT_FRAMES frames.
	private static final int REPEAT_DELAY = 8;
	private static final int REPEAT_FRAMES = 4;
	private static int held;
	private static int pressed;
	private static int pendingPress;
	private static int repeated;
	private static int heldFrames;
	// Keys a touch region holds: down for as long as the pointer keeps them.
	private static int heldByPointer;
	// Space kept free at the bottom of the screen, and the height of the soft key bar.
	public static int bottomMargin;
	public static int softkeyHeight;

	public static void update()
	{
		// Presses gathered since the last frame all land here, so a key pressed and released
		// between frames still counts once.
		pressed = pendingPress;
		pendingPress = 0;
		// Any new press restarts the repeat count.
		heldFrames = pressed != 0 ? 0 : heldFrames + 1;
		// With a delay of 8 and a pace of 4, held keys repeat 8, 12, 16 and so on frames after the
		// last new press.
		repeated = heldFrames >= REPEAT_DELAY && (heldFrames - REPEAT_DELAY) % REPEAT_FRAMES == 0 ? held : 0;
	}

	// Went down this frame.
	public static boolean isPressed(int key)
	{
		return (pressed & key) != 0;
	}

	// Held, as a key that moves something: once on the frame it went down (however briefly), then
	// again at the repeat pace while it stays down. A key held by a touch region counts while held.
	public static boolean isHeld(int key)
	{
		// & binds tighter than |, so a key counts every frame only while it is both held and held
		// by the pointer.
		return ((pressed | repeated | held & heldByPointer) & key) != 0;
	}

	// A tap: the key goes down and up again within the next frame.
	public static void press(int key)
	{
		pendingPress |= key;
	}

	public static void hold(int key)
	{
		// Only a key not yet held makes a new press, so the platform's repeated key events add
		// nothing.
		if ((held & key) == 0)
			pendingPress |= key;
		held |= key;
		if (HitRegions.hovering)
			heldByPointer |= key;
	}

	public static void release(int key)
	{
		// A press still pending survives the release, so a quick tap is not lost.
		held &= ~key;
		heldByPointer &= ~key;
	}
}
