import javax.microedition.lcdui.Graphics;

/**
 * The screens in the order a player meets them: help, name, avatar, theme, then rounds. state 32
 * is paused, 33 starting; touch input is ignored in both.
 */
public final class Game
{
	static final int HELP = 0;
	static final int NAME = 1;
	static final int AVATAR = 2;
	static final int THEME = 3;
	static final int ROUND = 4;
	static final int FIRE = 16777216;
	public static int mode;
	public static int state = 33;
	private static int resumeState;
	// The question bubble, which also shows the result and its two option buttons.
	public static GameScreen bubble;
	static String familyName = "";
	static SceneLayer[] avatars;
	private static Animation[] avatarArrows;
	private static Rect[] avatarCells;
	private static Rect okButton;
	private static int cheering = -1;
	// A refusal shown under the menu until the next choice.
	static int message;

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
			case HELP:
				if (KeyInput.isPressed(FIRE))
					openName();
				break;
			case NAME:
				updateName();
				break;
			case AVATAR:
				updateAvatar(millis);
				break;
			case THEME:
				updateTheme();
				break;
			default:
				break;
		}
	}

	static void openName()
	{
		GameController.reset();
		HitRegions.deactivateAll();
		state = NAME;
		HudPanel.cursorIndex = 0;
		HudPanel.setText(familyName.toCharArray());
		Cursor.active = true;
	}

	private static void updateName()
	{
		if (KeypadMenu.visible)
		{
			// The key the keypad pressed reaches the name once the keypad is closed.
			if (HitRegions.released)
			{
				GameController.keepFocus = true;
				GameController.reset();
				GameController.keepFocus = false;
			}
			return;
		}
		if (HitRegions.released && Engine.getCanvas().hasPointerEvents() && HudPanel.frame.visible
				&& GameController.inBounds(HitRegions.mouseX, HitRegions.mouseY, HudPanel.panelX, HudPanel.panelY, HudPanel.panelWidth, HudPanel.cellHeight))
			KeypadMenu.show(Assets.font);
		else if (KeyInput.isPressed(FIRE))
		{
			char[] name = new char[HudPanel.cellCount];
			for (int i = 0; i < name.length; i++)
				name[i] = HudPanel.cells[i].ch;
			familyName = new String(name).trim();
			Cursor.active = false;
			HitRegions.deactivate(HitRegions.menuNameKey);
			openAvatar();
		}
	}

	static void openAvatar()
	{
		state = AVATAR;
		message = 0;
		if (avatars == null)
		{
			avatars = new SceneLayer[8];
			avatarCells = new Rect[8];
			int cellW = Engine.screenWidth / 4;
			int cellH = (Engine.screenHeight - 60) / 2;
			for (int i = 0; i < 8; i++)
			{
				SceneLayer figure = avatars[i] = new SceneLayer();
				for (int part = 0; part < 5; part++)
					figure.setCell(part, 20 + part, i);
				figure.setAuxCell(0, AnimData.pairedAnimation(20), i);
				figure.setAuxCell(1, AnimData.linkedAnimation(22), i);
				figure.loadCells();
				figure.resetCellsState();
				avatarCells[i] = new Rect();
				avatarCells[i].set(i % 4 * cellW, 20 + i / 4 * cellH, cellW, cellH);
				figure.moveCursor(avatarCells[i].getCenterX(), avatarCells[i].top + cellH - 6);
			}
			avatarArrows = new Animation[2];
			for (int i = 0; i < 2; i++)
			{
				avatarArrows[i] = new Animation((byte) 0);
				avatarArrows[i].play(i, true, 0);
				avatarArrows[i].setPosition(i == 0 ? 10 : Engine.screenWidth - 10, Engine.screenHeight - 26);
			}
			okButton = new Rect();
			okButton.set(Engine.screenWidth / 2 - 20, Engine.screenHeight - 36, 40, 20);
		}
		Action[] regions = new Action[11];
		Rect bounds = new Rect();
		for (int i = 0; i < 11; i++)
		{
			if (i < 8)
				bounds.copyFrom(avatarCells[i]);
			else if (i < 10)
			{
				avatarArrows[i - 8].getBounds(bounds);
				bounds.inflate(6);
			}
			else
				bounds.copyFrom(okButton);
			regions[i] = Action.create(bounds.left, bounds.top, bounds.width, bounds.height);
			Action.activate(regions[i], 0x60000 | i);
		}
		HitRegions.unregister(HitRegions.menuAvatarSelectKey);
		HitRegions.register(HitRegions.menuAvatarSelectKey, regions);
		HitRegions.activate(HitRegions.menuAvatarSelectKey);
	}

	private static void updateAvatar(int millis)
	{
		int chosen = Avatar.selected;
		if (KeyInput.isPressed(64))
			Avatar.select(chosen <= 0 ? 7 : chosen - 1);
		else if (KeyInput.isPressed(32))
			Avatar.select((chosen + 1) % 8);
		else if (KeyInput.isPressed(FIRE))
		{
			if (Avatar.canConfirm())
			{
				HitRegions.deactivate(HitRegions.menuAvatarSelectKey);
				openTheme();
				return;
			}
			message = Assets.AVATAR_MISSING;
		}
		if (cheering != Avatar.selected)
		{
			// The chosen figure cheers; the one chosen before goes back to idle.
			if (cheering >= 0)
				avatars[cheering].resetCellsState();
			cheering = Avatar.selected;
			avatars[cheering].layoutCells(1);
		}
		for (int i = 0; i < 8; i++)
			avatars[i].advance(millis);
		avatarArrows[0].update(millis);
		avatarArrows[1].update(millis);
	}

	static void openTheme()
	{
		state = THEME;
		message = 0;
		Action[] regions = new Action[5];
		for (int i = 0; i < 5; i++)
		{
			regions[i] = Action.create(20, themeRowY(i), Engine.screenWidth - 40, Assets.font.getHeight() + 4);
			Action.activate(regions[i], 0x70000 | i);
		}
		HitRegions.unregister(HitRegions.menuThemeKey);
		HitRegions.register(HitRegions.menuThemeKey, regions);
		HitRegions.activate(HitRegions.menuThemeKey);
		Theme.select(Theme.current);
	}

	static int themeRowY(int i)
	{
		return 50 + i * (Assets.font.getHeight() + 8);
	}

	private static void updateTheme()
	{
		if (KeyInput.isPressed(256) || KeyInput.isPressed(64))
		{
			Theme.select((Theme.current + 4) % 5);
			message = 0;
		}
		else if (KeyInput.isPressed(128) || KeyInput.isPressed(32))
		{
			Theme.select((Theme.current + 1) % 5);
			message = 0;
		}
		else if (KeyInput.isPressed(FIRE))
		{
			if (!Theme.isUnlocked(Theme.current))
				message = Assets.THEME_LOCKED;
			else
			{
				HitRegions.deactivate(HitRegions.menuThemeKey);
				state = ROUND;
			}
		}
	}

	static void paint(Graphics g)
	{
		int shown = state == 32 ? resumeState : state;
		switch (shown)
		{
			case HELP:
				TextPanel.draw();
				break;
			case NAME:
				paintName(g);
				break;
			case AVATAR:
				paintAvatar(g);
				break;
			case THEME:
				paintTheme(g);
				break;
			default:
				StateStack.setFullClip();
				StateStack.clearScreen();
				break;
		}
		StateStack.setFullClip();
		if (message != 0)
			Assets.font.drawString(ResourceArchive.getString(message), Engine.screenWidth / 2, Engine.screenHeight - 12, 17);
		KeypadMenu.paint();
	}

	private static void title(int id)
	{
		Assets.font.drawString(ResourceArchive.getString(id), Engine.screenWidth / 2, 4, 17);
	}

	private static void paintName(Graphics g)
	{
		Background.draw();
		title(Assets.NAME_PROMPT);
		HudPanel.frame.paint(g);
		HudPanel.frameMiddle.paint(g);
		HudPanel.frameInner.paint(g);
		for (int i = 0; i < HudPanel.cellCount; i++)
			HudPanel.cells[i].label.paint(g);
		HudPanel.titleLabel.draw();
		HudPanel.subtitleLabel.draw();
		HudPanel.topPanel.paint();
		HudPanel.bottomPanel.paint();
		HudPanel.leftPanel.paint();
		HudPanel.rightPanel.paint();
		g.setColor(0xFFE000);
		g.fillRect(HudPanel.cursor.left, HudPanel.cursor.top, HudPanel.cursor.width, HudPanel.cursor.height);
	}

	private static void paintAvatar(Graphics g)
	{
		Background.draw();
		title(Assets.AVATAR_PROMPT);
		if (Avatar.selected >= 0)
		{
			Rect cell = avatarCells[Avatar.selected];
			g.setColor(0xFFE000);
			g.drawRect(cell.left + 1, cell.top + 1, cell.width - 3, cell.height - 3);
		}
		for (int i = 0; i < 8; i++)
			avatars[i].updateCells();
		avatarArrows[0].paint();
		avatarArrows[1].paint();
		g.setColor(Avatar.canConfirm() ? 0x20A040 : 0x404040);
		g.fillRect(okButton.left, okButton.top, okButton.width, okButton.height);
		Assets.font.drawString(ResourceArchive.getString(Assets.OK), okButton.getCenterX(), okButton.top + 2, 17);
	}

	private static void paintTheme(Graphics g)
	{
		Background.draw();
		title(Assets.THEME_PROMPT);
		for (int i = 0; i < 5; i++)
		{
			int y = themeRowY(i);
			g.setColor(i == Theme.current ? 0xFFE000 : Theme.isUnlocked(i) ? 0x2040A0 : 0x404040);
			g.drawRect(20, y, Engine.screenWidth - 41, Assets.font.getHeight() + 3);
			String name = ResourceArchive.getString(Assets.THEME_NAMES + i);
			Assets.font.drawString(Theme.isUnlocked(i) ? name : "(" + name + ")", Engine.screenWidth / 2, y + 2, 17);
		}
	}
}
