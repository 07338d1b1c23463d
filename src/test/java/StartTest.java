/*
 * Checks the midlet life cycle under the emulator. Construction registers the midlet with the
 * engine at a 176-pixel screen width, and startApp opens a help panel with more lines than fit.
 * pauseApp then stops the engine thread, a second startApp keeps the HELP state and starts a live
 * thread again, and destroyApp clears it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void setUp() {
        Emulator.setUp();
    }

    @Test
    public void startsShowsHelpAndPausesAndResumes() throws Exception {
        famfortunes2 midlet = new famfortunes2();
        assertSame(midlet, Engine.midlet);
        assertEquals(176, Engine.screenWidth);
        midlet.startApp();
        long end = System.currentTimeMillis() + 3000;
        // Polls every 20 ms until the panel is active or the three-second deadline passes.
        while (!TextPanel.active && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertTrue("the help text opens on the first frame", TextPanel.active);
        assertTrue(TextPanel.lineCount > TextPanel.visibleLines);
        midlet.pauseApp();
        assertTrue(Game.isPaused());
        // Leaves the engine thread time to finish before its reference is checked.
        Thread.sleep(150);
        assertNull(Engine.activeThread);
        midlet.startApp();
        assertEquals(Game.HELP, Game.state);
        Thread.sleep(150);
        assertNotNull(Engine.activeThread);
        assertTrue(Engine.activeThread.isAlive());
        midlet.destroyApp(true);
        assertNull(Engine.activeThread);
    }
}
