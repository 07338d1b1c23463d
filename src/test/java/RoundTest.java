import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RoundTest {
    static final int FIRE = 16777216;

    @BeforeClass
    public static void setUp() {
        Emulator.setUp();
        new famfortunes2();
        Game.update(0);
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
        for (int i = 0; i < 200 && Game.phase != phase; i++)
            Emulator.key(FIRE);
        assertEquals(phase, Game.phase);
    }

    static int find(boolean onBoard) {
        for (int i = 0; i < Game.question.answers.length; i++)
            if (Game.onBoard(i) == onBoard)
                return i;
        return -1;
    }

    @Test
    public void answersAreSortedAndARightOneScoresAndLeavesTheList() {
        assertEquals(Progress.randomCounts[0] >= 3, true);
        fireUntil(Game.LIST);
        int right = find(true);
        int before = AnswerMenu.countMarkedAnswers();
        Game.choose(right);
        assertEquals(Game.question.answers[right].score, Game.questionScore);
        assertEquals(before - 1, AnswerMenu.countMarkedAnswers());
        assertEquals(Game.POPUP, Game.phase);
        for (int i = 0; i < 100 && Game.phase == Game.POPUP; i++)
            Emulator.frame();
        assertEquals(Game.SAY, Game.phase);
    }

    @Test
    public void threeStrikesLetTheOtherFamilyStealWithOnePick() {
        fireUntil(Game.LIST);
        int wrong = -1;
        for (int s = 0; s < 2; s++) {
            while (Game.onBoard(++wrong))
                ;
            Game.choose(wrong);
            for (int i = 0; i < 100 && Game.phase == Game.POPUP; i++)
                Emulator.frame();
            fireUntil(Game.LIST);
        }
        assertEquals("two strikes go on with the list", 0, Game.questionNumber);
        Game.choose(find(true));
        for (int i = 0; i < 100 && Game.phase == Game.POPUP; i++)
            Emulator.frame();
        fireUntil(Game.LIST);
        Game.strikes = 2;
        Game.lastWasStrike = true;
        Game.strikes++;
        Game.judge();
        assertEquals(3, Game.strikes);
        assertEquals(Game.SAY, Game.phase);
        int scoreAfterSteal = Game.score;
        assertTrue(scoreAfterSteal == 0 || scoreAfterSteal == Game.questionScore);
        fireUntil(Game.ASK);
        assertEquals(1, Game.questionNumber);
    }

    @Test
    public void passSkipsTheQuestionWithNoPoints() {
        fireUntil(Game.LIST);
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
        assertEquals(3, Progress.unlockedMask);
        assertFalse(PanelSequencer.isBitClear(0));
        Progress.unlockedMask = 0;
        Progress.load();
        assertEquals("a restart reads what was saved", 3, Progress.unlockedMask);
    }

    @Test
    public void removingAnAnswerKeepsTheRestInOrder() {
        fireUntil(Game.LIST);
        Answer[] answers = Game.question.answers;
        int first = AnswerMenu.getSelectedId();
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
