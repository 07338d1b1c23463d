/*
 * Zooms a board in through a chain of scale stages, then runs a second chain for the optional
 * bottom marker, then lets the wrapped menu text advance, and finally plays a result flash before
 * showing two selectable option buttons. loadQuestion sets the board and marker and restarts the
 * chains, drawWrapped lays out the text, and setButtonLabels arms the result stage. update starts
 * each stage only once the one before it is done. When the flash finishes, update registers the
 * buttons' hit regions under HitRegions.optionBubbleKey, which clearResult and resetDisplay
 * remove. All instances share one static scratch rectangle for board layout.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Screen showing a board that zooms in, an optional marker on its bottom edge, wrapped menu text,
 * and two option buttons that appear after a result flash. update(millis) advances it all, and
 * render draws it.
 */
public final class GameScreen
{
    private Point position = new Point();
    private int width;
    private int height;
    private Board board;
    private LabelWidget marker;
    /**
     * Zoom chain whose value is the board's scale, with 1024 as full size. layoutBoard reads it
     * only while it is unfinished.
     */
    private Animator[] slideAnims;
    /**
     * With a marker, update holds back the menu text until this chain is done. Only its done state
     * is read here.
     */
    private Animator[] fadeAnims;
    /**
     * Four entries, because setButtonLabels builds it with a hold. Its value becomes the board
     * scroll during the result flash.
     */
    private Animator[] flashAnims;
    private ScrollingText menu;
    /**
     * Marker x relative to position. scrollTo keeps it at least one font height from each board
     * edge.
     */
    private int scrollX;
    private boolean active;
    private boolean hasMarker;
    private boolean hasResult;
    private boolean paused;
    private TextBuffer[] buttons;
    private LabelWidget hintMarker;
    /**
     * Set once the result flash finishes. setActive needs it to show the buttons again.
     */
    private boolean complete;
    /**
     * Index of the highlighted button; a negative value hides the hint.
     */
    private int selected;
    /**
     * Shared by all instances, and cleared at each layoutBoard call before being filled and passed
     * to the board.
     */
    private static Rect scratchRect;

    public final void setPaused(final boolean paused) {
        this.paused = paused;
    }

    public final boolean isActive() {
        return this.active;
    }

    public GameScreen() {
        this.board = new Board();
        this.marker = new LabelWidget();
        this.slideAnims = new Animator[3];
        this.fadeAnims = new Animator[3];
        this.flashAnims = new Animator[4];
        this.menu = new ScrollingText();
        // The slide and fade chains both have three entries, so one loop over fadeAnims.length
        // builds both.
        for (int i = 0; i < this.fadeAnims.length; ++i) {
            this.slideAnims[i] = new Animator();
            this.fadeAnims[i] = new Animator();
        }
        for (int j = 0; j < this.flashAnims.length; ++j) {
            this.flashAnims[j] = new Animator();
        }
        this.buttons = new TextBuffer[2];
        this.hintMarker = new LabelWidget();
        for (int k = 0; k < this.buttons.length; ++k) {
            this.buttons[k] = new TextBuffer(Assets.font);
        }
        // Must run after buttons and hintMarker exist, since clearResult writes to both.
        this.resetGame();
    }

    public final void resetGame() {
        this.position.reset();
        this.height = 0;
        this.width = 0;
        this.active = true;
        this.scrollX = 0;
        this.clearResult();
    }

    public final void setMenuBackdrop(final Backdrop backdrop) {
        this.menu.moveCursor(backdrop, 3, true);
    }

    public final boolean isIdle() {
        // True when the zoom chain has finished and, if a marker is shown, the marker chain as
        // well.
        return (this.slideAnims == null || this.slideAnims[0].isDone()) && (!this.hasMarker || this.fadeAnims[0].isDone());
    }

    public final boolean isSettled() {
        // Also waits for the menu page to finish and for any armed result flash.
        return this.isIdle() && this.menu.isPageFinished() && (!this.hasResult || this.flashAnims[0].isDone());
    }

    public final int getScrollOffset() {
        return this.height + this.getMarkerOffset();
    }

    public final int getMarkerOffset() {
        return this.hasMarker ? this.marker.width : 0;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getButtonSpan() {
        // Twice the first button's line height. setButtonLabels uses it as the distance the
        // result flash adds to height.
        return this.buttons[0].getLineHeight() << 1;
    }

    public final int getSelected() {
        return this.selected;
    }

    public final boolean isComplete() {
        return this.complete;
    }

    public final boolean isShowingResult() {
        return this.hasResult;
    }

    public final void loadQuestion(final Backdrop background, final int boardDate, final Backdrop markerBg, final Backdrop hintBg) {
        this.board.setBackdrop(background, boardDate);
        if (markerBg == null) {
            this.hasMarker = false;
        }
        else {
            this.hasMarker = true;
            this.marker.setImage(markerBg, 1, 0);
            // Starts the marker at the left limit that scrollTo enforces.
            this.scrollX = this.board.font.getHeight();
        }
        this.hintMarker.setImage(hintBg, 0, 0);
        this.resetAnimations();
        // resetAnimations has just restarted the chains. Finishing the zoom and marker chains here
        // makes isIdle true at once, so update lets the menu text run without waiting.
        if (this.slideAnims != null) {
            this.slideAnims[0].finish();
        }
        this.fadeAnims[0].finish();
        this.layoutBoard(0);
        this.updateMarker();
    }

    public final void render(final Graphics g) {
        // Nothing is drawn while inactive.
        if (!this.active) {
            return;
        }
        this.board.paint(g);
        if (this.hasMarker) {
            this.marker.draw();
        }
        this.menu.paint(g);
        this.buttons[0].paint(g);
        this.buttons[1].paint(g);
        this.hintMarker.draw();
    }

    public final void update(final int millis) {
        this.marker.visible = false;
        this.layoutBoard(millis);
        if (this.slideAnims == null || this.slideAnims[0].isDone()) {
            this.menu.setVisible(this.active);
            // Without a marker the text advances as soon as the zoom ends; with one, only after
            // the marker chain is done.
            if (!this.hasMarker) {
                this.menu.update(millis);
            }
            else {
                this.marker.visible = this.active;
                this.fadeAnims[0].advance(millis);
                if (this.fadeAnims[0].isDone()) {
                    this.menu.update(millis);
                }
            }
            if (this.hasResult && this.menu.isPageFinished()) {
                // The flash starts only after the menu page has finished. moveCursor(null, 0,
                // false) is repeated on each tick until the flash is done.
                if (!this.flashAnims[0].isDone()) {
                    this.menu.moveCursor(null, 0, false);
                    this.flashAnims[0].advance(millis);
                    if (this.flashAnims[0].isDone()) {
                        this.buttons[0].dirty = true;
                        this.buttons[1].dirty = true;
                        this.hintMarker.visible = true;
                        this.complete = true;
                        // The buttons are stacked under the menu's bottom edge, and x centres a
                        // span made of the two line heights. For example, width 200 and line
                        // heights 16 and 16 give span 32 and x 84.
                        final int span = this.buttons[0].getLineHeight() + this.buttons[1].getLineHeight();
                        final int y = this.menu.getTop() + this.menu.getHeight();
                        final int x = (this.width - span) / 2;
                        this.buttons[0].setOrigin(x, y);
                        this.buttons[1].setOrigin(x, y + this.buttons[0].getLineHeight());
                        final Action[] regions = new Action[2];
                        // Removing the key first keeps a repeated finish from registering a second
                        // set. Each region gets its own activation code.
                        HitRegions.unregister(HitRegions.optionBubbleKey);
                        regions[0] = Action.create(x, y, this.buttons[0].getTextWidth(), this.buttons[0].getLineHeight());
                        Action.activate(regions[0], 131072);
                        regions[1] = Action.create(x, y + this.buttons[0].getLineHeight(), this.buttons[1].getTextWidth(), this.buttons[1].getLineHeight());
                        Action.activate(regions[1], 131073);
                        HitRegions.register(HitRegions.optionBubbleKey, regions);
                        HitRegions.activate(HitRegions.optionBubbleKey);
                        // Puts the hint beside the first button.
                        this.selectButton(0);
                    }
                    // Also runs on the finishing tick, so the scroll lands on the chain's last
                    // value.
                    this.board.setScroll(this.flashAnims[0].getValue());
                }
                else if (KeyInput.isPressed(256) || KeyInput.isPressed(128)) {
                    // Either key steps the selection, which wraps from 1 back to 0 with two
                    // buttons.
                    this.selectButton((this.selected + 1) % this.buttons.length);
                }
            }
        }
        if (this.hasMarker) {
            this.marker.update(millis);
        }
        // Repositions the marker on every tick, after scrollX or the board may have changed.
        this.updateMarker();
    }

    public final void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public final void setPosition(final int x, final int y) {
        // The menu sits one font height inside the board's top-left corner.
        this.menu.setPosition(x + this.board.font.getHeight(), y + this.board.font.getHeight());
        this.position.set(x, y);
    }

    /**
     * x is absolute. scrollX is kept relative to position and clamped so the marker stays one
     * font height inside each board edge. For example, with posX 10, marker 20, font height 12 and
     * board 200, x = 30 gives 12 and x = 250 gives 168.
     */
    public final void scrollTo(final int x) {
        // Subtracting the marker width makes x the marker's right edge. Before clamping, the
        // marker's left edge, position.posX + scrollX, equals x minus the marker width.
        this.scrollX = x - this.marker.getWidth() - this.position.posX;
        if (this.scrollX < this.board.font.getHeight()) {
            this.scrollX = this.board.font.getHeight();
        }
        else if (this.scrollX + this.marker.getWidth() > this.board.width - this.board.font.getHeight()) {
            this.scrollX = this.board.width - (this.marker.getWidth() + this.board.font.getHeight());
        }
    }

    final void drawWrapped(final char[] text, final int width, final int height) {
        final Backdrop panelLeft = Assets.panelLeft;
        final Backdrop panelMid = Assets.panelMid;
        final Backdrop panelRight = Assets.panelRight;
        this.menu.initialize(Assets.font, panelLeft, panelMid, panelRight, false, true);
        // Two font-height insets plus 5; a font height of 12 gives 29, which is taken off both the
        // text width and the text height.
        final int margin = (this.board.font.getHeight() << 1) + 5;
        this.menu.setTypewriter(this.paused);
        // Width 0 keeps the current size and fits the text inside it.
        if (width == 0) {
            this.menu.setText(text, this.width - margin, this.height - margin, true);
        }
        else {
            // A height of 0 is passed as 0 rather than made negative by the margin. The board then
            // takes the text's height plus the margin, and this screen's size follows the board.
            this.menu.setText(text, width - margin, (height == 0) ? height : (height - margin), true);
            this.board.setSize(width, this.menu.getHeight() + margin);
            this.width = width;
            this.height = this.board.height;
        }
        this.menu.setPosition(this.position.posX + this.board.font.getHeight(), this.position.posY + this.board.font.getHeight());
    }

    public final void setButtonLabels(final int id, final int id2) {
        this.buttons[0].setChars(ResourceArchive.getString(id).toCharArray());
        this.buttons[1].setChars(ResourceArchive.getString(id2).toCharArray());
        this.hasResult = true;
        // Hold 100 makes configureThree fill all four flash entries. For example, height 100 and
        // span 32 give target 132 and overshoot 3, so after the hold the scroll goes 100, 135,
        // 129, 132 at rates 250, 83 and 62.
        Animator.configureThree(this.flashAnims, this.height, this.height + this.getButtonSpan(), 250, 100);
    }

    public final void fitWidth(final int minWidth) {
        this.menu.measureWidth();
        // Text width plus one font height on each side, raised to minWidth unless minWidth is 0,
        // and applied only when narrower than the current width. For example, text 150 and font 12
        // give 174, and minWidth 180 raises that to 180; a screen 200 wide takes it and one 170
        // wide ignores it.
        int fitted = this.menu.getWidth() + (this.board.font.getHeight() << 1);
        if (minWidth != 0 && fitted < minWidth) {
            fitted = minWidth;
        }
        if (fitted < this.width) {
            this.board.setWidth(fitted);
            this.width = fitted;
        }
    }

    public final void resetAnimations() {
        // Scale starts at half size, passes full size to 1200, drops under it to 850, then settles
        // at 1024.
        this.slideAnims[0].configure(512, 1200, 3000, 0);
        this.slideAnims[1].configure(1200, 850, 3200, 0);
        this.slideAnims[2].configure(850, 1024, 3200, 0);
        this.slideAnims[0].next = this.slideAnims[1];
        this.slideAnims[1].next = this.slideAnims[2];
        this.slideAnims[2].next = null;
        // The marker chain starts from the marker's current width.
        Animator.configureThree(this.fadeAnims, this.marker.width, 2, 200, 0);
        this.menu.setVisible(false);
        // With the zoom restarted, this sets the board to half size, centred in its area.
        this.layoutBoard(0);
        this.updateMarker();
    }

    public final void setActive(final boolean active) {
        this.active = active;
        this.menu.setVisible(active);
        // The marker shows only when the screen is active and the zoom is done.
        if (active && (this.slideAnims == null || this.slideAnims[0].isDone())) {
            this.marker.visible = true;
        }
        else {
            this.marker.visible = false;
        }
        // The buttons and hint return only if the result was already completed and its flash is
        // done.
        if (active && this.complete && this.flashAnims[0].isDone()) {
            this.buttons[0].dirty = true;
            this.buttons[1].dirty = true;
            this.hintMarker.visible = true;
        }
        else {
            this.buttons[0].dirty = false;
            this.buttons[1].dirty = false;
            this.hintMarker.visible = false;
        }
    }

    private void updateMarker() {
        if (this.slideAnims == null || this.slideAnims[0].isDone()) {
            this.marker.visible = this.active;
        }
        else {
            this.marker.visible = false;
        }
        if (this.hasMarker) {
            final int height = this.board.font.getHeight();
            // Places the marker scrollX from the left edge, with its y one font height above the
            // board's bottom edge.
            this.marker.setPosition(this.position.posX + this.scrollX, this.board.originY + this.board.height - height);
        }
    }

    public final void clearResult() {
        this.hasResult = false;
        this.complete = false;
        this.buttons[0].dirty = false;
        this.buttons[1].dirty = false;
        this.hintMarker.visible = false;
        // Also clears paused, which drawWrapped passes to the menu's typewriter setting.
        this.paused = false;
        HitRegions.unregister(HitRegions.optionBubbleKey);
    }

    public static void resetDisplay() {
        // Removes the option hit regions without touching any instance's state.
        HitRegions.unregister(HitRegions.optionBubbleKey);
    }

    private void layoutBoard(final int millis) {
        GameScreen.scratchRect.clear();
        // Without a zoom chain, the board fills the whole area.
        if (this.slideAnims == null) {
            GameScreen.scratchRect.left = this.position.posX;
            GameScreen.scratchRect.top = this.position.posY;
            GameScreen.scratchRect.width = this.width;
            GameScreen.scratchRect.height = this.height;
            this.board.setRect(GameScreen.scratchRect);
            return;
        }
        // Once the zoom is done, the board keeps the rectangle last set here.
        if (!this.slideAnims[0].isDone()) {
            this.slideAnims[0].advance(millis);
            // Scale factor is 10-bit fixed point (1024 == full size).
            final int scale = this.slideAnims[0].getValue();
            final int scaledWidth = this.width * scale;
            final int scaledHeight = this.height * scale;
            // Centres the scaled board: width 200 at scale 512 gives a board 100 wide, starting 50
            // to the right of posX.
            GameScreen.scratchRect.left = this.position.posX + (this.width - (scaledWidth >> 10)) / 2;
            GameScreen.scratchRect.top = this.position.posY + (this.height - (scaledHeight >> 10)) / 2;
            GameScreen.scratchRect.width = scaledWidth >> 10;
            GameScreen.scratchRect.height = scaledHeight >> 10;
            this.board.setRect(GameScreen.scratchRect);
        }
    }

    public final void selectButton(final int selected) {
        this.selected = selected;
        // A negative index only hides the hint, and it stays stored as selected.
        if (selected < 0) {
            this.hintMarker.visible = false;
            return;
        }
        final TextBuffer textBuffer = this.buttons[this.selected];
        // The hint sits one and a half hint widths left of the button, centred on the button's
        // line height.
        this.hintMarker.setPosition(textBuffer.getOriginX() - this.hintMarker.getWidth() * 3 / 2, textBuffer.getOriginY() + (textBuffer.getLineHeight() - this.hintMarker.width) / 2);
    }

    static {
        GameScreen.scratchRect = new Rect();
    }
}
