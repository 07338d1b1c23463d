/**
 * Drives a layered figure built from five main animation slots, two auxiliary slots and one
 * overlay animation. setCell and setAuxCell store an animation id and variant per slot, with -1
 * meaning empty. loadCells and unloadCells move those slots in and out of AnimationCache,
 * resetCellsState binds each populated slot's animation to its id and variant, and layoutCells
 * starts one animation kind across several slots. layoutTemp chains slot positions out from the
 * cursor and reruns after each move, frame step and layout; advance steps frames and updateCells
 * paints. The static buffer, rect and points are scratch state shared by all instances.
 */
final class SceneLayer {
    private AnimationSlot[] cells;
    private Point cursor;
    private Animation cellBuffer;
    private AnimationSlot[] auxCells;
    /**
     * In mode 2, updateCells calls prepare on each animation before painting it.
     */
    private int mode;
    /**
     * Static scratch: each call that uses it overwrites whatever another instance left there.
     */
    private static Animation sharedCellBuffer;
    private static Rect sharedRect;
    private static Point sharedCursor;
    private static Point tempCursor;

    SceneLayer() {
        this.cells = new AnimationSlot[5];
        this.cursor = new Point();
        this.cellBuffer = new Animation((byte) 0);
        for (int i = 0; i < this.cells.length; i++) {
            this.cells[i] = new AnimationSlot();
        }
        this.auxCells = new AnimationSlot[2];
        for (int i = 0; i < this.auxCells.length; i++) {
            this.auxCells[i] = new AnimationSlot();
        }
        // Marks every slot empty with -1 id and variant and resets the cursor.
        resetCells();
    }

    private void resetCells() {
        this.cursor.reset();
        for (int i = 0; i < this.cells.length; i++) {
            this.cells[i].animationId = -1;
            this.cells[i].variant = -1;
        }
        for (int i = 0; i < this.auxCells.length; i++) {
            this.auxCells[i].animationId = -1;
            this.auxCells[i].variant = -1;
        }
    }

    public final int getCursorX() {
        return this.cursor.posX;
    }

    public final int getCursorY() {
        return this.cursor.posY;
    }

    final void updateCells() {
        for (int i = 0; i < this.cells.length; i++) {
            // Main slots paint only when both id and variant are set.
            if (this.cells[i].animationId != -1 && this.cells[i].variant != -1) {
                if (this.mode == 2) {
                    this.cells[i].animation.prepare();
                }
                this.cells[i].animation.paint();
            }
        }
        for (int i = 0; i < this.auxCells.length; i++) {
            // Auxiliary slots have a stricter test: a current frame other than -1, an id above 0
            // and a variant of 0 or more.
            if (this.auxCells[i].animation.currentFrame != -1 && this.auxCells[i].animationId > 0 && this.auxCells[i].variant >= 0) {
                if (this.mode == 2) {
                    this.auxCells[i].animation.prepare();
                }
                this.auxCells[i].animation.paintSimple();
            }
        }
        // An overlay id of 0 means no overlay; layoutCells and resetCellsState set it.
        if (this.cellBuffer.animationId != 0) {
            this.cellBuffer.paint();
        }
    }

    final void advance(int frames) {
        // Every main slot advances, even an empty one, but auxiliary slots advance only when
        // populated.
        for (int i = 0; i < this.cells.length; i++) {
            this.cells[i].animation.update(frames);
        }
        for (int i = 0; i < this.auxCells.length; i++) {
            if (this.auxCells[i].animationId > 0 && this.auxCells[i].variant >= 0) {
                this.auxCells[i].animation.update(frames);
                // A finished auxiliary animation is set back to frame 0, so it repeats.
                if (this.auxCells[i].animation.isFinished()) {
                    this.auxCells[i].animation.setFrame(0);
                }
            }
        }
        this.cellBuffer.update(frames);
        // Positions are recomputed after the frame step.
        layoutTemp();
    }

    /**
     * Setting either value to -1 leaves the slot out of painting, loading and unloading.
     */
    final void setCell(int index, int valueA, int valueB) {
        this.cells[index].animationId = valueA;
        this.cells[index].variant = valueB;
    }

    final void setAuxCell(int index, int valueA, int valueB) {
        this.auxCells[index].animationId = valueA;
        this.auxCells[index].variant = valueB;
    }

    final void layoutCells(int kind) {
        int effectiveKind = kind;
        // For kind 1, slot 0 switches to kind 0 when the draw from 0..999 is above 500, which is
        // 499 of 1000 draws.
        if (kind == 1 && MathUtil.randomRange(0, 1000) > 500) {
            effectiveKind = 0;
        }
        // Only slots 3, 0 and 1 get the new kind; slots 2 and 4 keep what they were playing.
        this.cells[3].animation.play(kind, true, 0);
        this.cells[0].animation.play(effectiveKind, true, 0);
        this.cells[1].animation.play(kind, true, 0);
        // Auxiliary slots start only for kind 1, and the second one only if its id is positive.
        if (kind == 1) {
            this.auxCells[0].animation.play(kind, false, 0);
            if (this.auxCells[1].animationId > 0) {
                this.auxCells[1].animation.play(kind, false, 0);
            }
        }
        int slot = this.cells[0].animation.animationId;
        // The overlay copies slot 0's animation and plays kind 3 only when slot 0 really plays
        // kind 1 and AnimationCache.frameCounts for it is above 3; otherwise id 0 turns it off.
        if (effectiveKind == 1 && AnimationCache.frameCounts[slot] > 3) {
            this.cellBuffer.load(slot, this.cells[0].variant);
            this.cellBuffer.play(3, true, 0);
        } else {
            this.cellBuffer.animationId = 0;
        }
        layoutTemp();
    }

    final void moveCursor(int x, int y) {
        this.cursor.set(x, y);
        layoutTemp();
    }

    /**
     * Pauses or resumes all seven slots and the overlay together.
     */
    public final void setAllPaused(boolean paused) {
        for (int i = 0; i < this.cells.length; i++) {
            this.cells[i].animation.paused = paused;
        }
        for (int i = 0; i < this.auxCells.length; i++) {
            this.auxCells[i].animation.paused = paused;
        }
        this.cellBuffer.paused = paused;
    }

    /**
     * Grows rect to cover the bounds of each populated main slot, measured by loading it into the
     * shared buffer at kind 0, then shifts the result by the cursor if asked.
     */
    public final void unionRects(Rect rect, boolean includeCursor) {
        for (int i = 0; i < this.cells.length; i++) {
            if (this.cells[i].animationId != -1 && this.cells[i].variant != -1) {
                sharedCellBuffer.load(this.cells[i].animationId, this.cells[i].variant);
                sharedCellBuffer.play(0, true, 0);
                sharedRect.clear();
                sharedCellBuffer.getBounds(sharedRect);
                // Bounds are offset by the shared static point, not by this layer's own cursor.
                sharedRect.translate(sharedCursor.posX, sharedCursor.posY);
                Rect src = sharedRect;
                Rect target = rect;
                // An empty source adds nothing, and an empty target simply becomes a copy of the
                // source.
                if (src.width != 0 && src.height != 0) {
                    if (target.width != 0 && target.height != 0) {
                        int left;
                        // Union: target (0,0,10,10) with source (5,5,10,10) gives left 0, top 0,
                        // right and bottom 15, so width and height are 15.
                        if (src.left < target.left) {
                            left = src.left;
                        } else {
                            left = target.left;
                        }
                        int top;
                        if (src.top < target.top) {
                            top = src.top;
                        } else {
                            top = target.top;
                        }
                        int srcRight = src.left + src.width;
                        int srcBottom = src.top + src.height;
                        int dstRight = target.left + target.width;
                        int dstBottom = target.top + target.height;
                        if (srcRight > dstRight) {
                            dstRight = srcRight;
                        }
                        if (srcBottom > dstBottom) {
                            dstBottom = srcBottom;
                        }
                        target.left = left;
                        target.top = top;
                        target.width = dstRight - target.left;
                        target.height = dstBottom - target.top;
                    } else {
                        Rect from = src;
                        Rect to = target;
                        target.left = from.left;
                        to.top = from.top;
                        to.width = from.width;
                        to.height = from.height;
                    }
                }
            }
        }
        if (includeCursor) {
            // The shift applies to the whole union, including any area rect held on entry.
            rect.translate(this.cursor.posX, this.cursor.posY);
        }
    }

    /**
     * Loads the same slots that unloadCells unloads, so calls to the two must stay paired.
     */
    public final void loadCells() {
        for (int i = 0; i < this.cells.length; i++) {
            if (this.cells[i].animationId != -1 && this.cells[i].variant != -1) {
                AnimationCache.load(this.cells[i].animationId, this.cells[i].variant);
            }
        }
        for (int i = 0; i < this.auxCells.length; i++) {
            if (this.auxCells[i].animationId != -1 && this.auxCells[i].variant != -1) {
                AnimationCache.load(this.auxCells[i].animationId, this.auxCells[i].variant);
            }
        }
    }

    /**
     * Uses the same -1 test as loadCells, so changing slot values between the two calls unloads a
     * different set from the one loaded.
     */
    public final void unloadCells() {
        for (int i = 0; i < this.cells.length; i++) {
            if (this.cells[i].animationId != -1 && this.cells[i].variant != -1) {
                AnimationCache.unload(this.cells[i].animationId, this.cells[i].variant);
            }
        }
        for (int i = 0; i < this.auxCells.length; i++) {
            if (this.auxCells[i].animationId != -1 && this.auxCells[i].variant != -1) {
                AnimationCache.unload(this.auxCells[i].animationId, this.auxCells[i].variant);
            }
        }
    }

    final void resetCellsState() {
        for (int i = 0; i < this.cells.length; i++) {
            if (this.cells[i].animationId != -1 && this.cells[i].variant != -1) {
                // Copies the stored id and variant onto the slot's animation, plays kind 0 from a
                // restart, and calls update(0) without advancing any frames.
                this.cells[i].animation.animationId = this.cells[i].animationId;
                this.cells[i].animation.setVariant(this.cells[i].variant);
                this.cells[i].animation.play(0, true, 0);
                this.cells[i].animation.restart();
                this.cells[i].animation.update(0);
            }
        }
        for (int i = 0; i < this.auxCells.length; i++) {
            if (this.auxCells[i].animationId != -1 && this.auxCells[i].variant != -1) {
                this.auxCells[i].animation.animationId = this.auxCells[i].animationId;
                this.auxCells[i].animation.setVariant(this.auxCells[i].variant);
                this.auxCells[i].animation.play(0, true, 0);
                this.auxCells[i].animation.restart();
                this.auxCells[i].animation.update(0);
            }
        }
        // Turns the overlay off.
        this.cellBuffer.animationId = 0;
        layoutTemp();
    }

    // Positions each slot at the running offset, starting from the cursor.
    private void layoutTemp() {
        tempCursor.set(this.cursor.posX, this.cursor.posY);
        for (int i = 0; i < this.cells.length; i++) {
            // Empty main slots are skipped and do not move the running point; cursor (10,20) with
            // slot 0 offset (5,0) places slot 1 at (15,20).
            if (this.cells[i].animationId != -1) {
                this.cells[i].animation.setPosition(tempCursor.posX, tempCursor.posY);
                this.cells[i].offset.compute();
                tempCursor.posX += this.cells[i].offset.dx;
                tempCursor.posY += this.cells[i].offset.dy;
            }
        }
        for (int i = 0; i < this.auxCells.length; i++) {
            // Auxiliary slots sit at the point reached after all main slots and do not move it; an
            // id of 0 also counts as empty here.
            if (this.auxCells[i].animationId != -1 && this.auxCells[i].animationId != 0) {
                this.auxCells[i].animation.setPosition(tempCursor.posX, tempCursor.posY);
                this.auxCells[i].offset.compute();
            }
        }
        // The overlay follows slot 0's position.
        this.cellBuffer.setPosition(this.cells[0].animation.x, this.cells[0].animation.y);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    static {
        sharedCellBuffer = new Animation((byte) 0);
        sharedRect = new Rect();
        sharedCursor = new Point();
        tempCursor = new Point();
    }
}
