/*
 * Holds a panel's rect, fill colour and optional tile image; paint fills the rect, tiles the
 * backdrop over it, then edges it in white.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A panel over a rect: filled with its style colour, edged, and tiled with its backdrop.
 */
public final class Board
{
	public BitmapFont font = Assets.font;
	public int originX;
	public int originY;
	public int width;
	public int height;
	private Backdrop backdrop;
	private int style;

	public final void setBackdrop(Backdrop backdrop, int style)
	{
		this.backdrop = backdrop;
		this.style = style;
	}

	public final void setOrigin(int x, int y)
	{
		originX = x;
		originY = y;
	}

	public final void setSize(int w, int h)
	{
		width = w;
		height = h;
	}

	public final void setWidth(int w)
	{
		width = w;
	}

	public final void setScroll(int h)
	{
		height = h;
	}

	public final void setRect(Rect rect)
	{
		setOrigin(rect.left, rect.top);
		setSize(rect.width, rect.height);
	}

	public final void paint(Graphics g)
	{
		// An empty or negative size draws nothing, not even the edge.
		if (width <= 0 || height <= 0)
			return;
		g.setColor(style);
		g.fillRect(originX, originY, width, height);
		if (backdrop != null)
		{
			// The clip keeps the last row and column of tiles, which start at the origin and may
			// run past the rect, inside it; popClip then restores the clip that was set before.
			StateStack.pushClip();
			g.clipRect(originX, originY, width, height);
			int w = backdrop.image.getWidth();
			int h = backdrop.image.getHeight();
			for (int y = originY; y < originY + height; y += h)
				for (int x = originX; x < originX + width; x += w)
					backdrop.draw(x, y);
			StateStack.popClip();
		}
		g.setColor(0xFFFFFF);
		g.drawRect(originX, originY, width - 1, height - 1);
	}
}
