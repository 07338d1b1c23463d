public final class StateStack
{
	private static int[] clipStack = new int[40];
	private static int depth = 0;

	public static void clearScreen()
	{
		Gfx.setColor(0);
		Gfx.fillRect(0, 0, Device.screenWidth, Device.screenHeight);
	}

	public static void pushClip()
	{
		clipStack[depth++] = Gfx.getClipX();
		clipStack[depth++] = Gfx.getClipY();
		clipStack[depth++] = Gfx.getClipWidth();
		clipStack[depth++] = Gfx.getClipHeight();
	}

	public static void popClip()
	{
		depth -= 4;
		Gfx.setClip(clipStack[depth], clipStack[depth + 1], clipStack[depth
				+ 2], clipStack[depth + 3]);
	}

	public static void setFullClip()
	{
		Gfx.setClip(0, 0, Device.screenWidth, Device.screenHeight);
	}
}
