// 坐标点的定位
public final class Point
{
	public int posX;
	public int posY;

	public final void set(int x, int y)
	{
		posX = x;
		posY = y;
	}

	/**
	 * Returns the point to (0, 0).
	 */
	public final void reset()
	{
		posY = 0;
		posX = 0;
	}
}
