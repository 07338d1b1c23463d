/**
 * What the player has unlocked and played, and the current game's theme order and question counts.
 * Kept in record store 0 as 12 bytes: the two masks, the order, the counts.
 */
public final class Progress
{
	public static int unlockedMask = 1;
	public static int playedMask;
	public static int[] order = {0, 1, 2, 3, 4};
	public static int[] randomCounts = {3, 3, 3, 3, 3};

	public static void load()
	{
		byte[] record = RecordStorage.readRecord(0);
		// A missing or short record keeps the defaults above.
		if (record == null || record.length < 12)
			return;
		unlockedMask = record[0];
		playedMask = record[1];
		for (int i = 0; i < 5; i++)
		{
			// Bytes 2 to 6 hold the order and bytes 7 to 11 the counts.
			order[i] = record[2 + i];
			randomCounts[i] = record[7 + i];
		}
	}

	public static boolean save()
	{
		byte[] record = new byte[12];
		// Each value is cut to its low 8 bits, and bytes load back signed.
		record[0] = (byte) unlockedMask;
		record[1] = (byte) playedMask;
		for (int i = 0; i < 5; i++)
		{
			record[2 + i] = (byte) order[i];
			record[7 + i] = (byte) randomCounts[i];
		}
		return RecordStorage.writeRecord(0, record);
	}
}
