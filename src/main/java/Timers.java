/**
 * Five countdown timers driven by tick: start makes a one-shot, startDefault makes timer 1 repeat
 * every 250, and isReady reports whether timer 0 is running.
 */
public final class Timers {

    private static boolean[] active = new boolean[5];
    private static int[] remaining = new int[5];
    private static int[] reload = new int[5];
    public static boolean isReady() { return active[0]; }
    public static void start(int index, int time) {
        reload[index] = 0;
        remaining[index] = time;
        active[index] = true;
    }
    public static void startDefault() {
        int index = 1;
        int time = 250;
        start(index, time);
        reload[index] = time;
    }
    public static boolean tick(int timerId, int delta) {
        boolean val = false;
        if (active[timerId]) {
            remaining[timerId] -= delta;
            if (remaining[timerId] <= 0) {
                // A repeating timer keeps the overshoot, e.g. remaining 10 with delta 30 reloads
                // to 230; it fires at most once per tick.
                if (reload[timerId] > 0) {
                    remaining[timerId] += reload[timerId];
                } else {
                    active[timerId] = false;
                }
                val = true;
            }
        }
        return val;
    }
}
