/*
 * Checks help text scrolling in one started game forced into the HELP state; each test zeroes
 * TextPanel.scrollOffset first, since the game and its state are shared across tests.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpScrollTest {
    @BeforeClass
    public static void setUp() {
        Emulator.startGame();
        Game.state = Game.HELP;
    }

    @Test
    public void keysScrollTwoLinesWithinRange() {
        TextPanel.scrollOffset = 0;
        KeyInput.press(128);
        Emulator.frame();
        assertEquals(2, TextPanel.scrollOffset);
        KeyInput.press(256);
        Emulator.frame();
        KeyInput.press(256);
        Emulator.frame();
        assertEquals(0, TextPanel.scrollOffset);
        // Forty down presses at two lines each would pass 80 lines, so the offset is expected to
        // stop at lineCount minus visibleLines.
        for (int i = 0; i < 40; i++) {
            KeyInput.press(128);
            Emulator.frame();
        }
        assertEquals(TextPanel.lineCount - TextPanel.visibleLines, TextPanel.scrollOffset);
    }

    @Test
    public void dragScrollsOneLinePerFontHeight() {
        TextPanel.scrollOffset = 0;
        int h = TextPanel.font.getHeight();
        HitRegions.onPress(80, 100);
        Emulator.frame();
        // A drag of one font height plus a pixel up moves one line; the next move reaches two
        // heights plus two pixels from the press, so the offset becomes 2.
        HitRegions.onMove(80, 100 - h - 1);
        Emulator.frame();
        assertEquals(1, TextPanel.scrollOffset);
        HitRegions.onMove(80, 100 - 2 * h - 2);
        Emulator.frame();
        HitRegions.onRelease(80, 100 - 2 * h - 2);
        Emulator.frame();
        assertEquals(2, TextPanel.scrollOffset);
    }

    @Test
    public void tapOnTheLowerArrowScrolls() {
        TextPanel.scrollOffset = 0;
        // TextPanel is drawn onto an off-screen 176 by 220 image before bottomPane's bounds are
        // read for the tap.
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(176, 220);
        GraphicsContext.setGraphics(image.getGraphics());
        TextPanel.draw();
        Rect pane = new Rect();
        GameController.bottomPane.getBounds(pane);
        Emulator.tap(pane.left + 2, pane.top + 2);
        assertEquals(2, TextPanel.scrollOffset);
    }
}
