/*
 * Drives the menus of one started game: name entry by keys and an arrow tap, the on-screen keypad,
 * the avatar and theme choices that refuse until a choice is valid, and the theme shuffle.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    static final int FIRE = 16777216;

    @BeforeClass
    public static void setUp() {
        Emulator.startGame();
    }

    @Test
    public void nameEntryCyclesLettersAndKeepsTheCursorInside() {
        Game.openName();
        // Letters cycle both ways: down from a space wraps to 'Z', up from 'Z' returns to the
        // space, and two more ups give 'A' then 'B'.
        Emulator.key(128);
        assertEquals("down from a space wraps to the last letter", 'Z', HudPanel.cells[0].ch);
        Emulator.key(256);
        assertEquals(' ', HudPanel.cells[0].ch);
        Emulator.key(256);
        Emulator.key(256);
        assertEquals('B', HudPanel.cells[0].ch);
        Emulator.key(64);
        assertEquals(0, HudPanel.cursorIndex);
        // Twenty right steps would pass the last cell, so the cursor is expected to stop on cell
        // 12.
        for (int i = 0; i < 20; i++)
            Emulator.key(32);
        assertEquals(12, HudPanel.cursorIndex);
        // In KeyInput's digit bits 1 << 13 is '7', since 20 - 13 = 7.
        Emulator.key(1 << 13);
        assertEquals('7', HudPanel.cells[12].ch);
        // the arrow above the cursor cell takes taps as the up key
        Rect up = new Rect();
        HudPanel.topPanel.getBounds(up);
        Emulator.tap(up.left + 1, up.top + 1);
        assertEquals("a digit steps up to the first letter", 'A', HudPanel.cells[12].ch);
        Emulator.key(FIRE);
        assertEquals(Game.AVATAR, Game.state);
        assertTrue(Game.familyName.startsWith("B"));
    }

    // A release on the keypad at (x, y) from its top left, then the frame its key lands in.
    static void keypadTap(int x, int y) {
        // The release point is offset from the top left of a centred 90 by 120 block, and the
        // steps run in frame order so the key it presses is in KeyInput's pressed bits when the
        // test reads them.
        HitRegions.onRelease((Engine.screenWidth - 90) / 2 + x, (Engine.screenHeight - 120) / 2 + y);
        HitRegions.update();
        KeypadMenu.handleInput();
        KeyInput.update();
    }

    @Test
    public void keypadCellPressesItsKey() {
        KeypadMenu.show(Assets.font);
        keypadTap(75, 5);
        // 131072 is 1 << 17, the '3' bit.
        assertTrue("column 2 of row 0 is '3'", KeyInput.isPressed(131072));
        keypadTap(45, 95);
        assertTrue("row 3 middle is '0'", KeyInput.isPressed(1 << 20));
        GameController.reset();
        assertFalse(KeypadMenu.visible);
    }

    @Test
    public void avatarConfirmsOnlyOnceOneIsChosen() {
        Avatar.selected = -1;
        Game.openAvatar();
        Emulator.key(FIRE);
        assertEquals(Game.AVATAR, Game.state);
        assertEquals(Assets.AVATAR_MISSING, Game.message);
        // The region action is expected to press no fire; a second action then sets avatar 3 and
        // clears the refusal message.
        HitRegions.handleAction(1, 0x6000A);
        KeyInput.update();
        assertFalse("the confirm region presses no fire", KeyInput.isPressed(FIRE));
        HitRegions.handleAction(1, 0x60003);
        Emulator.frame();
        assertEquals(3, Avatar.selected);
        assertEquals("a choice clears the refusal", 0, Game.message);
        Emulator.key(32);
        assertEquals(4, Avatar.selected);
        Emulator.key(FIRE);
        assertEquals(Game.THEME, Game.state);
    }

    @Test
    public void lockedThemesCannotBeChosen() {
        // Only bit 0 is set, so theme 2 can be pointed at but not chosen: the frame leaves the
        // state at THEME with the lock message.
        Progress.unlockedMask = 1;
        Theme.current = 0;
        Game.openTheme();
        HitRegions.handleAction(1, 0x70002);
        assertEquals(2, Theme.current);
        Emulator.frame();
        assertEquals(Game.THEME, Game.state);
        assertEquals(Assets.THEME_LOCKED, Game.message);
        Emulator.key(256);
        Emulator.key(256);
        assertEquals(0, Theme.current);
        Emulator.key(FIRE);
        assertEquals(Game.ROUND, Game.state);
    }

    @Test
    public void shuffleOrdersTheQuestionsAndCountsThreeToFive() {
        PanelSequencer.shuffleKeys();
        int seen = 0;
        for (int i = 0; i < 5; i++) {
            seen |= 1 << Progress.order[i];
            assertTrue(Progress.randomCounts[i] >= 3 && Progress.randomCounts[i] < 6);
        }
        // Five entries whose bits together make 31 cover 0 to 4 each once.
        assertEquals("the order is a permutation", 31, seen);
    }
}
