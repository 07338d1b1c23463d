/**
 * The font, the images handed to the text widgets, and the resource ids the screens use. Archive
 * 11 (/b) holds the index and the interface art, archive 12 (/c) the English strings (reached
 * through the language group as archive 255), archive 13 (/d) the animation sets.
 */
public final class Assets
{
	// Glyph sheet through indexTable[0] (white sheet, indexTable[2] recolours it), then the metrics.
	public static final long FONT = 0x06000000L << 32 | 0x200B0011L;
	/**
	 * Ids keep the archive in bits 16 to 23: 0x0B is 11, 0x0D is 13, 0xFF the language group.
	 */
	public static final int UP_ARROW = 0x200B0012;
	public static final int DOWN_ARROW = 0x200B0013;
	public static final int PAGE_CURSOR = 0x200B0014;
	public static final int BOX_NORMAL = 0x200B0015;
	public static final int BOX_HOVER = 0x200B0016;
	public static final int BOX_PRESSED = 0x200B0017;
	public static final int HELP_TEXT = 0x20FF0100;
	public static final int NAME_PROMPT = 0x20FF0101;
	public static final int AVATAR_PROMPT = 0x20FF0102;
	public static final int THEME_PROMPT = 0x20FF0103;
	public static final int THEME_LOCKED = 0x20FF0104;
	public static final int OK = 0x20FF0105;
	/**
	 * Five theme names, THEME_NAMES + 0 to + 4; AVATAR_MISSING follows them.
	 */
	public static final int THEME_NAMES = 0x20FF0106;
	public static final int AVATAR_MISSING = 0x20FF010B;
	public static final int PASS = 0x20FF010C;
	public static final int SAY_RIGHT = 0x20FF010D;
	public static final int SAY_STRIKE = 0x20FF010E;
	public static final int SAY_STEAL = 0x20FF010F;
	public static final int SAY_STOLEN = 0x20FF0110;
	public static final int SAY_KEPT = 0x20FF0111;
	public static final int SAY_ALL_FOUND = 0x20FF0112;
	public static final int SAY_PASSED = 0x20FF0113;
	public static final int SAY_TOTAL = 0x20FF0114;
	public static final int PLAY_ON = 0x20FF0115;
	public static final int QUIT = 0x20FF0116;
	// One per theme: a byte count, then the questions as Question.readFrom reads them.
	public static final int QUESTIONS = 0x20FF0200;
	public static final int SOUND_RIGHT = 0x200B0030;
	public static final int SOUND_STRIKE = 0x200B0031;
	public static final int SOUND_RESULT = 0x200B0032;

	public static BitmapFont font;
	public static Backdrop panelLeft;
	public static Backdrop panelMid;
	public static Backdrop panelRight;
	public static Backdrop normalBackdrop;
	public static Backdrop hoverBackdrop;
	public static Backdrop pressedBackdrop;

	public static void load()
	{
		font = new BitmapFont(FONT);
		// The panel images are the up arrow, down arrow and page cursor art.
		panelLeft = image(UP_ARROW);
		panelMid = image(DOWN_ARROW);
		panelRight = image(PAGE_CURSOR);
		normalBackdrop = image(BOX_NORMAL);
		hoverBackdrop = image(BOX_HOVER);
		pressedBackdrop = image(BOX_PRESSED);
		// The interface set: scroll arrows and popups.
		AnimationCache.load(0, 0);
		SoundPlayer.preload(SOUND_RIGHT);
		SoundPlayer.preload(SOUND_STRIKE);
		SoundPlayer.preload(SOUND_RESULT);
	}

	public static Backdrop image(int id)
	{
		// Backdrop reads data.length, so the resource must exist; a null from loadBytes throws
		// here.
		return new Backdrop(ResourceArchive.loadBytes(id));
	}
}
