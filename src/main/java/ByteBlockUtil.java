// Util for swapping and overlaying byte blocks at offset 41
public final class ByteBlockUtil
{
	/**
	 * Exchanges source with the same-length run of target starting at index 41, so both arrays
	 * change; target must hold at least 41 + source.length bytes.
	 */
	public static void swapBlock(byte[] target, byte[] source)
	{
		for (int i = 0; i < source.length; ++i)
		{
			byte temp = target[(i + 41)];
			target[(i + 41)] = source[i];

			source[i] = temp;
		}
	}

	/**
	 * Returns a copy of base with overlay written from index 41, leaving base unchanged.
	 */
	public static byte[] overlayBlock(byte[] base, byte[] overlay)
	{
		byte[] result = new byte[base.length];
		System.arraycopy(base, 0, result, 0, base.length);

		System.arraycopy(overlay, 0, result, 41, overlay.length);
		return result;
	}
}
