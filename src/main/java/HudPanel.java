// HUD面板的显示
public final class HudPanel
{
	static LabelWidget titleLabel;
	static LabelWidget subtitleLabel;
	static int labelSize;
	static int arrowOffset;
	public static ColorRect frame;
	static ColorRect frameMiddle;
	static ColorRect frameInner;
	/**
	 * Angle fed to Trig.cos that makes the labels bob around the cursor cell.
	 */
	static int cursorPhase;
	static Cell[] cells;
	static int cursorIndex;
	static int firstCellWidth;
	static int cellWidth;
	static int cellHeight;
	/**
	 * Number of cells in use, never assigned in this class; it must not exceed the 13 cells made
	 * by initHud.
	 */
	static int cellCount;
	public static Rect cursor;
	static Animation topPanel;
	static Animation bottomPanel;
	static Animation leftPanel;
	static Animation rightPanel;
	public static int panelX;
	public static int panelY;
	public static int panelWidth;
	public static int panelHeight;
	static char[] cellChars;
	static char[] singleCharBuf;
	static char[] cellLabels;
	private static Action[] hudRegions;

	//面板初始化
	public static void initHud()
	{
		titleLabel = new LabelWidget();
		subtitleLabel = new LabelWidget();

		frame = new ColorRect();
		frameMiddle = new ColorRect();
		frameInner = new ColorRect();
		cells = new Cell[13];
		cellChars = new char[2];
		singleCharBuf = new char[1];

		cellLabels = new char[cells.length];

		for (int i = 0; i < cells.length; ++i)
		{
			cells[i] = new Cell();
		}

		topPanel = new Animation((byte)0);
		bottomPanel = new Animation((byte)0);
		leftPanel = new Animation((byte)0);
		rightPanel = new Animation((byte)0);

		cursor = new Rect();

		// The region array is created once and reused by every layoutHud call.
		if (hudRegions == null)
			hudRegions = new Action[4];
	}

	//专门用来显示问题答案的方法
	public static void setText(char[] answer)
	{
		// Cells past the end of the answer become spaces, and answer characters beyond cellCount
		// are dropped.
		for (int i = 0; i < cellCount; ++i)
		{
			cells[i].ch = ' ';

			if (i < answer.length)
				cells[i].ch = answer[i];

			singleCharBuf[0] = cells[i].ch;

			cells[i].label.setChars(singleCharBuf);
		}

		layoutHud();
	}

	//布局HUD
	static void layoutHud()
	{
		// Cells run left to right from 5 px inside the panel; only the first cell uses
		// firstCellWidth.
		int x = panelX + 5;

		for (int index = 0; index < cellCount; ++index)
		{
			int w = index == 0 ? firstCellWidth : cellWidth;
			cells[index].box.setBounds(x, panelY, w, cellHeight);
			cells[index].label.setOrigin(x + (w - cells[index].label.getTextWidth()) / 2, panelY + (cellHeight - cells[index].label.getLineHeight()) / 2);
			x += w;
		}

		int width = cursorIndex == 0 ? firstCellWidth :
			cellWidth;
		// x is the center of the cursor cell and anchors the labels, the vertical arrows and the
		// cursor.
		x = cells[cursorIndex].box.originX + width / 2;

		// Labels bob by |h/2 * cos(phase)| + h/2, shifted right by 10 to get pixels; the title
		// moves up and the subtitle moves down by the same amount.
		int y = Math.abs(titleLabel.height / 2 * Trig.cos(cursorPhase)) + titleLabel.height / 2;
		titleLabel.setPosition(x, panelY - (y >> 10) - titleLabel.height);
		subtitleLabel.setPosition(x, panelY + cellHeight + (y >> 10));

		topPanel.setPosition(x, panelY - topPanel.getHeight() - 5);
		bottomPanel.setPosition(x, panelY + cellHeight + 5);
		leftPanel.setPosition(panelX - 5 - leftPanel.getWidth(), panelY);
		rightPanel.setPosition(panelX - 5 + panelWidth + 10, panelY);

		HitRegions.unregister(HitRegions.menuNameKey);
		Rect bounds = new Rect();
		Animation[] nav;
		(nav = new Animation[4])[0] = topPanel;
		nav[1] = bottomPanel;
		nav[2] = leftPanel;
		nav[3] = rightPanel;

		for (int index = 0; index < 4; ++index)
		{
			nav[index].getBounds(bounds);

			int offset = 0;
			// The condition holds for indices 0, 2 and 3, so every region except the bottom
			// arrow's is raised 4 px. All regions are widened by 4 px on each side and made 4 px
			// taller.
			if ((index == 0) || (index != 1))
			{
				offset -= 4;
			}

			hudRegions[index] = Action.create(bounds.left - 4, bounds.top + offset, bounds.width + 8, bounds.height + 4);
			// Region ids are 0x40000 ORed with the arrow index: 0 top, 1 bottom, 2 left, 3 right.
			Action.activate(hudRegions[index], 0x40000 | index);
		}
		HitRegions.register(HitRegions.menuNameKey, hudRegions);
		HitRegions.activate(HitRegions.menuNameKey);

		// Three nested frames, each inset from the previous one by 1 px and then 2 px, extend 5 px
		// above and below the cells.
		frame.setBounds(panelX, panelY - 5, panelWidth, cellHeight + 10);
		frameMiddle.setBounds(panelX + 1, panelY - 5 + 1, panelWidth - 2, cellHeight + 10 - 2);
		frameInner.setBounds(panelX + 1 + 2, panelY - 5 + 1 + 2, panelWidth - 2 - 4, cellHeight + 10 - 2 - 4);

		// The cursor is a 1 px line under the cursor cell, 2 px wider than its character and
		// centered on x.
		y = Assets.font.charWidth(cells[cursorIndex].ch) + 2;
		cursor.set(x - y / 2, panelY + cellHeight - 1, y, 1);
	}
}
