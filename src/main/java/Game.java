import javax.microedition.lcdui.Graphics;

/**
 * The screens in the order a player meets them. state 32 is paused, 33 starting; touch input is
 * ignored in both.
 */
public final class Game
{
	static final int HELP = 0;
	public static int mode;
	public static int state = 33;
	private static int resumeState;
	// The question bubble, which also shows the result and its two option buttons.
	public static GameScreen bubble;

	public static boolean isPaused()
	{
		return state == 32;
	}

	static void start()
	{
		state = 33;
	}

	static void pause()
	{
		if (state != 32)
		{
			resumeState = state;
			state = 32;
		}
	}

	static void resume()
	{
		if (state == 32)
			state = resumeState;
	}

	static void update(int millis)
	{
		switch (state)
		{
			case 33:
				TextPanel.open(ResourceArchive.getString(Assets.HELP_TEXT), Assets.font);
				state = HELP;
				break;
			default:
				break;
		}
	}

	static void paint(Graphics g)
	{
		switch (state == 32 ? resumeState : state)
		{
			case HELP:
				TextPanel.draw();
				break;
			default:
				StateStack.setFullClip();
				StateStack.clearScreen();
				break;
		}
		StateStack.setFullClip();
		KeypadMenu.paint();
	}
}
