/**
 * One part of a SceneLayer figure: the set and variant it shows, the sprite, and the offset to
 * where the next part starts.
 */
public final class AnimationSlot
{
	public int animationId = -1;
	public int variant = -1;
	public Animation animation = new Animation((byte) 0);
	public Offset offset = new Offset();

	public final class Offset
	{
		public int dx;
		public int dy;

		// Reads the offset from the frame the slot's sprite shows now.
		public final void compute()
		{
			// Values 5 and 6 are where the next part starts; both are 0 when the sprite shows no
			// frame.
			dx = animation.frameValue(5);
			dy = animation.frameValue(6);
		}
	}
}
