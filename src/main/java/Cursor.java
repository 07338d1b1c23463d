/**
 * The letter-entry cursor of the name panel: up and down change the letter under it, left and
 * right move it, a digit key writes that digit.
 */
public final class Cursor
{
	public static boolean active;
	static final String LETTERS = " ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public static void init()
	{
		HudPanel.initHud();
		HudPanel.cellCount = HudPanel.cells.length;
		// Thirteen cells and the arrows beside them fit across the screen.
		HudPanel.cellWidth = (Engine.screenWidth - 40) / HudPanel.cellCount;
		HudPanel.firstCellWidth = HudPanel.cellWidth;
		HudPanel.cellHeight = Assets.font.getHeight() + 4;
		// With a 176 px screen: cells 10 wide, the panel 10 + 10 + 12 * 10 = 140 wide, so panelX
		// is 18.
		HudPanel.panelWidth = 10 + HudPanel.firstCellWidth + (HudPanel.cellCount - 1) * HudPanel.cellWidth;
		HudPanel.panelX = (Engine.screenWidth - HudPanel.panelWidth) / 2;
		HudPanel.panelY = (Engine.screenHeight - HudPanel.cellHeight) / 2;
		HudPanel.topPanel.play(2, true, 0);
		HudPanel.bottomPanel.play(3, true, 0);
		HudPanel.leftPanel.play(0, true, 0);
		HudPanel.rightPanel.play(1, true, 0);
		HudPanel.titleLabel.setImage(Assets.panelMid, 1, 0);
		HudPanel.subtitleLabel.setImage(Assets.panelLeft, 1, 0);
		HudPanel.frame.setColor(0xFFFFFF, 0);
		HudPanel.frameMiddle.setColor(0x2040A0, 0);
		HudPanel.frameInner.setColor(0x000040, 0);
		active = false;
	}

	// The letter after (step 1) or before (step -1) c; a character not in the list starts at ' '.
	static char nextLetter(char c, int step)
	{
		int i = LETTERS.indexOf(c);
		// Adding the length keeps step -1 from going negative: from ' ' it wraps to 'Z'.
		return LETTERS.charAt((Math.max(i, 0) + step + LETTERS.length()) % LETTERS.length());
	}

	public static void update(int millis)
	{
		if (!active || Engine.isBusy())
			return;
		// cell is taken before a left or right move, so a digit in the same frame writes the cell
		// the cursor left.
		Cell cell = HudPanel.cells[HudPanel.cursorIndex];
		if (KeyInput.isPressed(256))
			cell.ch = nextLetter(cell.ch, 1);
		else if (KeyInput.isPressed(128))
			cell.ch = nextLetter(cell.ch, -1);
		else if (KeyInput.isPressed(64))
			HudPanel.cursorIndex = Math.max(0, HudPanel.cursorIndex - 1);
		else if (KeyInput.isPressed(32))
			HudPanel.cursorIndex = Math.min(HudPanel.cellCount - 1, HudPanel.cursorIndex + 1);
		for (int digit = 0; digit < 10; digit++)
			if (KeyInput.isPressed(1 << (20 - digit)))
				cell.ch = (char) ('0' + digit);
		HudPanel.singleCharBuf[0] = cell.ch;
		cell.label.setChars(HudPanel.singleCharBuf);
		// A full turn of the bob takes a second; the angle is in degrees shifted left by 10.
		HudPanel.cursorPhase = (HudPanel.cursorPhase + millis * 368) % (360 << 10);
		HudPanel.layoutHud();
	}
}
