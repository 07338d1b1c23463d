/*
 * Runs the game's screens as a state machine that Engine drives once a frame through update and
 * paint: help, name entry, avatar choice, theme choice, then rounds of questions. Each open method
 * sets state and registers that screen's touch regions in HitRegions, and later updates read keys
 * for it. A round moves through phases: the bubble asks, the answer list takes a pick, a popup
 * plays, the bubble reports, and after the last question the result offers play on or quit. score
 * holds banked points, while questionScore holds the current question's points until they are
 * banked or lost.
 */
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
	// Round phases: the bubble asks, the list is up, a popup plays, the bubble says a result, the
	// game's result with its buttons.
	static final int ASK = 0;
	static final int LIST = 1;
	static final int POPUP = 2;
	static final int SAY = 3;
	static final int RESULT = 4;
	static int phase;
	static Question[] questions;
	static int questionNumber;
	static Question question;
	static int score;
	static int questionScore;
	static int strikes;
	// What follows the result the bubble says: LIST to go on, ASK for the next question.
	private static int after;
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

	/**
	 * 33 makes the next update open the help text before anything else runs.
	 */
	static void start()
	{
		state = 33;
	}

	/**
	 * The check keeps a second pause from overwriting resumeState with 32, which would leave
	 * resume with nothing to go back to.
	 */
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

	/**
	 * Paused (32) falls to default, so nothing advances; state 33 lasts one frame, loading the
	 * help text and switching to HELP.
	 */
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
			case ROUND:
				updateRound(millis);
				break;
			default:
				break;
		}
	}

	/**
	 * The cells are filled from familyName and the cursor starts on the first cell.
	 */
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
		// A tap inside the row of name cells opens the keypad, but only on a canvas with pointer
		// events and while the frame is visible.
		if (HitRegions.released && Engine.getCanvas().hasPointerEvents() && HudPanel.frame.visible
				&& GameController.inBounds(HitRegions.mouseX, HitRegions.mouseY, HudPanel.panelX, HudPanel.panelY, HudPanel.panelWidth, HudPanel.cellHeight))
			KeypadMenu.show(Assets.font);
		else if (KeyInput.isPressed(FIRE))
		{
			char[] name = new char[HudPanel.cellCount];
			for (int i = 0; i < name.length; i++)
				name[i] = HudPanel.cells[i].ch;
			// The cells are joined and trimmed, so blank cells before and after the name are
			// dropped: "  SMITH" across thirteen cells becomes "SMITH".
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
		// The figures, arrows and OK button are built on the first visit only; the touch regions
		// below are rebuilt on every visit.
		if (avatars == null)
		{
			avatars = new SceneLayer[8];
			avatarCells = new Rect[8];
			// Eight cells in four columns and two rows below a 20 px title band: on a 240 by 320
			// screen each is 60 by 130, so figure 5 sits at (60, 150).
			int cellW = Engine.screenWidth / 4;
			int cellH = (Engine.screenHeight - 60) / 2;
			for (int i = 0; i < 8; i++)
			{
				SceneLayer figure = avatars[i] = new SceneLayer();
				// Parts 0 to 4 use sets 20 to 24 with the avatar's index as variant; the two
				// auxiliary parts take the sets AnimData pairs with set 20 and set 22.
				for (int part = 0; part < 5; part++)
					figure.setCell(part, 20 + part, i);
				figure.setAuxCell(0, AnimData.pairedAnimation(20), i);
				figure.setAuxCell(1, AnimData.linkedAnimation(22), i);
				figure.loadCells();
				figure.resetCellsState();
				avatarCells[i] = new Rect();
				avatarCells[i].set(i % 4 * cellW, 20 + i / 4 * cellH, cellW, cellH);
				// Each figure stands centred in its cell, 6 px above the cell's bottom edge.
				figure.moveCursor(avatarCells[i].getCenterX(), avatarCells[i].top + cellH - 6);
			}
			avatarArrows = new Animation[2];
			for (int i = 0; i < 2; i++)
			{
				avatarArrows[i] = new Animation((byte) 0);
				// Animations 0 and 1 of the interface set loop, placed 10 px in from each side.
				avatarArrows[i].play(i, true, 0);
				avatarArrows[i].setPosition(i == 0 ? 10 : Engine.screenWidth - 10, Engine.screenHeight - 26);
			}
			okButton = new Rect();
			okButton.set(Engine.screenWidth / 2 - 20, Engine.screenHeight - 36, 40, 20);
		}
		Action[] regions = new Action[11];
		Rect bounds = new Rect();
		// Regions 0 to 7 are the cells, 8 and 9 the arrows' bounds inflated by 6, and 10 the OK
		// button; each action's id is 0x60000 plus its index.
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
		// Unregistering first drops the regions of an earlier visit before the new ones go in.
		HitRegions.unregister(HitRegions.menuAvatarSelectKey);
		HitRegions.register(HitRegions.menuAvatarSelectKey, regions);
		HitRegions.activate(HitRegions.menuAvatarSelectKey);
	}

	private static void updateAvatar(int millis)
	{
		int chosen = Avatar.selected;
		// Left from no choice (-1) or from 0 wraps to 7; right from -1 gives 0, and from 7 wraps
		// to 0.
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
			// The refusal stays up until the selection changes, which clears it below.
			message = Assets.AVATAR_MISSING;
		}
		if (cheering != Avatar.selected)
		{
			message = 0;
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
		// Five rows, one per theme, each a region with id 0x70000 plus the row; Theme.select
		// re-applies the current theme so the menu opens on it.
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

	/**
	 * Rows are the font height plus 8 apart, starting at y 50: with a 12 px font, row 3 starts at
	 * 50 + 3 * 20 = 110.
	 */
	static int themeRowY(int i)
	{
		return 50 + i * (Assets.font.getHeight() + 8);
	}

	private static void updateTheme()
	{
		if (KeyInput.isPressed(256) || KeyInput.isPressed(64))
		{
			// Adding 4 modulo 5 steps back with wrap, so theme 0 goes to 4.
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
			// A locked theme only shows THEME_LOCKED, and the menu stays open.
			if (!Theme.isUnlocked(Theme.current))
				message = Assets.THEME_LOCKED;
			else
			{
				HitRegions.deactivate(HitRegions.menuThemeKey);
				openRound();
			}
		}
	}

	static void paint(Graphics g)
	{
		// While paused, the screen that was left keeps being drawn.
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
			case ROUND:
				paintRound(g);
				break;
			default:
				StateStack.setFullClip();
				StateStack.clearScreen();
				break;
		}
		// These are drawn after the screen with the full clip, so the refusal and the keypad lie
		// on top of it.
		StateStack.setFullClip();
		if (message != 0)
			Assets.font.drawString(ResourceArchive.getString(message), Engine.screenWidth / 2, Engine.screenHeight - 12, 17);
		KeypadMenu.paint();
	}

	private static void title(int id)
	{
		Assets.font.drawString(ResourceArchive.getString(id), Engine.screenWidth / 2, 4, 17);
	}

	/**
	 * Later draws cover earlier ones: the three frame rects, then the letters, labels and arrows,
	 * and the cursor bar last.
	 */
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
			// The highlight is drawn inset by 1 px inside the chosen cell.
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
			// The current theme is drawn in yellow, other unlocked ones in blue, and locked ones
			// in grey with the name in brackets.
			g.setColor(i == Theme.current ? 0xFFE000 : Theme.isUnlocked(i) ? 0x2040A0 : 0x404040);
			g.drawRect(20, y, Engine.screenWidth - 41, Assets.font.getHeight() + 3);
			String name = ResourceArchive.getString(Assets.THEME_NAMES + i);
			Assets.font.drawString(Theme.isUnlocked(i) ? name : "(" + name + ")", Engine.screenWidth / 2, y + 2, 17);
		}
	}

	// A new game on the chosen theme: shuffled questions, Progress.randomCounts of them.
	static void openRound()
	{
		state = ROUND;
		message = 0;
		// The bubble and the AnswerMenu look are set up on the first round only.
		if (bubble == null)
		{
			bubble = new GameScreen();
			AnswerMenu.show(Assets.panelLeft, Assets.panelMid, null, 0x102060);
		}
		PanelSequencer.shuffleKeys();
		// The family's avatar moves to the bottom centre for the round; Avatar.selected is already
		// set, because the avatar screen only moves on once canConfirm holds.
		avatars[Avatar.selected].moveCursor(Engine.screenWidth / 2, Engine.screenHeight - 24);
		try
		{
			java.io.DataInputStream in = ResourceArchive.openStream(Assets.QUESTIONS + Theme.current);
			questions = new Question[in.readUnsignedByte()];
			for (int i = 0; i < questions.length; i++)
				(questions[i] = new Question()).readFrom(in);
			in.close();
		}
		catch (java.io.IOException e)
		{
			// With no readable questions the list is empty, and nextQuestion goes straight to the
			// result.
			questions = new Question[0];
		}
		score = 0;
		// It starts at -1 so that the first nextQuestion makes it 0.
		questionNumber = -1;
		nextQuestion();
	}

	static void nextQuestion()
	{
		questionNumber++;
		// The game ends after the theme's randomCounts or the number of questions, whichever is
		// smaller.
		if (questionNumber >= Math.min(Progress.randomCounts[Theme.current], questions.length))
		{
			showResult();
			return;
		}
		// Progress.order picks the question, wrapped to the list, and its index repeats every five
		// questions: with 4 questions, an order value of 6 picks question 2.
		question = questions[Progress.order[questionNumber % 5] % questions.length];
		questionScore = 0;
		strikes = 0;
		bubble.resetGame();
		bubble.setPosition(4, 20);
		bubble.loadQuestion(null, 0x102060, Assets.panelMid, Assets.panelRight);
		bubble.drawWrapped(question.text, Engine.screenWidth - 8, 0);
		bubble.resetAnimations();
		AnswerMenu.reset();
		AnswerMenu.setOrigin(4, 4);
		AnswerMenu.resize(Engine.screenWidth - 8, Engine.screenHeight - 8);
		AnswerMenu.setAnswers(question.answers, 0);
		AnswerMenu.loadQuestion(Assets.PASS);
		AnswerMenu.updateScroll();
		// The list stays inactive until fire in ASK hands it the input.
		AnswerMenu.setActive(false);
		PopupScreen.hide();
		phase = ASK;
	}

	// The bubble says text; fire then goes on to the phase given.
	static void say(int id, String[] args, int next)
	{
		AnswerMenu.setActive(false);
		bubble.resetGame();
		bubble.setPosition(4, 20);
		bubble.drawWrapped(StringUtil.format(ResourceArchive.getString(id), args).toCharArray(), Engine.screenWidth - 8, 0);
		after = next;
		phase = SAY;
	}

	/**
	 * Indexes from 8 up, and answers that score 0, count as off the board, so choosing them is a
	 * strike.
	 */
	static boolean onBoard(int answer)
	{
		return answer < 8 && question.answers[answer].score != 0;
	}

	// Fire on the selected answer: on the board it scores and the avatar cheers, else a strike.
	static void choose(int answer)
	{
		Answer chosen = question.answers[answer];
		AnswerMenu.removeAnswer(answer);
		lastWasStrike = !onBoard(answer);
		if (!lastWasStrike)
		{
			questionScore += chosen.score;
			avatars[Avatar.selected].layoutCells(1);
			SoundPlayer.play(Assets.SOUND_RIGHT, false);
			PopupScreen.start(4);
		}
		else
		{
			strikes++;
			SoundPlayer.play(Assets.SOUND_STRIKE, false);
			PopupScreen.start(5);
		}
		PopupScreen.center();
		phase = POPUP;
	}

	// After the popup: the bubble says what the answer did to the question.
	static void judge()
	{
		avatars[Avatar.selected].resetCellsState();
		// An empty set of marked answers banks questionScore and ends the question; this is tested
		// before the strike count, which sends a third strike to the steal.
		if (AnswerMenu.countMarkedAnswers() == 0)
		{
			score += questionScore;
			say(Assets.SAY_ALL_FOUND, new String[]{String.valueOf(questionScore)}, ASK);
		}
		else if (strikes >= 3)
			steal();
		else if (lastWasStrike)
			say(Assets.SAY_STRIKE, new String[]{String.valueOf(strikes)}, LIST);
		else
			say(Assets.SAY_RIGHT, new String[]{String.valueOf(questionScore)}, LIST);
	}

	// Whether the answer chosen last was a strike.
	static boolean lastWasStrike;

	// Three strikes: the other family makes one pick, a good one half of the time.
	static void steal()
	{
		int pick = MathUtil.randomRange(0, 2) == 0 ? AnswerMenu.pickMarkedAnswer() : AnswerMenu.pickUnmarkedAnswer();
		boolean stolen = onBoard(pick);
		// The points are banked only when the pick is off the board, so a stolen question adds
		// nothing: with 35 in play and a miss, score rises by 35.
		if (!stolen)
			score += questionScore;
		String outcome = StringUtil.format(ResourceArchive.getString(stolen ? Assets.SAY_STOLEN : Assets.SAY_KEPT), new String[]{String.valueOf(questionScore)});
		// The pick's text and the outcome go into SAY_STEAL as its single argument.
		say(Assets.SAY_STEAL, new String[]{new String(question.answers[pick].text) + ". " + outcome}, ASK);
	}

	static void showResult()
	{
		say(Assets.SAY_TOTAL, new String[]{familyName, String.valueOf(score)}, ASK);
		// No list follows the result, so the answer panel's regions are dropped; phase is set
		// after say, which leaves SAY, so that RESULT holds.
		HitRegions.unregister(HitRegions.answerPanelKey);
		bubble.setButtonLabels(Assets.PLAY_ON, Assets.QUIT);
		SoundPlayer.play(Assets.SOUND_RESULT, false);
		phase = RESULT;
	}

	// Play on: the next theme is unlocked, this one marked played, and the progress saved.
	static void playOn()
	{
		// Finishing theme 1 sets bit 2; from the last theme, 4, the bit set stays 4.
		Progress.unlockedMask |= 1 << Math.min(Theme.current + 1, 4);
		PanelSequencer.setBit(Theme.current);
		Progress.save();
		GameScreen.resetDisplay();
		openTheme();
	}

	private static void updateRound(int millis)
	{
		// fire and settled are read before the tap and bubble.update below, so fire counts only if
		// the bubble was settled at the start of the frame, and the press the tap makes is not
		// part of this frame's fire.
		boolean fire = KeyInput.isPressed(FIRE);
		boolean settled = bubble.isSettled();
		switch (phase)
		{
			case ASK:
			case SAY:
				// A tap on the bubble acts as fire.
				if (HitRegions.released && GameController.inBounds(HitRegions.mouseX, HitRegions.mouseY, 4, 20, bubble.getWidth(), bubble.getScrollOffset()))
					KeyInput.press(FIRE);
				bubble.update(millis);
				if (fire && settled)
				{
					// ASK, and a result that continues the question, open the list; a result that
					// ends the question goes to the next one.
					if (phase == ASK || after == LIST)
					{
						AnswerMenu.setActive(true);
						phase = LIST;
					}
					else
						nextQuestion();
				}
				break;
			case LIST:
				AnswerMenu.handleInput();
				// A tap on the header, or '*': the question is passed with no points.
				if (KeyInput.isPressed(512))
					say(Assets.SAY_PASSED, new String[0], ASK);
				else if (fire)
					choose(AnswerMenu.getSelectedId());
				break;
			case POPUP:
				PopupScreen.update(millis);
				if (PopupScreen.isFinished())
					judge();
				break;
			case RESULT:
				// The fire that ends the text does not choose yet.
				boolean complete = bubble.isComplete();
				bubble.update(millis);
				if (fire && complete)
				{
					if (bubble.getSelected() == 0)
						playOn();
					else
					{
						// Quit ends the MIDlet from inside the loop.
						Engine.midlet.destroyApp(true);
						Engine.midlet.notifyDestroyed();
					}
				}
				break;
			default:
				break;
		}
		// Only the family's own avatar is shown in a round.
		avatars[Avatar.selected].advance(millis);
	}

	private static void paintRound(Graphics g)
	{
		Background.draw();
		// The list and the popup take the place of the bubble and the avatar, and the popup is
		// drawn over the list.
		if (phase == LIST || phase == POPUP)
			AnswerMenu.paint(g);
		else
		{
			bubble.render(g);
			avatars[Avatar.selected].updateCells();
		}
		if (phase == POPUP)
			PopupScreen.draw();
		StateStack.setFullClip();
		Assets.font.drawString(String.valueOf(shownScore()), Engine.screenWidth - 4, Engine.screenHeight - 4, 40);
	}

	// The family's total, with the points of the question while it is still in play.
	static int shownScore()
	{
		// Once the points are banked or lost, score alone is right: with 50 banked and 20 in play
		// the list shows 70, and after SAY_ALL_FOUND score is already 70, so adding questionScore
		// again would show 90.
		return phase == RESULT || phase == SAY && after == ASK ? score : score + questionScore;
	}
}
