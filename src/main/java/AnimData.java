/**
 * Which auxiliary set goes with a figure's main parts: pairedAnimation with the part in slot 0,
 * linkedAnimation with the part in slot 2. 0 means none.
 */
public final class AnimData
{
	// Indexed by set id; the figure parts are sets 20 to 24, their auxiliary parts 25 and 26.
	private static final int[] paired = new int[AnimationCache.SETS];
	private static final int[] linked = new int[AnimationCache.SETS];

	static
	{
		paired[20] = 25;
		linked[22] = 26;
	}

	public static int pairedAnimation(int setId)
	{
		// A negative id means no set; any other id must be below AnimationCache.SETS, or the
		// lookup throws.
		return setId < 0 ? 0 : paired[setId];
	}

	public static int linkedAnimation(int setId)
	{
		return setId < 0 ? 0 : linked[setId];
	}
}
