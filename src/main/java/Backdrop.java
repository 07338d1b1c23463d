import javax.microedition.lcdui.Image;

/**
 * An image made from resource bytes. Strips of frames lie one under the other, as
 * GraphicsContext.drawRegion takes them.
 */
public final class Backdrop
{
	public Image image;

	public Backdrop(byte[] data)
	{
		image = Image.createImage(data, 0, data.length);
	}

	public final void draw(int x, int y)
	{
		// Anchor 20 is TOP | LEFT: x and y place the image's top-left corner.
		GraphicsContext.drawImage(image, x, y, 20);
	}
}
