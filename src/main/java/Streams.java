import java.io.DataInputStream;
import java.io.IOException;

public final class Streams
{
	// Reads exactly n bytes, or throws when the stream ends first.
	public static byte[] readBytes(DataInputStream in, int n) throws IOException
	{
		// A negative n throws here; zero returns an empty array without reading.
		byte[] bytes = new byte[n];
		in.readFully(bytes);
		return bytes;
	}
}
