/*
 * Plays rounds through Emulator with keys and taps: the game starts once with avatar 2, and before
 * each test theme 0 is set and a new round opened. Helpers fire until a phase comes, or pick an
 * answer by whether it is on the board and wait out its popup.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

public class RoundTest {
    static final int FIRE = 16777216;

    @BeforeClass
    public static void setUp() {
        Emulator.startGame();
        Avatar.select(2);
        Game.openAvatar();
    }

    @Before
    public void newGame() {
        Theme.current = 0;
        Game.openRound();
    }

    // Fire until the phase changes.
    static void fireUntil(int phase) {
        // Up to 200 fire presses, then the phase must match, so a stuck phase fails here instead
        // of looping.
        for (int i = 0; i < 200 && Game.phase != phase; i++)
            Emulator.key(FIRE);
        assertEquals(phase, Game.phase);
    }

    /**
     * Index of the first answer whose board status matches, or -1.
     */
    static int find(boolean onBoard) {
        for (int i = 0; i < Game.question.answers.length; i++)
            if (Game.onBoard(i) == onBoard)
                return i;
        return -1;
    }

    // Chooses the first answer in the list that is, or is not, on the board, with the keys.
    static int answer(boolean onBoard) {
        // Up to 40 down steps until the selected answer's board status matches, then fire, then up
        // to 100 frames for the popup to close.
        for (int i = 0; i < 40 && Game.onBoard(AnswerMenu.getSelectedId()) != onBoard; i++)
            Emulator.key(128);
        int chosen = AnswerMenu.getSelectedId();
        Emulator.key(FIRE);
        for (int i = 0; i < 100 && Game.phase == Game.POPUP; i++)
            Emulator.frame();
        return chosen;
    }

    @Test
    public void aRightAnswerScoresAndLeavesTheList() {
        fireUntil(Game.LIST);
        int before = AnswerMenu.countMarkedAnswers();
        int right = answer(true);
        assertEquals(Game.question.answers[right].score, Game.questionScore);
        assertEquals(before - 1, AnswerMenu.countMarkedAnswers());
        assertEquals(Game.SAY, Game.phase);
    }

    @Test
    public void oneKeyPressMovesTheListOneRow() {
        fireUntil(Game.LIST);
        MainCanvas canvas = Engine.getCanvas();
        int down = canvas.getKeyCode(Canvas.DOWN);
        // The press and release both happen before the frame, yet hold leaves a pending press, so
        // the list still moves one row.
        canvas.keyPressed(down);
        canvas.keyReleased(down);
        Emulator.frame();
        assertEquals("a press within one frame", 1, AnswerMenu.getSelected());
        canvas.keyPressed(down);
        // Held through five 50 ms frames the key moves once, on the first; repeats start only
        // after 8 frames held, so the row is 2.
        for (int i = 0; i < 5; i++)
            Emulator.frame();
        canvas.keyReleased(down);
        Emulator.frame();
        assertEquals("a press held a quarter second", 2, AnswerMenu.getSelected());
    }

    @Test
    public void aRoundPlaysWithTapsAndTheHiddenListTakesNone() {
        fireUntil(Game.LIST);
        // the second row's place, read off the highlight
        Emulator.key(128);
        // The highlight's corner, read while the second row is selected, gives a point inside that
        // row; up returns the selection to row 0 before the taps.
        int x = MenuOverlay.cursorRect.originX + 4, y = MenuOverlay.cursorRect.originY + 4;
        Emulator.key(256);
        Emulator.tap(x, y);
        assertEquals("a tap selects a row", 1, AnswerMenu.getSelected());
        Emulator.tap(x, y);
        assertEquals("a tap on the selected row chooses it", Game.POPUP, Game.phase);
        for (int i = 0; i < 100 && Game.phase == Game.POPUP; i++)
            Emulator.frame();
        for (int i = 0; i < 200 && Game.phase == Game.SAY; i++)
            Emulator.tap(x, y);
        assertEquals("taps on the bubble go on", Game.LIST, Game.phase);
        assertEquals("the hidden list took no tap", 0, AnswerMenu.getSelected());
    }

    // MathUtil's random source answers value on every draw.
    static void randomAnswers(final int value) throws Exception {
        // Replaces MathUtil's private static random by reflection; the subclass overrides only
        // nextInt(), which returns value on each call.
        Field field = MathUtil.class.getDeclaredField("random");
        field.setAccessible(true);
        field.set(null, new Random() {
            public int nextInt() {
                return value;
            }
        });
    }

    @Test
    public void threeStrikesLetTheOtherFamilyStealWithOnePick() throws Exception {
        // Twice: one right answer scores, two wrong ones give strikes 1 and 2, then the third
        // wrong pick leaves the steal to a forced draw.
        for (int missed = 0; missed < 2; missed++) {
            Game.openRound();
            fireUntil(Game.LIST);
            answer(true);
            int points = Game.questionScore;
            for (int s = 0; s < 2; s++) {
                fireUntil(Game.LIST);
                answer(false);
            }
            assertEquals("two strikes go on with the list", Game.SAY, Game.phase);
            fireUntil(Game.LIST);
            // The pick: 0 draws an answer on the board, the top value one that is not.
            randomAnswers(missed == 0 ? 0 : Integer.MAX_VALUE);
            answer(false);
            // The clock value restores varying draws for later tests.
            randomAnswers((int) System.currentTimeMillis());
            assertEquals(3, Game.strikes);
            // missed is 0 on the steal, so the expected score is 0; on the missed steal it is once
            // the points of the right answer.
            assertEquals(missed == 0 ? "stolen: the family keeps nothing" : "missed: it keeps the points",
                    missed * points, Game.score);
            assertEquals("the shown total is the family's own", Game.score, Game.shownScore());
            fireUntil(Game.ASK);
            assertEquals(1, Game.questionNumber);
        }
    }

    @Test
    public void passSkipsTheQuestionWithNoPoints() {
        fireUntil(Game.LIST);
        // 512 is the '*' key, which passes.
        Emulator.key(512);
        assertEquals(Game.SAY, Game.phase);
        fireUntil(Game.ASK);
        assertEquals(1, Game.questionNumber);
        assertEquals(0, Game.score);
    }

    @Test
    public void resultPlayOnUnlocksAndSavesTheProgress() {
        Progress.unlockedMask = 1;
        Progress.playedMask = 0;
        // Question number 99 is expected to send nextQuestion to the RESULT phase.
        Game.questionNumber = 99;
        Game.nextQuestion();
        assertEquals(Game.RESULT, Game.phase);
        for (int i = 0; i < 100 && !Game.bubble.isComplete(); i++)
            Emulator.key(FIRE);
        Emulator.key(128);
        assertEquals(1, Game.bubble.getSelected());
        HitRegions.handleAction(1, 0x20000);
        assertEquals(0, Game.bubble.getSelected());
        Emulator.key(FIRE);
        Emulator.frame();
        assertEquals(Game.THEME, Game.state);
        // Bit 1 joins bit 0, so the mask goes from 1 to 3.
        assertEquals(3, Progress.unlockedMask);
        assertFalse(PanelSequencer.isBitClear(0));
        // Zeroing the mask and loading reads record 0 back from the emulator's in-memory record
        // store.
        Progress.unlockedMask = 0;
        Progress.load();
        assertEquals("a restart reads what was saved", 3, Progress.unlockedMask);
    }

    @Test
    public void removingAnAnswerKeepsTheRestInOrder() {
        fireUntil(Game.LIST);
        Answer[] answers = Game.question.answers;
        int first = AnswerMenu.getSelectedId();
        // The first selected answer must sort at or before every answer's text; after removing it,
        // the new selection must sort first among the rest.
        for (int i = 0; i < answers.length; i++)
            assertTrue(String.valueOf(answers[first].text).compareTo(String.valueOf(answers[i].text)) <= 0);
        AnswerMenu.removeAnswer(first);
        int next = AnswerMenu.getSelectedId();
        assertTrue(next != first);
        for (int i = 0; i < answers.length; i++)
            if (i != first)
                assertTrue(String.valueOf(answers[next].text).compareTo(String.valueOf(answers[i].text)) <= 0);
    }
}
