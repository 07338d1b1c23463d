/**
 * Start-up, settings, the screen size and the game's threads: thread 0 runs the main loop, thread 1
 * the network-time sync.
 */
public final class Engine
{
	public static famfortunes2 midlet;
	public static int screenWidth;
	public static int screenHeight;
	public static int defaultVolume;
	public static boolean showScores;
	public static String netTimeOverride;
	public static Thread activeThread;
	public static int threadIndex;
	public static Object[] threadArgs;
	public static Thread[] threads = new Thread[2];
	private static MainCanvas canvas;
	private static final int FRAME_MS = 50;

	public static void initialize(boolean fullScreen)
	{
		canvas = new MainCanvas(fullScreen);
		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();
		defaultVolume = Integer.parseInt(getProperty("Sound-Volume", "70"));
		showScores = StringUtil.parseBoolean(getProperty("Show-Scores", "0"));
		netTimeOverride = getProperty("Net-Time-Override", null);
		NetworkConfig.enabled = StringUtil.parseBoolean(getProperty("Net-Time-Enabled", "0"));
		// The time server's host and port, as http://host:port/time.
		String host = getProperty("Net-Time-Host", null);
		if (host != null)
			NetTimeClock.timeUrl = "http://" + host + ":" + getProperty("Net-Time-Port", "80") + "/time";
		ResourceArchive.loadIndex();
		ResourceArchive.selectGroup(System.getProperty("microedition.locale"));
		Assets.load();
		Progress.load();
		AnswerMenu.init();
		GameController.init();
		Game.start();
	}

	public static MainCanvas getCanvas()
	{
		return canvas;
	}

	// A JAD property, or the default when the MIDlet has none.
	public static String getProperty(String key, String defaultValue)
	{
		String value = midlet == null ? null : midlet.getAppProperty(key);
		return value == null ? defaultValue : value.trim();
	}

	// The game takes no input while paused, starting, or while the keypad is up.
	public static boolean isBusy()
	{
		return Game.state == 32 || Game.state == 33 || KeypadMenu.visible;
	}

	// Stops the loop; the state to go back to is kept by Game.
	public static void pause(boolean stopSounds)
	{
		Game.pause();
		activeThread = null;
		if (stopSounds)
			SoundPlayer.stopAll();
	}

	public static void resume()
	{
		Game.resume();
		// pause cleared activeThread, so its loop ends; a new loop starts unless one is still
		// running.
		if (activeThread == null || !activeThread.isAlive())
			famfortunes2.startThread(0, null);
	}

	public static void runThread()
	{
		int index = threadIndex;
		// Thread 1 syncs the time once and returns; any other index runs the loop.
		if (index == 1)
		{
			NetTimeClock.syncTime();
			return;
		}
		Thread self = Thread.currentThread();
		activeThread = self;
		// The sync thread is started only while threads[1] is unset and sync is enabled.
		if (threads[1] == null && NetworkConfig.enabled)
			famfortunes2.startThread(1, null);
		long last = System.currentTimeMillis();
		// Ends once activeThread is anything else: null after pause, or a newer loop.
		while (activeThread == self)
		{
			long now = System.currentTimeMillis();
			// Steps are capped at 200 ms, so after a stall a 3 s gap advances play by only 200.
			int millis = (int) Math.min(now - last, 200);
			last = now;
			KeyInput.update();
			HitRegions.update();
			GameController.update(millis);
			Game.update(millis);
			canvas.repaint();
			canvas.serviceRepaints();
			// Sleeps what is left of the 50 ms frame, at least 1: a 35 ms frame sleeps 15.
			MathUtil.sleep(Math.max(1, FRAME_MS - (System.currentTimeMillis() - now)));
		}
	}
}
