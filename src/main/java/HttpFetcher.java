/*
 * Performs a blocking HTTP GET with optional request headers. On status 200 it reads the whole
 * body into memory and returns it as a DataInputStream over a byte array, so callers can keep
 * reading after the connection is closed. Any other status or any exception returns null, which
 * callers treat as failure.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpFetcher
{
	public static DataInputStream httpGet(String url, String[][] headers)
	{
		DataInputStream result = null;
		HttpConnection httpConn = null;
		DataInputStream connStream = null;
		try
		{
			httpConn = (HttpConnection)Connector.open(url);

			httpConn.setRequestMethod("GET");
			// Null entries in headers are skipped; each entry is a name and value pair.
			for (int i = 0; i < headers.length; ++i) {
                if (headers[i] != null)
                {
                    httpConn.setRequestProperty(headers[i][0], headers[i][1]);
                }
            }

			if (httpConn.getResponseCode() == 200)
			{
				connStream = httpConn.openDataInputStream();

				ByteArrayOutputStream buffer = new ByteArrayOutputStream();

				int read;
				// The body is read byte by byte until end of stream, so its size is bounded only
				// by memory.
				while ((read = connStream.read()) != -1)
				{
					buffer.write(read);
				}

				byte[] bytes = buffer.toByteArray();
				buffer.close();

				result = new DataInputStream(new ByteArrayInputStream(bytes));
			}
		}
		catch (Exception e) {}
		finally
		{
			// Closed on failure too, so a dropped network leaves no connection open.
			try
			{
				if (connStream != null)
					connStream.close();
				if (httpConn != null)
					httpConn.close();
			}
			catch (Exception e) {}
		}
		return result;
	}
}
