/*
 * Checks that the right answer, a strike and the result cue each make the active player the one
 * clipTable holds for the tone, that those preloaded players reach their end of media, that
 * createPlayerEveryTime gives a new player per play, and that a strike still plays after its table
 * entry is removed.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

// Runs in a JVM of its own, so the players are the ones the start preloaded. The tests point ALSA at
// the stand-in sound card, stubs/asound.conf.
public class SoundTest {
    /**
     * Reads a private static SoundPlayer field by reflection.
     */
    static Object soundPlayerField(String name) throws Exception {
        Field field = SoundPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    // The cue's player is the one made for its tone.
    static void assertPlays(int tone) throws Exception {
        Object player = soundPlayerField("activePlayer");
        assertNotNull("a player for " + Integer.toHexString(tone), player);
        assertSame(((Hashtable) soundPlayerField("clipTable")).get(new Integer(tone)), player);
    }

    @Test
    public void rightAnswerStrikeAndResultEachPlayTheirTone() throws Exception {
        RoundTest.setUp();
        Theme.current = 0;
        Game.openRound();
        Hashtable clips = (Hashtable) soundPlayerField("clipTable");
        int[] tones = {Assets.SOUND_RIGHT, Assets.SOUND_STRIKE, Assets.SOUND_RESULT};
        // A Vector, whose methods are synchronized, collects the players that send END_OF_MEDIA.
        final Vector ended = new Vector();
        for (int i = 0; i < tones.length; i++) {
            Player player = (Player) clips.get(new Integer(tones[i]));
            assertNotNull("preloaded at start", player);
            player.addPlayerListener(new PlayerListener() {
                public void playerUpdate(Player p, String event, Object data) {
                    if (PlayerListener.END_OF_MEDIA.equals(event))
                        ended.addElement(p);
                }
            });
        }
        RoundTest.fireUntil(Game.LIST);
        RoundTest.answer(true);
        assertPlays(Assets.SOUND_RIGHT);
        RoundTest.fireUntil(Game.LIST);
        RoundTest.answer(false);
        assertPlays(Assets.SOUND_STRIKE);
        Game.questionNumber = 99;
        Game.nextQuestion();
        assertPlays(Assets.SOUND_RESULT);
        // Waits up to 60 sleeps of 50 ms, three seconds, for all three ends.
        for (int i = 0; i < 60 && ended.size() < tones.length; i++)
            Thread.sleep(50);
        for (int i = 0; i < tones.length; i++)
            assertTrue("played to its end", ended.contains(clips.get(new Integer(tones[i]))));
        Game.openRound();
        RoundTest.fireUntil(Game.LIST);
        // The flag is reset in finally so later steps and tests use the table's players again.
        famfortunes2.createPlayerEveryTime = true;
        try {
            RoundTest.answer(false);
            Object first = soundPlayerField("activePlayer");
            RoundTest.fireUntil(Game.LIST);
            RoundTest.answer(false);
            assertPlays(Assets.SOUND_STRIKE);
            assertNotSame("a new player for every play", first, soundPlayerField("activePlayer"));
        } finally {
            famfortunes2.createPlayerEveryTime = false;
        }
        // With the strike entry gone, assertPlays still needs clipTable to hold the active player
        // for that tone, so playing it is expected to put a player back.
        clips.remove(new Integer(Assets.SOUND_STRIKE));
        Game.openRound();
        RoundTest.fireUntil(Game.LIST);
        RoundTest.answer(false);
        assertPlays(Assets.SOUND_STRIKE);
    }

}
