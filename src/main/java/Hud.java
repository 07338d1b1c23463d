/**
 * Shared HUD placement: how far the footer panel is moved down.
 */
public final class Hud
{
	/**
	 * One static value, so every screen that places the footer moves it by the same amount.
	 */
	public static int offsetY;
}
