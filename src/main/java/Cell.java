/**
 * One letter cell of the name panel.
 */
public final class Cell
{
	/**
	 * Blank by default; trimming the name drops unused blank cells.
	 */
	public char ch = ' ';
	public TextBuffer label = new TextBuffer(Assets.font);
	public ColorRect box = new ColorRect();
}
