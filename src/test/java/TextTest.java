/*
 * Tests text handling against the emulator and the loaded resource archive. It covers a bitmap
 * font built from a packed system-font value, one built from the archived glyph sheet, placeholder
 * formatting, word wrapping into row arrays read back through Action, ellipsis truncation in
 * TextBuffer, and paging in ScrollingText driven by simulated key presses. setUp loads the archive
 * index, selects the default group and loads Assets once, and every test shares the font it
 * produces.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextTest {
    static BitmapFont font;

    @BeforeClass
    public static void setUp() {
        Emulator.setUp();
        // The index must be loaded and a group selected before Assets.load can read the font
        // resources.
        ResourceArchive.loadIndex();
        ResourceArchive.selectGroup(null);
        Assets.load();
        font = Assets.font;
    }

    @Test
    public void systemFontFromItsPackedDescription() {
        // face 0, style 1 (bold), size 8 (small), colour 0xFF0000, one pixel of padding and two of leading
        BitmapFont system = new BitmapFont(0xFFFFFF0000000000L | 0xFF0000L << 16 | 0x1200L | 1 | 8);
        Font f = Font.getFont(0, 1, 8);
        assertEquals(f.charWidth('W'), system.charWidth('W'));
        assertEquals(f.stringWidth("Hello"), system.stringWidth("Hello"));
        // The packed value adds two pixels of leading and one of padding on top of the system
        // font's height.
        assertEquals(f.getHeight() + 2 + 1, system.getHeight());
    }

    @Test(timeout = 5000)
    public void placeholdersInAnArgumentAreNotReplacedAgain() {
        // The first argument is itself "%0s" and must come out literally, and the timeout fails
        // the test if format does not return within five seconds.
        assertEquals("[%0s] [1]", StringUtil.format("[%0s] [%1s]", new String[]{"%0s", "1"}));
    }

    @Test
    public void bitmapFontFromResource() {
        assertTrue(font.getHeight() > 8);
        int w = font.charWidth('W');
        assertTrue(w > 0);
        // Widths add up per character, so "WiW" is exactly twice W plus i.
        assertEquals(w * 2 + font.charWidth('i'), font.stringWidth("WiW"));
        assertTrue("space is an advance-only entry", font.charWidth(' ') > 0);
        assertEquals("an unknown character has no width", 0, font.charWidth('\u4e00'));
    }

    @Test
    public void wrappingKeepsLinesInsideTheWidth() {
        String text = "one two three four five six seven eight nine ten\nnew";
        char[][] lines = font.wrapText(text, 60);
        assertTrue(Action.lineCount(lines) > 3);
        char[] row = new char[256];
        for (int i = 0; i < Action.lineCount(lines); i++) {
            int n = Action.copyRow(i, row, lines);
            // Each row copied back into the buffer must measure under the 60-pixel wrap width.
            assertTrue(font.textWidth(row, 0, n) < 60);
        }
        int last = Action.lineCount(lines) - 1;
        // The explicit newline forces "new" onto a row of its own, so it is the last row.
        assertEquals("new", new String(row, 0, Action.copyRow(last, row, lines)));
        assertEquals("rows past the end clamp to the last", Action.lineLength(last, lines), Action.lineLength(last + 5, lines));
    }

    @Test
    public void truncationAddsEllipsisWithinTheWidth() {
        TextBuffer buffer = new TextBuffer(font);
        buffer.setChars("A RATHER LONG ANSWER".toCharArray());
        buffer.truncateToWidth(60);
        String shown = new String(buffer.getChars(), 0, buffer.getLength());
        assertTrue(shown.endsWith("..."));
        assertTrue(buffer.getTextWidth() <= 60);
    }

    @Test
    public void pagedTextRevealsThenTurnsPages() {
        ScrollingText text = new ScrollingText();
        text.initialize(font, Assets.panelLeft, Assets.panelMid, Assets.panelRight, false, true);
        text.setText("one two three four five six seven eight nine ten eleven twelve".toCharArray(), 60, font.getHeight() * 2, false);
        assertFalse(text.isPageFinished());
        // One key press followed by a 50 ms update reveals the first page, which must still not
        // count as finished.
        KeyInput.press(16777216);
        KeyInput.update();
        text.update(50);
        KeyInput.update();
        assertFalse("fire reveals the first page only", text.isPageFinished());
        // Ten more press-and-update cycles are enough to reach the end of this short text.
        for (int i = 0; i < 10; i++) {
            KeyInput.press(16777216);
            KeyInput.update();
            text.update(50);
        }
        assertTrue(text.isPageFinished());
    }
}
