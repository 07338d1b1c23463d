/**
 * Drives four looping panel animations (top, bottom, center and footer) that share one animation
 * resource chosen by slot, and tracks slot choices through the progress bitmasks. initPanels
 * creates the animations and, in mode 0, sets them up from the lowest unlocked slot. setupPanels
 * loads the slot's resource, places each panel against the screen edges and starts its looping
 * animation. The update and paint methods do nothing while active is false, so deactivate hides
 * every panel at once, and setYOffset moves only the center panel. The bit helpers read and set
 * bits of the played and unlocked masks, and shuffleKeys fills the shared slot order and counts.
 */
public final class PanelSequencer
{
	private static Animation topPanel;
	private static Animation bottomPanel;
	private static Animation centerPanel;
	private static Animation footerPanel;
	private static int yOffset;
	private static boolean active;
	public static int footerMargin;
	public static int topY;
	public static int bottomMargin;
	// Animation per slot for the top, center, footer and bottom panels
	private static final int[][] animations = { { 0, 1, 2, 3 }, { 0, 1, 2, 3 },
			{ 0, 1, 2, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3 } };
	/**
	 * Resource id per slot 0 to 4; setupPanels indexes it by slot, and unloadAll walks all five,
	 * skipping any -1 entry.
	 */
	private static final int[] resourceIds = { 13, 16, 12, 15, 14 };

	public static void setYOffset(int offset)
	{
		yOffset = offset;
		// Before initPanels the center panel is null, so only the offset is stored here;
		// setupPanels applies it later.
		if (centerPanel != null)
			centerPanel.setPosition(Engine.screenWidth / 2, topY + yOffset);
	}

	public static void initPanels()
	{
		topPanel = new Animation((byte) 0);
		bottomPanel = new Animation((byte) 0);
		centerPanel = new Animation((byte) 0);
		footerPanel = new Animation((byte) 0);
		active = true;
		// Outside mode 0, or when no unlocked bit is set, the panels stay empty until setupPanels
		// is called.
		if (Game.mode == 0 && getLowestBit() >= 0)
			setupPanels(getLowestBit());
	}
	public static void unloadAll()
	{
		for (int k = 0; k < 5; k++)
			if (resourceIds[k] != -1)
				AnimationCache.unload(resourceIds[k], 0);
	}

	public static void updatePanels(int flag)
	{
		if (active)
		{
			topPanel.update(flag);
			bottomPanel.update(flag);
			centerPanel.update(flag);
			footerPanel.update(flag);
		}
	}

	public static void paintCenterPanel()
	{
		if (active)
		{
			centerPanel.paint();
		}
	}

	public static void paintTopAndBottomPanels()
	{
		if (active)
		{
			topPanel.paint();
			bottomPanel.paint();
		}
	}

	public static void paintFooterPanel()
	{
		if (active)
			footerPanel.paint();
	}

	public static void setupPanels(int slot)
	{
		int keyCode = resourceIds[slot];
		AnimationCache.load(keyCode, 0);
		topPanel.load(keyCode, 0);
		topPanel.setPosition(Engine.screenWidth / 2, topY);
		bottomPanel.load(keyCode, 0);
		bottomPanel.setPosition(Engine.screenWidth / 2, Engine.screenHeight - bottomMargin);
		centerPanel.load(keyCode, 0);
		centerPanel.setPosition(0, 0);
		Rect rect = new Rect();
		centerPanel.getBounds(rect);
		centerPanel.setPosition(Engine.screenWidth / 2, topY + yOffset);
		footerPanel.load(keyCode, 0);
		// The footer sits footerMargin above the bottom edge, shifted by the HUD's vertical
		// offset.
		footerPanel.setPosition(Engine.screenWidth / 2, Engine.screenHeight - footerMargin + Hud.offsetY);
		active = true;
		// Each panel plays its own column of the slot's row, all looping: top uses column 0,
		// center 1, footer 2 and bottom 3.
		topPanel.play(animations[slot][0], true, 0);
		bottomPanel.play(animations[slot][3], true, 0);
		centerPanel.play(animations[slot][1], true, 0);
		footerPanel.play(animations[slot][2], true, 0);
	}

	public static int getTopBit()
	{
		if (Game.mode == 1)
		{
			// Scans the played bits from the highest down, so a playedMask of 01010 in binary
			// returns 3.
			for (int k = 4; k >= 0; k--)
			{
				if (((Progress.playedMask >> k) & 1) == 1)
				{
					return k;
				}
			}
			return -1;
		}
		else
		{
			return getLowestBit();
		}
	}

	private static int getLowestBit()
	{
		// Returns the lowest of the five unlocked bits, so an unlockedMask of 01100 in binary
		// returns 2; with none of them set it returns -1.
		for (int k = 0; k < 5; k++)
		{
			if (((Progress.unlockedMask >> k) & 1) == 1)
			{
				return k;
			}
		}
		return -1;
	}

	public static boolean isBitClear(int position)
	{
		return ((Progress.playedMask >> position) & 1) == 0;
	}

	public static void setBit(int position)
	{
		Progress.playedMask |= 1 << position;
	}

	public static void shuffleKeys()
	{
		for (int k = 0; k < 5; k++)
			Progress.order[k] = k;
		// Walks down from the last slot, swapping each entry with a random index from
		// MathUtil.randomRange(0, k), so the order stays a permutation of 0 to 4.
		for (int k = 4; k >= 0; k--)
		{
			int j = MathUtil.randomRange(0, k);
			for (int m = 0; m < 5; m++)
			{
				if (j == m)
				{
					int tmp = Progress.order[k];
					Progress.order[k] = Progress.order[j];
					Progress.order[j] = tmp;
					break;
				}
			}
		}
		for (int k = 0; k < 5; k++)
			Progress.randomCounts[k] = MathUtil.randomRange(3, 6);
	}

	public static void deactivate()
	{
		active = false;
	}
}
