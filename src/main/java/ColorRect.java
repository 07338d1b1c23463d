/*
 * Draws a solid rectangle in one color at its origin and size, and skips drawing entirely when it
 * is not visible. Setters only write fields, so any change shows on the next paint call.
 */
import javax.microedition.lcdui.Graphics;

// 基本图形显示
public final class ColorRect
{
	int width = 0;
	int height = 0;
	private int color = 0;
	private int colorAux = 0;

	public boolean visible = true;

	int originX;
	int originY;

	public final void paint(Graphics g)
	{
		if (visible)
		{
			g.setColor(color);
			g.fillRect(originX, originY, width, height);
		}
	}

	final void setColor(int c1, int c2)
	{
		if ((color != c1) || (colorAux != c2))
		{
			color = c1;
			colorAux = c2;
		}
	}

	public final void setSize(int w, int h)
	{
		if (width != w) {
            width = w;
        }

		if (height != h) {
            height = h;
        }
	}

	public final void setBounds(int x, int y, int w, int h)
	{
		// Origin is applied before size, and neither step checks for negative values.
		setOrigin(x, y);
		setSize(w, h);
	}

	public final void setOrigin(int x, int y)
	{
		originX = x;
		originY = y;
	}
}
