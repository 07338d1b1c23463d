import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 使用双缓存的技术
public final class GraphicsContext
{
	public static Graphics graphics;
	public static Image buffer = null;
	public static Graphics bufferGraphics = null;

	//设置graphics对象
	public static void setGraphics(Graphics g)
	{
		// Must be set before any wrapper below is called. They all draw to this, not to
		// bufferGraphics.
		graphics = g;
	}

	//创建buffer对象
	public static void createBuffer(int w, int h)
	{
		// Drops the old image reference before allocating, so it can be reclaimed.
		buffer = null;
		bufferGraphics = (buffer = Image.createImage(w, h)).getGraphics();
	}

	//Graphics对象的包装方法
	public static int getColor()
	{
		return graphics.getColor();
	}

	public static void setColor(int rgb)
	{
		graphics.setColor(rgb);
	}

	public static void setFont(Font f)
	{
		graphics.setFont(f);
	}

	public static int getClipX()
	{
		return graphics.getClipX();
	}

	public static int getClipY()
	{
		return graphics.getClipY();
	}

	public static int getClipWidth()
	{
		return graphics.getClipWidth();
	}

	public static int getClipHeight()
	{
		return graphics.getClipHeight();
	}

	public static void setClip(int x, int y, int w, int h)
	{
		graphics.setClip(x, y, w, h);
	}

	public static void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(x1, y1, x2, y2);
	}

	public static void fillRect(int x, int y, int w, int h)
	{
		graphics.fillRect(x, y, w, h);
	}

	// (char[] chararry, int offset, int length, int x, int y, int anchor)
	public static void drawChars(char[] chars, int offset, int length, int x, int y)
	{
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		graphics.drawChars(chars, offset, length, x, y, 20);
	}
	
	// Image img, int x, int y, Anchor position
	public static void drawImage(Image img, int x, int y, int anchor) {
		graphics.drawImage(img, x, y, anchor);
	}

	// Image src, x_src fixed at 0, int y_src, int width, int height, Sprite transform, int x_dest, int y_dest, int anchor
	public static void drawRegion(Image image, int ySrc, int width, int height, int transform, int xDest, int yDest,
		int anchor)
	{
		// Source x is always 0, so regions are taken from the image's left edge.
		graphics.drawRegion(image, 0, ySrc, width, height, transform, xDest, yDest, anchor);
	}

	// int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, bool processAlpha
	public static void drawRGB(int[] rgbData, int scanLength, int x, int y, int w, int h)
	{
		// Pixel data starts at offset 0 and alpha is always processed.
		graphics.drawRGB(rgbData, 0, scanLength, x, y, w, h, true);
	}
}
