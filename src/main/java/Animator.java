/**
 * Drives a value toward a target as a chain of stages linked through next, each holding start, end
 * and current in 10-bit fixed point. advance feeds time to the first stage not yet at its end, but
 * a finished stage with a delay holds the chain until that delay has elapsed. getValue reads the
 * same stage that advance moves. The static builders link preset overshoot and back-step chains.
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
     * A negative rate swaps from and to and keeps its magnitude, so 5 to 1 at -2 stores start 1,
     * end 5, rate 2. A zero rate also takes the swap branch.
     */
    public final void configure(final int from, final int to, int rate, final int delay) {
        this.delay = delay;
        this.elapsed = 0;
        if (rate > 0) {
            this.start = from << 10;
            this.end = to << 10;
        }
        else {
            this.start = to << 10;
            this.end = from << 10;
            rate = -rate;
        }
        this.rate = rate;
        this.current = this.start;
    }

    /**
     * Passes stages already at their end, stopping at the last one, then drops the 10 fraction
     * bits.
     */
    public final int getValue() {
        Animator next;
        for (next = this; next.next != null && next.current == next.end; next = next.next) {
        }
        return next.current >> 10;
    }

    /**
     * Returns false as soon as a stage is short of its end or its delay.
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
     * Only one stage moves per call, by millis * rate raw units. Each finished stage passed on the
     * way also adds millis to its elapsed time.
     */
    public final void advance(final int millis) {
        Animator next = this;
        while (true) {
            if (next.current == next.end) {
                next.elapsed += millis;
                if (next.elapsed < next.delay) {
                    return;
                }
            }
            if (next.next == null || next.current != next.end) {
                next.current = TextLabel.moveToward(next.current, millis * next.rate, next.end);
                return;
            }
            next = next.next;
        }
    }

    /**
     * Overshoots to by a tenth of the distance, halved when beyond 10. For example, 0 to 200 goes
     * 0, 210, 190, 200 at rates rate, rate/3, rate/4. A nonzero hold moves these to entries 1 to 3
     * and makes entry 0 a hold of that length.
     */
    public static void configureThree(final Animator[] chain, final int from, final int to, final int rate, final int hold) {
        int overshoot;
        // For example, 0 to 50 gives 5, which is kept, and 200 to 0 gives -20, halved to -10.
        if ((overshoot = (to - from) / 10) > 10 || overshoot < -10) {
            overshoot /= 2;
        }
        final int beyond = to + overshoot;
        final int before = to - overshoot;
        int first = 0;
        if (hold != 0) {
            first = 1;
        }
        // chain needs three entries, or four with a hold. Integer division makes rate 250 give 83
        // and 62 for the later stages.
        chain[first].configure(from, beyond, rate, 0);
        chain[first + 1].configure(beyond, before, rate / 3, 0);
        chain[first + 2].configure(before, to, rate / 4, 0);
        chain[first].next = chain[first + 1];
        chain[first + 1].next = chain[first + 2];
        chain[first + 2].next = null;
        if (hold != 0) {
            // This stage starts at its end, so getValue passes over it while advance counts out
            // the hold.
            chain[0].configure(chain[1].start, chain[1].start, 0, 0);
            chain[0].delay = hold;
            chain[0].next = chain[1];
        }
    }

    /**
     * Steps back by a sixth of the distance, halved when beyond 10, then runs to to. For example,
     * 0 to 60 goes 0, -10, 60.
     */
    public static void configureTwo(final Animator[] chain, final int from, final int to, final int rate) {
        int backStep;
        // For example, 0 to 120 gives 20, halved to 10, so the chain runs 0, -10, 120.
        if ((backStep = (to - from) / 6) > 10 || backStep < -10) {
            backStep /= 2;
        }
        final int back = from - backStep;
        chain[0].configure(from, back, rate / 4, 0);
        chain[1].configure(back, to, rate, 0);
        chain[0].next = chain[1];
        chain[1].next = null;
    }
}
