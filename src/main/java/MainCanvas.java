/*
 * Bridges the platform canvas to the game: key events become KeyInput bits through keyBit, pointer
 * events go straight to HitRegions, size changes update Engine's screen size, and paint hands the
 * Graphics to GraphicsContext before Game draws.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: keys go to KeyInput, the pointer to HitRegions, and paint draws the
 * current screen.
 */
public final class MainCanvas extends Canvas
{
	public MainCanvas(boolean fullScreen)
	{
		setFullScreenMode(fullScreen);
	}

	/**
	 * Digits count down from 1 << 20 for '0', so KEY_NUM3 gives 1 << 17, 131072; a code with no
	 * listed game action, or one getGameAction rejects, falls to the default and maps to 0, which
	 * hold and release leave without effect.
	 */
	private int keyBit(int keyCode)
	{
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			return 1 << (20 - (keyCode - KEY_NUM0));
		if (keyCode == KEY_STAR)
			return 512;
		if (keyCode == KEY_POUND)
			return 1024;
		int action = 0;
		try
		{
			action = getGameAction(keyCode);
		}
		catch (IllegalArgumentException e)
		{
		}
		switch (action)
		{
			case UP:
				return 256;
			case DOWN:
				return 128;
			case LEFT:
				return 64;
			case RIGHT:
				return 32;
			case FIRE:
				return 16777216;
			default:
				// The left soft key.
				return keyCode == -6 ? 16 : 0;
		}
	}

	protected void keyPressed(int keyCode)
	{
		KeyInput.hold(keyBit(keyCode));
	}

	protected void keyReleased(int keyCode)
	{
		KeyInput.release(keyBit(keyCode));
	}

	protected void pointerPressed(int x, int y)
	{
		HitRegions.onPress(x, y);
	}

	protected void pointerReleased(int x, int y)
	{
		HitRegions.onRelease(x, y);
	}

	protected void pointerDragged(int x, int y)
	{
		HitRegions.onMove(x, y);
	}

	protected void sizeChanged(int w, int h)
	{
		Engine.screenWidth = w;
		Engine.screenHeight = h;
	}

	protected void paint(Graphics g)
	{
		GraphicsContext.setGraphics(g);
		Game.paint(g);
	}
}
