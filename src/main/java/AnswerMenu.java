/*
 * Builds and drives the answer-choice list. setAnswers sorts answer indices by text into order,
 * then fills one text label and one scrolling box per row. refreshLayout places the rows that fit,
 * the up and down arrow labels and the tap regions. Rows are display positions; order maps each
 * row to its index in the answers array, and getSelectedId turns the selected row back into that
 * index. All state is static and shared, so init must run once before any other call, and
 * refreshLayout does nothing until answers are set and the menu is active.
 */
import javax.microedition.lcdui.Graphics;

// 回答选项子菜单的显示
final class AnswerMenu
{
	private static Board layout;
	private static Answer[] answers;
	private static TextBuffer[] answerLabels;
	private static ScrollingText[] answerBoxes;
	/**
	 * Maps each display row to its index in answers; rows are sorted by answer text, and removals
	 * shift entries left.
	 */
	private static int[] order;
	private static LabelWidget questionLabel;
	private static LabelWidget hintLabel;
	private static TextBuffer header;
	/**
	 * Number of rows shown at once; it equals count when the whole list fits.
	 */
	private static int visibleCount;
	/**
	 * Selected display row, not an answer index; getSelectedId converts it.
	 */
	private static int selected;
	/**
	 * Rows in use, possibly clipped by answerLimit, and it must stay within the 40 slots made by
	 * init.
	 */
	private static int count;
	private static int firstVisible;
	private static boolean active;
	/**
	 * Scratch rectangles reused across calls; their contents are only meaningful right after being
	 * filled.
	 */
	private static Rect boxBoundsA = new Rect();
	private static Rect boxBoundsB = new Rect();
	private static Rect labelBounds = new Rect();
	private static Rect selectionBounds = new Rect();

	// 面板初始化
	public static void init()
	{
		layout = new Board();
		// Fixed capacity of 40 rows; every per-row array is indexed by row, so count must never
		// exceed it.
		answerLabels = new TextBuffer[40];
		answerBoxes = new ScrollingText[40];
		order = new int[40];
		questionLabel = new LabelWidget();
		hintLabel = new LabelWidget();
		header = new TextBuffer(Assets.font);

		for (int i = 0; i < answerLabels.length; ++i)
			answerLabels[i] = new TextBuffer(Assets.font);

		for (int i = 0; i < answerBoxes.length; ++i)
			answerBoxes[i] = new ScrollingText();
	}

	//回答菜单的控制区域
	public static int getSelected()
	{
		return selected;
	}
	
	public static int getLayoutWidth()
	{
		return layout.width;
	}

	public static int getLayoutHeight()
	{
		return layout.height;
	}

	private static int getLineHeight()
	{
		return layout.font.getHeight();
	}

	private static int getItemStep()
	{
		// Vertical step per row is a line plus half a line, for example 30 px for a 20 px line.
		return answerLabels[0].getLineHeight() + getItemHalfHeight();
	}

	private static int getItemHalfHeight()
	{
		return answerLabels[0].getLineHeight() / 2;
	}

	private static int getHeaderHeight()
	{
		// The header takes no height when its text is empty, so rows start right below the top
		// margin.
		if (header.getLength() > 0)
			return header.getLineHeight();
		else
			return 0;
	}
	
	//开始初始化环境，重置大部分变量
	public static void reset()
	{
		// With answers cleared, refreshLayout returns at once until setAnswers supplies new ones.
		answers = null;
		selected = 0;
		firstVisible = 0;
		visibleCount = 0;
		active = true;
		questionLabel.visible = false;
		hintLabel.visible = false;
	}

	//开始游戏时进行变量的显示
	public static void show(Backdrop questionBackdrop, Backdrop hintBackdrop, Backdrop layoutBackdrop,
		int backdropStyle)
	{
		layout.setBackdrop(layoutBackdrop, backdropStyle);

		for (int i = 0; i < answerLabels.length; ++i)
		{
			answerLabels[i].renderer = Assets.font;
		}

		// setOrigin refreshes only when the origin changes, so a menu already at (0, 0) keeps its
		// layout.
		setOrigin(0, 0);
		questionLabel.setImage(questionBackdrop, 1, 0);
		hintLabel.setImage(hintBackdrop, 1, 0);
		MenuOverlay.cursorRect.setColor(8613325, 8613325);
	}

	//读取题目
	public static void loadQuestion(int resId)
	{
		char[] subjectText = null;

		// A resource id of 0 leaves the header text null instead of loading a string.
		if (resId != 0)
			subjectText = ResourceArchive.getString(resId).toCharArray();

		header.setChars(subjectText);
		refreshLayout();
	}

	//摆放回答详情
	public static void setAnswers(Answer[] otherAnswers, int answerLimit)
	{
		answers = otherAnswers;
		count = 0;
		firstVisible = 0;

		if (answers != null)
		{
			count = otherAnswers.length;

			// A limit of zero or less means no limit; otherwise only the first answerLimit answers
			// are kept, and this happens before sorting.
			if ((answerLimit > 0) && (count > answerLimit))
			{
				count = answerLimit;
			}

			for (int i = 0; i < count; ++i)
			{
				order[i] = i;
			}

			// Exchange sort over indices using String.compareTo on the texts, leaving answers
			// itself untouched; texts b, a, c give order 1, 0, 2.
			for (int k  = 0; k < count - 1; ++k) {

				for (int j = k + 1; j < count; ++j)
				{
					if (String.valueOf(answers[order[k]].text).compareTo(String.valueOf(answers[order[j]].text)) > 0)
					{
						int temp = order[k];
						order[k] = order[j];
						order[j] = temp;
					}
				}
			}
            
			int lineHeight = getLineHeight();
			// Labels get the layout width minus one line height of margin on each side.
			int widthOffset = layout.width - (lineHeight + getLineHeight());

			for (int i = 0; i < count; ++i)
			{
				answerLabels[i].dirty = false;
				answerLabels[i].renderer = Assets.font;
				answerLabels[i].setChars(answers[order[i]].text);
				answerLabels[i].truncateToWidth(widthOffset);
			}

			// Boxes must be built before refreshLayout reads their bounds and line counts.
			layoutAnswers();
			refreshLayout();
			resetSelection();
		}
	}

	
	public static void setOrigin(int x, int y)
	{
		if ((layout.originX != x) || (layout.originY != y))
		{
			layout.setOrigin(x, y);
			refreshLayout();
		}
	}


	public static void updateScroll()
	{
		int scrollPadding = getLineHeight() << 1;
		// Tallest the panel may be: screen height minus a sixteenth, the bottom key margin and 8
		// px.
		int maxHeight = Engine.screenHeight - Engine.screenHeight / 16 - KeyInput.bottomMargin - 8;
		int totalHeight;

		// Full height is all rows minus the trailing half-line gap, plus two lines of margin and
		// the header. With 20 px lines, 16 px arrows, no header, a 320 px screen and no bottom
		// margin, 10 rows need 330 > 292, so 6 rows fit and the panel becomes 6*30 + (20+16)*2 =
		// 252.
		if ((totalHeight = count * getItemStep() - getItemHalfHeight() + scrollPadding + getHeaderHeight()) > maxHeight)
		{
			totalHeight = (visibleCount = computeVisibleCount(maxHeight)) * getItemStep() + (getLineHeight() + questionLabel.height << 1) + getHeaderHeight();
		}
		else
		{
			visibleCount = computeVisibleCount(totalHeight);
		}

		layout.setScroll(totalHeight);
		refreshLayout();
	}

	public static void resize(int layoutWidth, int layoutHeight)
	{
		layout.setSize(layoutWidth, layoutHeight);

		// Unlike updateScroll, the visible count here comes straight from the given height, with
		// no screen cap.
		if (answerLabels.length == 0)
			visibleCount = 0;
		else
			visibleCount = computeVisibleCount(layoutHeight);
	}

	public static void paint(Graphics g)
	{
		if (!active)
		{
			return;
		}

		// Draw order sets the stacking: backdrop, arrows, labels and cursor, then the answer
		// boxes, with the header on top.
		layout.paint(g);
		questionLabel.draw();
		hintLabel.draw();

		for (int i = 0; i < answerLabels.length; ++i)
		{
			answerLabels[i].paint(g);
		}

		if (MenuOverlay.cursorRect.visible)
			MenuOverlay.cursorRect.paint(g);

		for (int i = 0; i < answerBoxes.length; ++i)
			answerBoxes[i].paint(g);

		header.paint(g);
	}

	//输入反馈
	public static void handleInput()
	{
		if (Game.isPaused()) {
            return;
        }

		// Key 128 moves down a row and key 256 moves up. Both wrap around and scroll the window by
		// one row when the selection sits at its edge.
		if (KeyInput.isHeld(128))
		{
			// Wrapping to the top resets the window before select runs, because select reads
			// firstVisible to decide which labels show.
			if (selected == count - 1)
			{
				firstVisible = 0;
				refreshLayout();
				select(0);
			}
			else
			{
				if (selected == firstVisible + visibleCount - 1)
				{
					++firstVisible;
					refreshLayout();
				}

				select(selected + 1);
			}
		}
		else if (KeyInput.isHeld(256))
		{
			if (selected == 0)
			{
				// Wrapping to the bottom shows the last full window; firstVisible must be set
				// before select for the same reason.
				firstVisible = (count - visibleCount);
				refreshLayout();
				select(count - 1);
			}
			else
			{
				if (selected == firstVisible)
				{
					--firstVisible;
					refreshLayout();
				}

				select(selected - 1);
			}
		}

		if (HitRegions.released)
		{
			// Each arrow label's hit area is twice its size in each direction and centered on it.
			// A tap on the top arrow acts as key 256 and a tap on the bottom arrow as key 128.
			Rect bounds = new Rect();
			questionLabel.getBounds(bounds);

			if (GameController.inBounds(
				HitRegions.mouseX,
				HitRegions.mouseY,
				bounds.left - (bounds.width >> 1),
				bounds.top - (bounds.height >> 1),
				bounds.width << 1,
				bounds.height << 1))
			{
				KeyInput.press(256);
				return;
			}

			hintLabel.getBounds(bounds);

			if (GameController.inBounds(
				HitRegions.mouseX,
				HitRegions.mouseY,
				bounds.left - (bounds.width >> 1),
				bounds.top - (bounds.height >> 1),
				bounds.width << 1,
				bounds.height << 1))
			{
				KeyInput.press(128);
				return;
			}

			// A tap on a non-empty header raises key 512.
			boolean visible = header.getLength() != 0;

			if (visible && GameController.inBounds(HitRegions.mouseX, HitRegions.mouseY, header.originX, header.originY, header.getTextWidth(), header.getLineHeight()))
			{
				KeyInput.press(512);
			}
		}
	}

	public static void removeAnswer(int answerIndex)
	{
		// Shrink count first so it names the last row that remains; that slot's label and box are
		// hidden because rows shift up into it. answerIndex is an answer index, not a row, and
		// must still be listed.
		--count;
		answerLabels[count].dirty = false;
		answerBoxes[count].visible = false;
		int removedPos = -1;

		for (int j = 0; j <= count; ++j)
		{
			if (order[j] == answerIndex)
			{
				removedPos = j;
				break;
			}
		}

		// Shift later rows up one place, moving both the mapping and the label text.
		for (int j = removedPos; j < count; ++j)
		{
			order[j] = order[(j + 1)];
			answerLabels[j].setChars(answerLabels[(j + 1)].getChars());
		}

		// Boxes are rebuilt from the new order, and the selection returns to the first row.
		layoutAnswers();
		resetSelection();
	}
	

	private static void resetSelection()
	{
		firstVisible = 0;
		selected = 0;
		refreshLayout();
	}

	/**
	 * answerIndex is a display row. Labels inside the window are shown except the selected one,
	 * whose scrolling box is drawn in its place, and only while the menu is active.
	 */
	public static void select(int answerIndex)
	{
		boxBoundsA.clear();
		boxBoundsB.clear();

		for (int i = 0; i < answerBoxes.length; ++i)
		{
			answerLabels[i].dirty = isVisible(i);
			answerBoxes[i].visible = false;
		}

		answerBoxes[answerIndex].visible = active;
		answerLabels[answerIndex].dirty = false;

		// Highlights are pushed only on a real change: one rectangle inset 4 px and one grown 2 px
		// around the new box.
		if (selected != answerIndex)
		{
			answerBoxes[answerIndex].getBounds(boxBoundsA);
			boxBoundsA.inflate(-4);
			answerBoxes[answerIndex].getBounds(boxBoundsB);
			boxBoundsB.inflate(2);
			MenuOverlay.setHighlight(boxBoundsA);
			MenuOverlay.setHighlight(boxBoundsB);
		}

		selected = answerIndex;
	}

	public static int getSelectedId()
	{
		return order[selected];
	}

	public static int countMarkedAnswers()
	{
		int marked = 0;

		for (int j = 0; j < count; ++j)
		{
			int slot;

			// Only answers with an index below 8 and a nonzero score count as marked.
			if ((slot = order[j]) < 8)
			{
				if ((answers[slot].score == 0))
					continue;

				++marked;
			}
		}

		return marked;
	}

	public static int pickMarkedAnswer()
	{
		// The random range is scaled by 1000 and divided back to give a whole number of marked
		// rows to skip; 3 marked rows and a draw of 2500 give pick 2, the third marked row.
		int pick = MathUtil.randomRange(0, countMarkedAnswers() * 1000) / 1000;

		for (int j = 0; j < count; ++j)
		{
			int slot;

			if ((slot = order[j]) < 8)
			{
				if ((answers[slot].score == 0))
					continue;

				if (pick == 0)
					return order[j];

				--pick;
			}
		}

		// Reached when no row matches; answer index 0 is returned then.
		return 0;
	}

	public static int pickUnmarkedAnswer()
	{
		int unmarked;

		// With no unmarked rows, fall back to a marked one.
		if ((unmarked = count - countMarkedAnswers()) == 0)
		{
			return pickMarkedAnswer();
		}

		int pick = MathUtil.randomRange(0, unmarked * 1000) / 1000;

		for (int j = 0; j < count; ++j)
		{
			int slot = order[j];

			// Unmarked here means a score of 0 or an index of 8 or above, the complement of
			// countMarkedAnswers.
			if ((answers[slot].score != 0) && (slot < 8))
				continue;

			if (pick == 0)
				return order[j];

			--pick;
		}

		return 0;
	}

	public static void setActive(boolean state)
	{
		// Acts only on a real change, so repeated calls do not rebuild the hit regions.
		if (active != state)
		{
			active = state;
			// Arrows appear only when the list scrolls.
			questionLabel.visible = (state) && (count != visibleCount);
			hintLabel.visible = (state) && (count != visibleCount);
			header.dirty = state;

			for (int i = 0; i < answerLabels.length; ++i)
			{
				answerLabels[i].dirty = isVisible(i);
				answerBoxes[i].visible = false;
			}

			MenuOverlay.cursorRect.visible = state;

			// A hidden list takes no taps; refreshLayout registers its rows again.
			if (state)
				refreshLayout();
			else
				HitRegions.deactivate(HitRegions.answerPanelKey);
		}
	}

	private static void layoutAnswers()
	{
		// Box text wraps at the layout width minus a line of margin on each side and may be as
		// tall as the screen minus a sixteenth.
		int wrapWidth = layout.width - (getLineHeight() << 1);

		for (int i = 0; i < count; ++i)
		{
			answerBoxes[i].visible = false;
			answerBoxes[i].initialize(
				Assets.font, Assets.normalBackdrop, Assets.hoverBackdrop, Assets.pressedBackdrop, false, false);

			// With showScores on, each box shows the text followed by " : " and the score.
			if (Engine.showScores)
			{
				answerBoxes[i].setText((String.valueOf(answers[order[i]].text) + " : " + String.valueOf(answers[order[i]].score)).toCharArray(), wrapWidth, Engine.screenHeight - Engine.screenHeight / 16, false);
			}
			else
			{
				answerBoxes[i].setText(answers[order[i]].text, wrapWidth, Engine.screenHeight - Engine.screenHeight / 16, false);
			}
		}
	}

	//重组回答排版
	private static void refreshLayout()
	{
		if ((answers == null) || (!active))
		{
			return;
		}

		int lineOffset = 0;

		if (answerLabels.length > 0)
			lineOffset = answerLabels[0].renderer.getHeight() / 4;

		int x2;
		int y2;
		// The header is right-aligned one line height in from the right edge and one line below
		// the top.
		header.setOrigin(layout.originX + layout.width - (header.getTextWidth() + getLineHeight()), layout.originY + getLineHeight() - 1);
		int animOffset1;
		int animOffset2;

		if (needsScroll())
		{
			// When scrolling, rows start below the top arrow plus that gap.
			animOffset1 = questionLabel.height + lineOffset;
			int angle = 0;
			// The bob offset uses a fixed angle of 0 and is shifted right by 10 before being used
			// as pixels.
			animOffset2 = Math.abs(Trig.sin(angle) * (questionLabel.height / 4));
			int questionW = questionLabel.getWidth();
			int baseX = layout.originX + (layout.width - questionW) / 2;

			if (needsScroll())
			{
				questionLabel.visible = active;
				int yBase = layout.originY + getLineHeight() + getHeaderHeight();
				// The top arrow stays at rest when the first row is selected; the bottom arrow
				// does the same for the last row.
				if (selected == 0)
				{
					questionLabel.setPosition(baseX, yBase);
				}
				else
				{
					questionLabel.setPosition(baseX, yBase - (animOffset2 >> 10));
				}
			}

			if (needsScroll())
			{
				hintLabel.visible = active;
				// The bottom arrow sits one and a half arrow heights above the panel's bottom
				// edge.
				int yBase = layout.originY + layout.height - questionLabel.height * 3 / 2;
				if (selected == count - 1)
				{
					hintLabel.setPosition(baseX, yBase);
				}
				else
				{
					hintLabel.setPosition(baseX, yBase + (animOffset2 >> 10));
				}
			}
		}
		else
		{
			animOffset1 = 0;
			questionLabel.visible = false;
			hintLabel.visible = false;
		}

		x2 = layout.originX + getLineHeight();
		// Row y starts below the top margin, the arrow space and the header. It advances only for
		// rows inside the window, so row firstVisible lands at the top.
		y2 = layout.originY + getLineHeight() + animOffset1 + getHeaderHeight() - 1;

		for (int i = 0; i < answerLabels.length; ++i)
		{
			if (!isVisible(i))
			{
				answerLabels[i].dirty = false;
				answerBoxes[i].visible = false;
				continue;
			}

			if (Engine.showScores)
			{
				answerLabels[i].setChars((String.valueOf(answers[order[i]].text) + " : " + String.valueOf(answers[order[i]].score)).toCharArray());
			}
			else
			{
				answerLabels[i].setChars(answers[order[i]].text);
			}

			// Label text is rebuilt on every layout, so a change to showScores shows on the next
			// refresh.
			answerLabels[i].truncateToWidth(layout.width - (getLineHeight() << 1));
			answerLabels[i].dirty = true;
			answerLabels[i].setOrigin(x2, y2);
			int longY = y2;

			answerBoxes[i].getBounds(labelBounds);

			int extraSpace = questionLabel.visible ? questionLabel.height * 3 / 2 : 0;
			// If the box would run past the bottom margin and the arrow space, lift it by all but
			// one of its lines so it grows upward; 3 lines of 20 px lift it 40 px.
			if (longY + labelBounds.height > layout.originY + layout.height - (getLineHeight() + extraSpace))
			{
				longY -= Assets.font.getHeight() * (answerBoxes[i].getVisibleLines() - 1);
			}

			answerBoxes[i].setPosition(x2, longY);
			y2 += getItemStep();
		}

		// The selected row's box is shown, and its bounds grown by 2 px become the highlight.
		answerBoxes[selected].visible = true;
		answerBoxes[selected].getBounds(selectionBounds);
		selectionBounds.inflate(2);
		MenuOverlay.setHighlight(selectionBounds);

		// Tap regions take the selected box's width and one font line of height, one per visible
		// row, each tagged with 0x10000 ORed with the row number.
		x2 = selectionBounds.width;
		y2 = answerLabels[0].renderer.getHeight();
		// Old regions are unregistered first, so rows scrolled out of the window stop taking taps.
		HitRegions.unregister(HitRegions.answerPanelKey);
		Action[] regions = new Action[visibleCount];

		for (int i = 0; i < visibleCount; ++i)
		{
			regions[i] = Action.create(answerLabels[(firstVisible + i)].originX, answerLabels[(firstVisible + i)].originY, x2, y2);
			Action.activate(regions[i], 0x10000 | firstVisible + i);
		}

		HitRegions.register(HitRegions.answerPanelKey, regions);
		HitRegions.activate(HitRegions.answerPanelKey);
	}

	private static int computeVisibleCount(int availHeight)
	{
		// Space left after two lines of margin and the header.
		int avail = availHeight - (getLineHeight() << 1) - getHeaderHeight();
		int visible;

		if (count * getItemStep() - getItemHalfHeight() > avail)
		{
			// When not every row fits, room for two arrows of one and a half arrow heights each is
			// taken off before dividing by the row step.
			visible = (avail - (questionLabel.height * 3 / 2 << 1)) / getItemStep();
		}
		else
		{
			visible = count;
		}

		return visible;
	}

	private static boolean isVisible(int i)
	{
		if ((active) && (i < count) && (i >= firstVisible) && (i < firstVisible + visibleCount))
			return true;

		return false;
	}

	private static boolean needsScroll()
	{
		// True when the list holds more rows than fit; this also decides whether the arrows show.
		if (count != visibleCount)
			return true;

		return false;
	}
}
