/**
 * The answer highlight drawn behind the selected answer.
 */
public final class MenuOverlay
{
	public static ColorRect cursorRect = new ColorRect();

	public static void setHighlight(Rect rect)
	{
		// The values are copied, so changing rect later does not move the highlight.
		cursorRect.setBounds(rect.left, rect.top, rect.width, rect.height);
	}
}
