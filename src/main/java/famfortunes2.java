/*
 * The MIDlet entry point ties the platform lifecycle to Engine. The constructor registers the
 * midlet, initializes Engine and its canvas, and reads two sound properties as booleans. startApp
 * shows the stored screen and resumes Engine only when that screen is the home canvas; pauseApp
 * pauses Engine, and destroyApp releases resources and clears the active thread. startThread
 * launches a Thread with this midlet as its Runnable, so run hands off to Engine.runThread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class famfortunes2 extends MIDlet implements Runnable {
    private static MainCanvas homeScreen;
    private static Displayable currentDisplayable;
    private static Display display;
    public static boolean createPlayerEveryTime = false;
    public static boolean stopAllSounds = false;

    public famfortunes2() {
        Engine.midlet = this;
        display = Display.getDisplay(this);
        Engine.initialize(true);
        currentDisplayable = homeScreen = Engine.getCanvas();
        // Each property is read with "0" as its default.
        createPlayerEveryTime = StringUtil.parseBoolean(Engine.getProperty("Glu-Sound-Create-Player-Everytime", "0"));
        stopAllSounds = StringUtil.parseBoolean(Engine.getProperty("Glu-Sound-Stop-All-Sounds", "0"));
    }

    public void destroyApp(boolean unconditional) {
        AppResources.releaseAll();
        Engine.activeThread = null;
    }

    public void pauseApp() {
        Engine.pause(true);
    }

    public void startApp() {
        Displayable current;
        if ((current = famfortunes2.currentDisplayable) != null) {
            famfortunes2.currentDisplayable = current;
            if (display.getCurrent() != current) {
                display.setCurrent(current);
            }
        }
        if (famfortunes2.currentDisplayable == homeScreen) {
            Engine.resume();
        }
    }

    public static void startThread(int index, Object[] args) {
        // The index and args are put in Engine fields before start, for the new thread to pick up
        // through run.
        Engine.threadIndex = index;
        Engine.threadArgs = args;
        Engine.threads[index] = new Thread(Engine.midlet);
        Engine.threads[index].start();
    }

    public void run() {
        Engine.runThread();
    }
}
