import java.io.InputStream;
import java.util.ArrayList;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.app.util.DeviceEntry;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Sets up MicroEmulator's device once per test JVM, so Font, Image and RecordStore work, and runs
 * the game's frames as Engine's loop does, without painting.
 */
final class Emulator {
    private static boolean ready;

    static synchronized void setUp() {
        // Every test class in the JVM shares this one device and record store.
        if (ready)
            return;
        EmulatorContext ctx = new EmulatorContext() {
            InputMethod im = new J2SEInputMethod();
            DeviceDisplay dd = new J2SEDeviceDisplay(this);
            FontManager fm = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return null; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            // Resources come from the class path, so tests read the game's own files.
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        Common common = new Common(ctx);
        common.initParams(new ArrayList(), new DeviceEntry("Default device", null,
                DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        MIDletBridge.setMicroEmulator(common);
        // Records live in memory, so each JVM starts with nothing saved.
        common.setRecordStoreManager(new MemoryRecordStoreManager());
        ready = true;
    }

    static void frame() {
        // Input is read first so the game sees this frame's keys and taps.
        KeyInput.update();
        HitRegions.update();
        // Each frame counts as 50 ms, as in a quarter second being five frames.
        GameController.update(50);
        Game.update(50);
    }

    // Sets up the device and starts the game, which opens the help text on its first frame.
    static void startGame() {
        setUp();
        new famfortunes2();
        // A zero-length update runs the first frame without moving any timers.
        Game.update(0);
    }

    // A key tap and the frame it lands in.
    static void key(int key) {
        // The press waits until frame() makes it this frame's press.
        KeyInput.press(key);
        frame();
    }

    // A tap: a press and a release frames apart, and the frame after, where a key it presses lands.
    static void tap(int x, int y) {
        HitRegions.onPress(x, y);
        frame();
        HitRegions.onRelease(x, y);
        frame();
        frame();
    }
}
