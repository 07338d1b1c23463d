/**
 * Frees what the game holds when the MIDlet ends.
 */
public final class AppResources
{
	/**
	 * Sound and input regions stop first; the panel sequencer is unloaded, then deactivated.
	 */
	public static void releaseAll()
	{
		SoundPlayer.stopAll();
		HitRegions.unregisterAll();
		PanelSequencer.unloadAll();
		PanelSequencer.deactivate();
	}
}
