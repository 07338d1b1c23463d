/**
 * Key state as bits: 16777216 fire, 256 up, 128 down, 64 left, 32 right, 512 '*', 1024 '#', and
 * the digits from 1 << 20 for '0' down to 1 << 11 for '9'. Events only record pending state;
 * update() applies it once per frame.
 */
public final class KeyInput
{
	private static int held;
	private static int pressed;
	private static int tapped;
	private static int pendingPress;
	private static int pendingTap;
	// Space kept free at the bottom of the screen, and the height of the soft key bar.
	public static int bottomMargin;
	public static int softkeyHeight;

	public static void update()
	{
		pressed = pendingPress;
		tapped = pendingTap;
		pendingPress = 0;
		pendingTap = 0;
	}

	// Went down this frame.
	public static boolean isPressed(int key)
	{
		return (pressed & key) != 0;
	}

	// Down now; a tap counts as held for the frame it lands in.
	public static boolean isHeld(int key)
	{
		return ((held | tapped) & key) != 0;
	}

	// A tap: the key goes down and up again within the next frame.
	public static void press(int key)
	{
		pendingPress |= key;
		pendingTap |= key;
	}

	public static void hold(int key)
	{
		if ((held & key) == 0)
			pendingPress |= key;
		held |= key;
	}

	public static void release(int key)
	{
		held &= ~key;
	}
}
