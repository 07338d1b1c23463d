/**
 * Mutable integer rectangle stored as left, top, width and height, with the right edge and centers
 * derived by integer division. inflate grows every side by the given amount, so inflate(2) on
 * width 10 gives width 14 with left moved 2 px; a negative amount shrinks it.
 */
public final class Rect
{
	public int left;
	public int top;
	public int width;
	public int height;

	public final void set(int x, int y, int w, int h)
	{
		left = x;
		top = y;
		width = w;
		height = h;
	}

	public final void copyFrom(Rect other)
	{
		left = other.left;
		top = other.top;
		width = other.width;
		height = other.height;
	}

	public final void clear()
	{
		height = 0;
		width = 0;
		top = 0;
		left = 0;
	}

	public final int getCenterX()
	{
		return left + width / 2;
	}

	public final int getCenterY()
	{
		return top + height / 2;
	}

	public final void inflate(int amount)
	{
		left -= amount;
		top -= amount;
		width += (amount << 1);
		height += (amount << 1);
	}

	public final void translate(int dx, int dy)
	{
		left += dx;
		top += dy;
	}

	public final int getRight()
	{
		return left + width;
	}
}
