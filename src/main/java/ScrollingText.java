/*
 * Shows wrapped text in a box, either scrolled line by line with up and down arrows or paged with
 * a bobbing cursor and a typewriter reveal. initialize must run before setText, since wrapping and
 * heights use its font. setText wraps the text, works out how many lines fit and the box height.
 * update advances the animation phase, the reveal count and key handling each frame, and paint
 * draws the visible rows, then the cursor and arrows. Reveal counts of 1600 or more stop the
 * typewriter timer.
 */
import javax.microedition.lcdui.Graphics;

final class ScrollingText
{
	private int width;
	private int height;

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	public final int getVisibleLines()
	{
		return visibleLines;
	}

	public final void getBounds(Rect output)
	{
		output.set(left, top, width, height);
	}

	public final void setTypewriter(boolean val)
	{
		typewriter = val;
	}

	private boolean interactive;
	private char[] text; // Text displayed
	private BitmapFont font;
	private int visibleLines;
	private boolean paged;
	private boolean typewriter;
	private boolean indent;
	/**
	 * While true the cursor bobs with phase; moveCursor turns this off until the next setText.
	 */
	private boolean bobCursor = true;
	/**
	 * Characters revealed on the current page in paged mode; paint spends this budget across the
	 * visible rows in order.
	 */
	private int revealedChars;

	private int revealTimer;
	private LabelWidget upArrow;
	private LabelWidget downArrow;
	private LabelWidget cursor;

	/**
	 * phase drives the sine bob of the arrows and cursor; firstLine is the index of the top
	 * visible wrapped line.
	 */
	private int phase, firstLine;
	private boolean centered;
	public boolean visible;

	private int left;
	private int top;
	private char[][] lines;
	/**
	 * A value of -1 means no background fill.
	 */
	private int backgroundColor = -1;
	/**
	 * Scratch rows shared by every instance for copying one wrapped line, used by paint and
	 * measureWidth.
	 */
	private static char[] lineBuffer = new char[256];
	private static char[] measureBuffer = new char[256];

	public ScrollingText()
	{
		upArrow = new LabelWidget();
		downArrow = new LabelWidget();
		cursor = new LabelWidget();
		visible = true;
		typewriter = false;
	}

	public final void setLeft(int newLeft)
	{
		left = newLeft;
		updateLayout();
	}

	public final void setPosition(int left, int top)
	{
		this.left = left;
		this.top = top;
		updateLayout();
	}

	public final void initialize(BitmapFont font, Backdrop upArrow,
			Backdrop downArrow, Backdrop cursor, boolean isCentered, boolean paged)
	{
		this.font = font;
		interactive = true;
		visibleLines = 0;
		revealedChars = 0;
		revealTimer = 0;
		centered = isCentered;
		this.paged = paged;
		phase = 0;
		this.upArrow.setImage(upArrow, 0, 0);
		this.downArrow.setImage(downArrow, 0, 0);
		this.cursor.setImage(cursor, 0, 0);
		this.upArrow.visible = false;
		this.downArrow.visible = false;
		this.cursor.visible = false;
	}

	public final void setText(char[] text, int width, int height, boolean cursor)
	{
		// Paged text starts hidden and is revealed by update, while unpaged text is shown whole at
		// once.
		revealedChars = paged ? 0 : 1600;
		revealTimer = 0;
		firstLine = 0;
		this.cursor.active = false;
		bobCursor = true;
		indent = cursor;
		this.text = text;
		lines = font.wrapText(String.valueOf(this.text), width
				- (paged ? this.cursor.getWidth() : 0));
		int newHeight = Action.lineCount(lines) * font.getHeight();
		// A height of 0 means no limit. Otherwise only whole lines fit: with font height 10, a
		// limit of 55 and 12 pixels of arrow room, 44 remains after the +1, giving 4 lines and a
		// box height of 52.
		if (height != 0 && newHeight > height)
		{
			int arrowH = 0;
			if (!paged)
				arrowH = getArrowOffset() << 1;
			height -= arrowH;
			height++;
			visibleLines = height / font.getHeight();
			this.height = arrowH + visibleLines * font.getHeight();
		}
		else
		{
			visibleLines = Action.lineCount(lines);
			this.height = newHeight;
		}

		this.width = width;

		if (!typewriter)
		{
			// Without the typewriter effect the whole page is shown at once
			int lineLength = 0;
			// Sums the characters on the visible page.
			for (int n = 0; n < visibleLines; n++)
				lineLength += Action.lineLength(firstLine + n, lines);
			if (revealedChars < lineLength)
				revealedChars = 1600;
		}

		updateLayout();
	}

	// Shows and places the scroll arrows
	private void updateLayout()
	{
		updateCursor();
		// Paged text and text that fits in full need no arrows.
		if (paged || visibleLines == Action.lineCount(lines))
		{
			upArrow.visible = false;
			downArrow.visible = false;
			return;
		}
		// The bob distance is the sine of phase times half the arrow height, shifted down by 10
		// bits when the arrows are placed.
		int margin = Trig.sin(phase);
		margin = Math.abs((upArrow.height / 2) * margin);
		if (firstLine == 0)
			upArrow.visible = false;
		else
		{
			upArrow.visible = visible;
			upArrow
					.setPosition(left + (width - upArrow.getWidth()) / 2, top + (margin >> 10));
		}

		// The down arrow shows only while lines remain below the last visible one.
		if (firstLine + visibleLines >= Action.lineCount(lines))
			downArrow.visible = false;
		else
		{
			downArrow.visible = visible;
			downArrow.setPosition(left + (width - upArrow.getWidth()) / 2, top + height - (margin >> 10));
		}
	}

	// Shows and places the cursor at the bottom of the text
	private void updateCursor()
	{
		if (paged == false)
			cursor.visible = false;
		else
		{
			cursor.visible = visible;
			int margin = 0;
			if (bobCursor != false)
				margin = Math.abs((Trig.sin(phase) * cursor.getWidth()) / 4);
			cursor.setPosition(left, top + height - (cursor.height << 2) / 5
					- (margin >> 10));
		}
	}

	public final void paint(Graphics g)
	{
		if ((text != null) && visible)
		{
			// overdraw a background
			if (backgroundColor != -1)
			{
				g.setColor(backgroundColor);
				g.fillRect(left, top, width, height);
			}

			int y = top;
			int lineLength = revealedChars;
			// Unpaged scrolling text starts its rows below the room kept for the up arrow.
			if (paged == false && visibleLines < Action.lineCount(lines))
				y += getArrowOffset();

			for (int row = firstLine; row < Math.min(firstLine + visibleLines,
					Action.lineCount(lines));
					y += font.getHeight(), row++)
			{
				Action.copyRow(row, lineBuffer, lines);
				int length;
				if (paged == false)
					length = Action.lineLength(row, lines);
				else
				{
					int limit = Action
							.lineLength(row, lines);
					// With 12 characters revealed and rows of 8 and 7 characters, the first row
					// draws 8, the budget drops to 4, and the second row draws 4.
					length = Math.min(lineLength, limit);
					lineLength -= (limit > lineLength ? lineLength
							: limit);
				}

				// When paged, only the characters revealed so far are drawn
				int x = left;
				if (indent)
					x += cursor.getWidth() * 5 / 4;
				if (centered)
				{
					int width = font.textWidth(lineBuffer, 0, length);
					x += (this.width - width) / 2;
				}
				font.drawGlyphs(lineBuffer, 0, length, x, y,
						g.getClipX(), g.getClipY(),
						g.getClipWidth(), g.getClipHeight(),
						20);
			}

		}
		// The cursor and arrows are drawn even with no text; their own visible flags decide what
		// shows.
		cursor.draw();
		upArrow.draw();
		downArrow.draw();
	}

	// Advances animations, the typewriter effect and input handling
	public final void update(int millis)
	{
		cursor.visible = visible;
		upArrow.visible = visible;
		downArrow.visible = visible;

		if (text != null)
		{
			upArrow.update(millis);
			downArrow.update(millis);
			cursor.update(millis);
			// With 50 ms frames, phase grows by 10000 >> 10, which is 9.
			phase += (millis * 200) >> 10;
			updateLayout();

			int lineLength;

			if (paged && revealedChars < 1600)
			{
				revealTimer += millis;
				// one more character every 20 ms
				if (revealTimer > 20)
				{
					revealedChars++;
					revealTimer -= 20;
				}

				for (int row = 0; row < visibleLines; row++)
					lineLength = Action.lineLength(firstLine + row, lines);
			}

			if (interactive)
			{
				if (paged)
				{
					if (KeyInput.isPressed(16777216))
					{
						// Reveal the rest of the page, or go on to the next page
						int length = 0;
						for (int row = 0; row < visibleLines; row++)
							length += Action.lineLength(firstLine
									+ row, lines);

						// The first press completes the page, a press on a completed page turns to
						// the next page, and on the last page it does nothing.
						if (revealedChars < length)
							revealedChars = 1600;
						else
						{
							if (firstLine
									+ visibleLines < Action
									.lineCount(lines))
							{
								firstLine += visibleLines;
								revealedChars = 0;
							}
							else
								return;
						}
						return;
					}
				}
				else if (visibleLines < Action.lineCount(lines))
				{
					// Handle up/down keys
					int maxTop = Action.lineCount(lines) - visibleLines;
					if (KeyInput.isPressed(128))
						firstLine++;
					else if (KeyInput.isPressed(256))
						firstLine--;
					// Keeps firstLine within 0 to lineCount minus visibleLines, so the last page
					// stays full.
					firstLine = TextLabel.clamp(firstLine, 0, maxTop);
				}
			}
		}
		return;
	}

	// Sets the goal and selection of the cursor
	public final void moveCursor(Backdrop sprite, int goal, boolean dialogue)
	{
		cursor.setImage(sprite, goal, 200);
		cursor.active = dialogue;
		bobCursor = false;
		updateCursor();
	}

	public final void setVisible(boolean flag)
	{
		visible = flag;
		// In paged mode only the cursor follows visibility; otherwise only the arrows do.
		boolean paged = this.paged ? flag : false;
		cursor.visible = paged;

		boolean unpaged = !this.paged ? flag : false;
		upArrow.visible = unpaged;
		downArrow.visible = unpaged;

	}

	// Sets the width to that of the widest wrapped line
	public final void measureWidth()
	{
		int width = 0;
		for (int line = 0; line < Action.lineCount(lines); line++)
		{
			int rowLength = Action.copyRow(line, measureBuffer, lines);
			int lineWidth = font.stringWidth(String.valueOf(
					measureBuffer), rowLength);
			if (lineWidth > width)
			{
				width = lineWidth;
			}
		}
		// room for the cursor
		if (paged)
			width += (cursor.getWidth() * 3 / 2);
		if (width != this.width)
		{
			if (centered)
			{
				int oldLeft = left;
				// Centered text keeps its center by moving left by half the width change:
				// shrinking from 100 to 80 moves left by 10.
				setLeft(oldLeft + (this.width - width) / 2) ;
			}
			this.width = width;
		}
	}

	// Returns true when we are done paging
	// if paged is false this will always return true
	public final boolean isPageFinished()
	{
		if (paged == false)
		{
			return true;
		}
		else
		{
			int length = 0;
			int lines = visibleLines;
			for (int n = 0; n < lines; n++)
				length += Action.lineLength(firstLine + n, this.lines);
			// Done only when the whole page is revealed and it is the last page.
			if ((revealedChars >= length)
					&& (firstLine + lines >= Action.lineCount(this.lines)))
				return true;
			return false;
		}
	}

	private int getArrowOffset()
	{
		// Arrow room is one and a half arrow heights.
		int y = upArrow.height * 3;
		return y / 2;
	}

	public final int getTop()
	{
		return top;
	}
}
