/*
 * Fetches the current server time once over HTTP as a decimal number, stores it as a long, and
 * sets synced or failed flags that callers poll. A configured override string skips the network
 * and is decoded through NetworkConfig instead. With networking disabled, nothing changes.
 */
import java.io.DataInputStream;

// 提取服务器时间
public final class NetTimeClock
{
	public static boolean synced = false;
	public static boolean failed = false;
	private static long netTimeMillis = 0;
	public static String timeUrl = "http://time.example/api/getnettime.jsp";

	private static DataInputStream responseStream = null;

	//开始连接并拿到服务器时间
	public static void syncTime()
	{
		if (!NetworkConfig.enabled) {
            return;
        }

		if (Engine.netTimeOverride != null)
		{
			netTimeMillis = NetworkConfig.decodeNetTime(Integer.parseInt(Engine.netTimeOverride));
			synced = true;
			return;
		}

		responseStream = null;
		try
		{
			String[][] headers = { { "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" }, { "Content-Type", "application/octet-stream" }, { "Connection", "close" } };

			// The whole body is read as text, trimmed and parsed; a parse error lands in the catch
			// and leaves synced false.
			if ((responseStream = HttpFetcher.httpGet(timeUrl, headers)) != null)
			{
				StringBuffer sb = new StringBuffer();
				int c;
				while ((c = responseStream.read()) != -1)
				{
					sb.append((char)c);
				}

				netTimeMillis = Long.parseLong(sb.toString().trim());
				synced = true;
			}
			else
			{
				synced = false;
				failed = true;
			}
		}
		catch (Exception e) {
			synced = false;
			e.printStackTrace();
		}
		finally
		{
			closeStream();
		}
	}

	//网络时间的几个控制
	public static long getNetTime()
	{
		return netTimeMillis;
	}

	public static boolean hasFailed()
	{
		return failed;
	}

	public static boolean isSynced()
	{
		return synced;
	}

	public static void closeStream()
	{
		try
		{
			// This runs from syncTime's finally block. When no stream was obtained it marks the
			// sync failed, while an open stream is simply closed.
			if (responseStream != null)
			{
				responseStream.close();
				return;
			}

			synced = false;
			failed = true;
		}
		catch (Exception e)
		{
		}
	}
}
