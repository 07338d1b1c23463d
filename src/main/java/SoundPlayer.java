/*
 * Plays audio clips identified by file ids, keeping one Player per id in a table that preload
 * fills and release empties. play stops either every clip or only the same clip, depending on a
 * global flag, makes sure a player exists for the id, then starts it looping or once. When the
 * createPlayerEveryTime flag is set, preload rebuilds the player each time and stop closes it;
 * otherwise players stay in the table and stop only deallocates them. An id of 0 is ignored, and
 * playback errors are swallowed.
 */
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer
{
	public static boolean enabled = true;
	public static boolean reuseClips = true;
	/**
	 * The player most recently started by play; stop clears it when it stops that player.
	 */
	private static Player activePlayer = null;
	/**
	 * Maps an Integer file id to its Player; preload creates it on first use.
	 */
	private static Hashtable clipTable = null;
	public static int volume = Engine.defaultVolume;

	public static void preload(int fileId)
	{
		if (fileId == 0)
		{
			return;
		}

		if (clipTable == null)
		{
			clipTable = new Hashtable();
		}

		Integer key = new Integer(fileId);
		Player player = (Player) clipTable.get(key);
		// A cached player is reused unless the every-time flag forces a fresh one.
		if (player == null || famfortunes2.createPlayerEveryTime)
		{
			if (famfortunes2.createPlayerEveryTime)
			{
				release(fileId);
			}
			player = createPlayer(fileId);
			// A failed creation leaves no entry, so the next play runs preload again.
			if (player != null)
			{
				clipTable.put(key, player);
			}

			ResourceArchive.evict(fileId);
		}
	}

	private static Player createPlayer(int fileId)
	{
		Player player = null;
		String mimeType = null;

		// The top bits of the id give the audio format
		int fileType = (fileId & 0x1f000000);
		if (fileType == 184549376)
			mimeType = "audio/midi";
		else if (fileType == 167772160)
			mimeType = "audio/mpeg";
		else if (fileType == 301989888)
			mimeType = "audio/amr";
		else if (fileType == 268435456)
			mimeType = "audio/adpcm";
		else
			mimeType = "audio/x-wav";

		try
		{
			InputStream is = ResourceArchive.openStream(fileId);
			// An exception after creation still returns the player, just without its volume set.
			player = Manager.createPlayer(is, mimeType);
			
			if (! "70".equals(Integer.toString( Engine.defaultVolume) ))
			{
				player.realize();
				VolumeControl vol = (VolumeControl)player.getControl("VolumeControl");
				if (vol != null)
				{
					vol.setLevel(volume);
				}
			}
		}
		catch (Exception e)
		{
		}

		return player;
	}

	public static void play(int fileId, boolean loop)
	{
		if (!enabled || fileId == 0)
		{
			return;
		}

		Player newPlayer = null;
		if (enabled && fileId != 0)
		{
			if (famfortunes2.stopAllSounds)
			{
				stopAll();
			}
			else
			{
				stop(fileId);
			}

			if (famfortunes2.createPlayerEveryTime || clipTable == null)
			{
				preload(fileId);
				Integer key = new Integer(fileId);
				newPlayer = (Player) clipTable.get(key);
			}
			else
			{
				Integer key = new Integer(fileId);
				newPlayer = (Player) clipTable.get(key);
			}

			if (newPlayer == null)
			{
				// Made and kept as a preloaded clip, so stop, stopAll and release reach it.
				preload(fileId);
				newPlayer = (Player) clipTable.get(new Integer(fileId));
			}
			activePlayer = newPlayer;

			try
			{
				// In MMAPI a loop count of -1 repeats indefinitely, and 1 plays once.
				if (loop)
					newPlayer.setLoopCount(-1);
				else
					newPlayer.setLoopCount(1);

				newPlayer.start();
			}
			catch (Exception e)
			{
			}
		}
	}

	public static void stopAll()
	{
		if (clipTable == null)
		{
			return;
		}
		Enumeration e = clipTable.keys();

		while (e.hasMoreElements())
		{
			stop((Integer) e.nextElement());
		}
	}

	public static void stop(int fileId)
	{
		if (clipTable == null)
		{
			return;
		}
		Integer key = new Integer(fileId);
		Player clip = (Player) clipTable.get(key);

		if (clip != null)
		{
			// Only started or prefetched players are stopped; players in other states are left
			// alone.
			if (clip.getState() == Player.STARTED
					|| clip.getState() == Player.PREFETCHED)
			{
				try
				{
					clip.stop();
					if (!famfortunes2.createPlayerEveryTime)
					{
						// Free up all the resources needed by the back-end system
						clip.deallocate();
					}
				}
				catch (Exception e)
				{
				}

				if (activePlayer == clip)
				{
					activePlayer = null;
				}

				if (famfortunes2.createPlayerEveryTime)
				{
					release(fileId);
				}
			}
		}
	}

	private static void release(int fileId)
	{
		if (fileId == 0 || clipTable == null)
		{
			return;
		}
		Integer key = new Integer(fileId);

		Player clip = (Player) clipTable.remove(key);
		if (clip != null)
		{
			clip.close();
		}
	}
}
