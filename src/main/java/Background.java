/**
 * What TextPanel and the menus draw behind them: a cleared screen and, once a theme is chosen, the
 * theme's PanelSequencer panels.
 */
public final class Background
{
	public static boolean active;

	public static void init()
	{
		active = false;
		PanelSequencer.initPanels();
	}

	public static void update(int millis)
	{
		if (active)
			PanelSequencer.updatePanels(millis);
	}

	public static void draw()
	{
		// The screen is cleared on every draw, so screens drawn over it need not erase the last
		// frame.
		StateStack.setFullClip();
		StateStack.clearScreen();
		if (active)
		{
			PanelSequencer.paintTopAndBottomPanels();
			PanelSequencer.paintCenterPanel();
			PanelSequencer.paintFooterPanel();
		}
	}
}
