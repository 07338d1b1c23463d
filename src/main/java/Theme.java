/**
 * The theme choice: one of PanelSequencer's five sets. A locked theme can be pointed at but not
 * chosen, and its panels are not set up.
 */
public final class Theme
{
	public static int current;

	public static boolean isUnlocked(int index)
	{
		// Bit index of the mask picks the theme; the default mask 1 unlocks theme 0 only.
		return (Progress.unlockedMask >> index & 1) == 1;
	}

	public static void select(int index)
	{
		// The choice moves even to a locked theme, so it can be pointed at and refused.
		current = index;
		if (isUnlocked(index))
		{
			PanelSequencer.setupPanels(index);
			Background.active = true;
		}
	}
}
