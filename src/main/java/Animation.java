/**
 * A sprite that plays the animations of one animation set (see AnimationCache). Its position is
 * the point the frames' offsets are measured from.
 */
public final class Animation
{
	public int animationId;
	private int variant;
	private int animation = -1;
	private boolean loop;
	private int elapsed;
	private boolean finished;
	public int currentFrame = -1;
	public boolean paused;
	public boolean visible = true;
	// Extra ms the last frame of a one-shot animation is held before it is finished.
	public int delay;
	public int x;
	public int y;

	public Animation(byte setId)
	{
		animationId = setId;
	}

	public final void load(int setId, int variant)
	{
		animationId = setId;
		this.variant = variant;
		animation = -1;
		currentFrame = -1;
	}

	public final void setVariant(int variant)
	{
		this.variant = variant;
	}

	public final void prepare()
	{
		AnimationCache.load(animationId, variant);
	}

	public final void play(int animation, boolean loop, int startFrame)
	{
		this.animation = animation;
		this.loop = loop;
		setFrame(startFrame);
	}

	public final void restart()
	{
		setFrame(0);
	}

	public final void setFrame(int frame)
	{
		currentFrame = frame;
		elapsed = 0;
		finished = false;
	}

	public final boolean isFinished()
	{
		return finished;
	}

	public final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	private int[] frames()
	{
		int[][] set = AnimationCache.animations(animationId);
		return animation >= 0 && animation < set.length ? set[animation] : null;
	}

	// The 8 values of the current frame (of frame 0 before play starts), or null.
	final int[] frame()
	{
		int[] frames = frames();
		if (frames == null || frames.length == 0)
			return null;
		int f = Math.max(0, Math.min(currentFrame, frames.length / 8 - 1));
		int[] values = new int[8];
		System.arraycopy(frames, f * 8, values, 0, 8);
		return values;
	}

	public final void update(int millis)
	{
		int[] frames = frames();
		if (paused || finished || currentFrame < 0 || frames == null)
			return;
		elapsed += millis;
		int last = frames.length / 8 - 1;
		int duration;
		while (elapsed >= (duration = frames[currentFrame * 8 + 7] + (currentFrame == last && !loop ? delay : 0)) && duration > 0)
		{
			if (currentFrame < last)
				currentFrame++;
			else if (loop)
				currentFrame = 0;
			else
			{
				finished = true;
				return;
			}
			elapsed -= duration;
		}
	}

	public final int getWidth()
	{
		int[] frame = frame();
		return frame == null ? 0 : frame[1];
	}

	public final int getHeight()
	{
		int[] frame = frame();
		return frame == null ? 0 : frame[2];
	}

	public final void getBounds(Rect output)
	{
		int[] frame = frame();
		if (frame == null)
			output.set(x, y, 0, 0);
		else
			output.set(x + frame[3], y + frame[4], frame[1], frame[2]);
	}

	public final void paint()
	{
		if (visible)
			paintSimple();
	}

	// Draws the current frame whatever visible says.
	public final void paintSimple()
	{
		Backdrop strip = AnimationCache.image(animationId, variant);
		int[] frame = frame();
		if (currentFrame < 0 || strip == null || frame == null)
			return;
		GraphicsContext.drawRegion(strip.image, frame[0], frame[1], frame[2], 0, x + frame[3], y + frame[4], 20);
	}
}
