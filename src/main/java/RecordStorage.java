/*
 * Persists one byte array per disk number in a device record store named from a fixed prefix and
 * that number, always as record 1. Each method opens the store, works on it and closes it through
 * closeStore, and every failure is swallowed, so reads return false or null and writeRecord
 * returns false. writeRecord creates the store if opening it fails.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public final class RecordStorage
{
	private static String storeName(int disk)
	{
		return new StringBuffer().append("famfortunes2").append("_").append(String.valueOf(disk)).toString();
	}

	public static void deleteStore(int disk)
	{
		try
		{
			RecordStore.deleteRecordStore(storeName(disk));
		}
		catch (Exception exception)
		{
		}
	}

	public static boolean hasRecords(int disk)
	{
		RecordStore recordstore = null;
		int numRecords = 0;
		
		try
		{
			recordstore = RecordStore.openRecordStore(storeName(disk), false);
			numRecords = recordstore.getNumRecords();
		}
		catch (Exception exception)
		{
		}
		
		closeStore(recordstore);
		
		// A store that cannot be opened counts as empty.
		return numRecords != 0;
	}

	public static byte[] readRecord(int disk)
	{
		byte[] record = null;
		RecordStore recordstore = null;
		
		try
		{
			recordstore = RecordStore.openRecordStore(storeName(disk), false);
			// A missing store or record leaves record as null, which the caller receives.
			record = recordstore.getRecord(1);
		}
		catch (Exception exception)
		{
		}
		
		closeStore(recordstore);
		
		return record;
	}

	public static boolean writeRecord(int disk, byte[] array)
	{
		String store = storeName(disk);
		RecordStore recordStore = null;
		
		boolean ok = false;
		try
		{
			try
			{
				try
				{
					recordStore = RecordStore.openRecordStore(store, false);
				}
				catch (Exception e)
				{
					closeStore(null);
					recordStore = RecordStore.openRecordStore(store, true);
				}

				recordStore.setRecord(1, array, 0, array.length);
				ok = true;
			}
			catch (InvalidRecordIDException e1)
			{
				recordStore.addRecord(array, 0, array.length);
				ok = true;
			}
		}
		catch (Exception e1)
		{
		}
		
		closeStore(recordStore);
		
		return ok;
	}

	private static void closeStore(RecordStore recordstore)
	{
		if (recordstore != null)
			try
			{
				recordstore.closeRecordStore();
			}
			catch (Exception exception1)
			{
			}
	}
}
