/**
 * Keeps a stack of saved clip rectangles for the shared graphics context, four ints per entry, so
 * drawing code can narrow the clip and then restore the previous one. pushClip and popClip must be
 * called in matching pairs, and the 40-slot array holds at most ten nested saves.
 */
public final class StateStack
{
	private static int[] clipStack = new int[40];
	private static int depth = 0;

	public static void clearScreen()
	{
		GraphicsContext.setColor(0);
		GraphicsContext.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
	}

	public static void pushClip()
	{
		clipStack[depth++] = GraphicsContext.getClipX();
		clipStack[depth++] = GraphicsContext.getClipY();
		clipStack[depth++] = GraphicsContext.getClipWidth();
		clipStack[depth++] = GraphicsContext.getClipHeight();
	}

	public static void popClip()
	{
		depth -= 4;
		GraphicsContext.setClip(clipStack[depth], clipStack[depth + 1], clipStack[depth
				+ 2], clipStack[depth + 3]);
	}

	public static void setFullClip()
	{
		GraphicsContext.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);
	}
}
