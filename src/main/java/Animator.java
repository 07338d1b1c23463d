/**
 * One segment of a chain linked by next. Segments play in order, and each holds at its end for
 * delay before the next one starts.
 */
public final class Animator
{
    // Values are held in 10-bit fixed point.
    private int current;
    int start;
    private int end;
    private int rate;
    private int delay;
    private int elapsed;
    public Animator next;

    public Animator() {
        this.reset();
    }

    public final void reset() {
        this.current = 0;
        this.start = 0;
        this.end = 0;
        this.rate = 0;
        this.elapsed = 0;
        this.delay = 0;
        this.next = null;
    }

    /**
     * A rate of zero or below swaps the ends and negates the rate, so configure(a, b, -r) runs
     * from b to a at r.
     */
    public final void configure(final int n, final int n2, int n3, final int delay) {
        this.delay = delay;
        this.elapsed = 0;
        if (n3 > 0) {
            this.start = n << 10;
            this.end = n2 << 10;
        }
        else {
            this.start = n2 << 10;
            this.end = n << 10;
            n3 = -n3;
        }
        this.rate = n3;
        this.current = this.start;
    }

    /**
     * Returns the first segment not yet at its end, or the last one. Delays are ignored here.
     */
    public final int getValue() {
        Animator next;
        for (next = this; next.next != null && next.current == next.end; next = next.next) {
        }
        return next.current >> 10;
    }

    /**
     * Done only when every segment has reached its end and served its delay.
     */
    public final boolean isDone() {
        for (Animator next = this; next.current == next.end; next = next.next) {
            if (next.elapsed < next.delay) {
                return false;
            }
            if (next.next == null) {
                return true;
            }
        }
        return false;
    }

    public final void finish() {
        Animator next = this;
        while (true) {
            next.current = next.end;
            next.elapsed = next.delay;
            if (next.next == null) {
                return;
            }
            next = next.next;
        }
    }

    /**
     * Time is added to a segment's elapsed only after it reaches its end. Only one segment moves
     * per call, and time left over is not passed on.
     */
    public final void advance(final int n) {
        Animator next = this;
        while (true) {
            if (next.current == next.end) {
                next.elapsed += n;
                if (next.elapsed < next.delay) {
                    return;
                }
            }
            if (next.next == null || next.current != next.end) {
                next.current = TextLabel.moveToward(next.current, n * next.rate, next.end);
                return;
            }
            next = next.next;
        }
    }

    /**
     * Overshoots n2 by a tenth of the distance, halved when beyond 10. For example, 0 to 200 goes
     * 0, 210, 190, 200 at rates n3, n3/3, n3/4. A nonzero n4 moves these to entries 1 to 3 and
     * makes entry 0 a hold of n4.
     */
    public static void configureThree(final Animator[] array, final int n, final int n2, final int n3, final int n4) {
        int n5;
        if ((n5 = (n2 - n) / 10) > 10 || n5 < -10) {
            n5 /= 2;
        }
        final int n6 = n2 + n5;
        final int n7 = n2 - n5;
        int n8 = 0;
        if (n4 != 0) {
            n8 = 1;
        }
        array[n8].configure(n, n6, n3, 0);
        array[n8 + 1].configure(n6, n7, n3 / 3, 0);
        array[n8 + 2].configure(n7, n2, n3 / 4, 0);
        array[n8].next = array[n8 + 1];
        array[n8 + 1].next = array[n8 + 2];
        array[n8 + 2].next = null;
        if (n4 != 0) {
            array[0].configure(array[1].start, array[1].start, 0, 0);
            array[0].delay = n4;
            array[0].next = array[1];
        }
    }

    /**
     * Steps back by a sixth of the distance, halved when beyond 10, then runs to n2. For example,
     * 0 to 60 goes 0, -10, 60.
     */
    public static void configureTwo(final Animator[] array, final int n, final int n2, final int n3) {
        int n4;
        if ((n4 = (n2 - n) / 6) > 10 || n4 < -10) {
            n4 /= 2;
        }
        final int n5 = n - n4;
        array[0].configure(n, n5, n3 / 4, 0);
        array[1].configure(n5, n2, n3, 0);
        array[0].next = array[1];
        array[1].next = null;
    }
}
