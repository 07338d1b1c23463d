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
		// Back to no animation and no frame; update does nothing until play picks one again.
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
		// -1 before play, or an id the set lacks, gives no frames, and update and painting then do
		// nothing.
		return animation >= 0 && animation < set.length ? set[animation] : null;
	}

	// Index in frames of the current frame's 8 values (frame 0 before play starts), or -1.
	private int frameIndex(int[] frames)
	{
		if (frames == null || frames.length == 0)
			return -1;
		// A frame past the end shows the last one: with 24 values (3 frames), frame 5 reads index
		// 16.
		return Math.max(0, Math.min(currentFrame, frames.length / 8 - 1)) * 8;
	}

	// One of the current frame's 8 values, or 0 when there is no frame.
	final int frameValue(int field)
	{
		int[] frames = frames();
		int i = frameIndex(frames);
		return i < 0 ? 0 : frames[i + field];
	}

	public final void update(int millis)
	{
		int[] frames = frames();
		if (paused || finished || currentFrame < 0 || frames == null)
			return;
		elapsed += millis;
		int last = frames.length / 8 - 1;
		int duration;
		// Leftover time carries into the next frames, so a long step can pass several. A zero
		// duration holds the frame and ends the loop.
		while (elapsed >= (duration = frames[currentFrame * 8 + 7] + (currentFrame == last && !loop ? delay : 0)) && duration > 0)
		{
			if (currentFrame < last)
				currentFrame++;
			else if (loop)
				currentFrame = 0;
			else
			{
				// A one-shot stays on its last frame once finished.
				finished = true;
				return;
			}
			elapsed -= duration;
		}
	}

	public final int getWidth()
	{
		return frameValue(1);
	}

	public final int getHeight()
	{
		return frameValue(2);
	}

	public final void getBounds(Rect output)
	{
		output.set(x + frameValue(3), y + frameValue(4), frameValue(1), frameValue(2));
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
		int[] frames = frames();
		int i = frameIndex(frames);
		if (currentFrame < 0 || strip == null || i < 0)
			return;
		// Anchor 20 is TOP | LEFT: the frame's corner sits at the position plus its offsets.
		GraphicsContext.drawRegion(strip.image, frames[i], frames[i + 1], frames[i + 2], 0, x + frames[i + 3], y + frames[i + 4], 20);
	}
}
