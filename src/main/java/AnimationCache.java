import java.io.DataInputStream;

/**
 * Animation sets. A set's data entry (ANIM_DATA + set) holds an unsigned byte count of animations;
 * each animation is an unsigned byte frame count and, per frame, short source y in the strip,
 * unsigned byte width and height, signed byte x and y offsets from the sprite's position, signed
 * byte x and y of where the next part of a figure starts, and an unsigned short duration in ms.
 * Each variant of a set has its own frame strip (ANIM_IMAGES + set * 8 + variant).
 */
public final class AnimationCache
{
	public static final int SETS = 32;
	public static final int ANIM_DATA = 0x200D0400;
	public static final int ANIM_IMAGES = 0x200D0500;
	// The number of animations in each set, known once the set's data is read.
	public static int[] frameCounts = new int[SETS];
	private static int[][][] animations = new int[SETS][][];
	private static Backdrop[][] images = new Backdrop[SETS][8];

	public static void load(int setId, int variant)
	{
		animations(setId);
		if (images[setId][variant] == null)
		{
			// Each set has eight variant slots: set 3, variant 2 reads ANIM_IMAGES + 26. A missing
			// strip stays null and is tried again on the next load.
			byte[] bytes = CombinedResources.readCombined(ANIM_IMAGES + setId * 8 + variant);
			if (bytes != null)
				images[setId][variant] = new Backdrop(bytes);
		}
	}

	public static void unload(int setId, int variant)
	{
		images[setId][variant] = null;
		ResourceArchive.evict(ANIM_IMAGES + setId * 8 + variant);
	}

	static Backdrop image(int setId, int variant)
	{
		return images[setId][variant];
	}

	// Frames of every animation in the set: each row is 8 values per frame, as laid out above.
	static int[][] animations(int setId)
	{
		// setId must be 0 to SETS - 1; this check is outside the try, so a bad id throws.
		if (animations[setId] == null)
		{
			try
			{
				DataInputStream in = ResourceArchive.openStream(ANIM_DATA + setId);
				// Each frame is 10 bytes in the entry and 8 ints here; an animation of 3 frames
				// takes 1 + 30 bytes.
				int[][] set = new int[in.readUnsignedByte()][];
				for (int a = 0; a < set.length; a++)
				{
					int[] frames = set[a] = new int[in.readUnsignedByte() * 8];
					for (int f = 0; f < frames.length; f += 8)
					{
						frames[f] = in.readShort();
						frames[f + 1] = in.readUnsignedByte();
						frames[f + 2] = in.readUnsignedByte();
						for (int i = 3; i < 7; i++)
							frames[f + i] = in.readByte();
						frames[f + 7] = in.readUnsignedShort();
					}
				}
				in.close();
				animations[setId] = set;
				// frameCounts is set only after a full read; a set that fails keeps 0.
				frameCounts[setId] = set.length;
			}
			catch (Exception e)
			{
				// A set that cannot be read stays empty rather than being read again each frame.
				animations[setId] = new int[0][];
			}
		}
		return animations[setId];
	}
}
