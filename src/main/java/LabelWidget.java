/**
 * One image-strip widget: frames lie one under the other in the strip, and the widget steps
 * through them every frameMs while active.
 */
public final class LabelWidget
{
	private Backdrop strip;
	private int frames;
	private int frameMs;
	private int frame;
	private int elapsed;
	private int x;
	private int y;
	public boolean visible = true;
	public boolean active;
	public int width;
	public int height;

	/**
	 * frames 0 or 1 show the whole strip as one picture; a null strip draws nothing.
	 */
	public final void setImage(Backdrop strip, int frames, int frameMs)
	{
		this.strip = strip;
		this.frames = Math.max(frames, 1);
		this.frameMs = frameMs;
		frame = 0;
		elapsed = 0;
		width = strip == null ? 0 : strip.image.getWidth();
		// Each frame is an equal slice of the strip's height: 100 pixels in 4 frames gives
		// 25-pixel frames.
		height = strip == null ? 0 : strip.image.getHeight() / this.frames;
	}

	public final int getWidth()
	{
		return width;
	}

	public final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public final void getBounds(Rect output)
	{
		output.set(x, y, width, height);
	}

	public final void update(int millis)
	{
		// The frameMs check also keeps the division below from dividing by zero.
		if (!active || frames < 2 || frameMs <= 0)
			return;
		elapsed += millis;
		// Steps by whole frames passed: frameMs 100 and elapsed 250 move two frames and keep 50.
		frame = (frame + elapsed / frameMs) % frames;
		elapsed %= frameMs;
	}

	public final void draw()
	{
		if (visible && strip != null)
			GraphicsContext.drawRegion(strip.image, frame * height, width, height, 0, x, y, 20);
	}
}
