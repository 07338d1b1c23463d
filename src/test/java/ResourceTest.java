/*
 * Checks the resource archive after its index is loaded and group "xx" selected: string lookup and
 * misses, entries read again with caching off, a combined entry made from a base and an overlay,
 * and integer lists.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceTest {
    @BeforeClass
    public static void setUp() {
        Emulator.setUp();
        ResourceArchive.loadIndex();
        ResourceArchive.selectGroup("xx");
    }

    @Test
    public void indexAndGroupRelativeStrings() {
        assertEquals("en", ResourceArchive.entryNames[ResourceArchive.currentIndex]);
        assertTrue(ResourceArchive.getString(Assets.HELP_TEXT).startsWith("HOW TO PLAY"));
        // With rawIds on, getString returns the id's decimal text instead of the string.
        ResourceArchive.rawIds = true;
        assertEquals(String.valueOf(Assets.HELP_TEXT), ResourceArchive.getString(Assets.HELP_TEXT));
        ResourceArchive.rawIds = false;
        assertNull(ResourceArchive.getString(0));
        assertNull("a missing plain resource", ResourceArchive.getString(0x7ABC));
        assertNull("a packed entry its archive does not hold", ResourceArchive.loadBytes(0x200B7ABC));
    }

    @Test
    public void entriesBehindTheStreamReopenTheArchive() {
        // With the cache off, UP_ARROW is read after BOX_PRESSED, so it lies before the stream's
        // position and the test expects the archive to be reopened for it.
        ResourceArchive.noCache = true;
        byte[] later = ResourceArchive.loadBytes(Assets.BOX_PRESSED);
        byte[] earlier = ResourceArchive.loadBytes(Assets.UP_ARROW);
        ResourceArchive.noCache = false;
        assertEquals((byte) 0x89, later[0]);
        assertEquals((byte) 0x89, earlier[0]);
        assertEquals('P', earlier[1]);
    }

    @Test
    public void combinedEntryOverlaysThePalette() {
        byte[] base = ResourceArchive.loadBytes(0x200B0010);
        byte[] overlay = ResourceArchive.loadBytes(0x200B0018);
        byte[] combined = CombinedResources.readCombined(0x06000000);
        assertEquals(base.length, combined.length);
        // The combined bytes are the base with the overlay written from offset 41, so combined[41]
        // equals overlay[0] and every byte outside that span is the base's.
        for (int i = 0; i < combined.length; i++)
            assertEquals(i >= 41 && i < 41 + overlay.length ? overlay[i - 41] : base[i], combined[i]);
        int overlayId = ResourceArchive.indexTable[2];
        // The index entry is swapped for a missing id and restored in finally, so later tests see
        // the real table.
        ResourceArchive.indexTable[2] = 0x7ABC;
        try {
            assertArrayEquals("an overlay that is missing leaves the base", base, CombinedResources.readCombined(0x06000000));
        } finally {
            ResourceArchive.indexTable[2] = overlayId;
        }
    }

    @Test
    public void intLists() {
        int[] ids = ResourceArchive.getIntArray(0x0800000B);
        boolean found = false;
        for (int i = 0; i < ids.length; i++)
            found |= ids[i] == 0x200B05AF;
        assertTrue("the archive listing holds the index", found);
        // A plain id that is not a list comes back as a one-element array of itself.
        assertArrayEquals(new int[]{Assets.UP_ARROW}, ResourceArchive.getIntArray(Assets.UP_ARROW));
    }
}
