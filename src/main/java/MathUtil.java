/*
 * Static helpers: a time-seeded random range, a binary search over sorted ints, and a sleep that
 * clears Engine.activeThread if it fails.
 */
import java.util.Random;

public final class MathUtil {
    private static Random random = new Random(System.currentTimeMillis());

    public static int randomRange(int min, int max) {
        if (min == max) {
            return min;
        }
        // A non-negative draw is divided by a bucket size of Integer.MAX_VALUE / (max - min) + 1;
        // for 0..1000 the bucket is 2147484, so the largest draw maps to 999.
        return min + java.lang.Math.abs(random.nextInt()) / (Integer.MAX_VALUE / (max - min) + 1);
    }

    public static int binarySearch(int[] values, int key, int high) {
        // A negative high searches the whole array; otherwise only indices 0..high are searched.
        if (high < 0) {
            high = values.length - 1;
        }
        int low = 0;
        while (low <= high) {
            int mid = low + high >> 1;
            int midVal = values[mid];
            if (key < midVal) {
                high = mid - 1;
                continue;
            }
            // This is reached only when key >= midVal, so the test means equality.
            if (key <= midVal) {
                return mid;
            }
            low = mid + 1;
        }
        return -1;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
            return;
        } catch (Exception ex) {
            // A failed or interrupted sleep clears Engine.activeThread instead of rethrowing.
            Engine.activeThread = null;
        }
    }
}
