/**
 * Network settings: whether the time sync runs, and how an override value is read.
 */
public final class NetworkConfig
{
	public static boolean enabled;

	// The override is given in whole seconds since 1970.
	public static long decodeNetTime(int seconds)
	{
		// The long literal makes the product long, so 1700000000 gives 1700000000000 without int
		// overflow.
		return seconds * 1000L;
	}
}
