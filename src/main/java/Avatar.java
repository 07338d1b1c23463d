/**
 * The avatar choice: eight figures, none chosen until the player picks one.
 */
public final class Avatar
{
	/**
	 * -1 until the first pick, which canConfirm and the avatar highlight test for.
	 */
	public static int selected = -1;

	public static void select(int index)
	{
		selected = index;
	}

	public static boolean canConfirm()
	{
		return selected >= 0;
	}
}
