/*
 * Drains an input stream into memory in 4096-byte reads and decodes the bytes as UTF-8.
 */
package net.obrivio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	private static final String TAG = StreamUtils.class.getSimpleName();
	public static String readToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		// The stream passed in is closed here after a full read, so callers must not reuse it.
		in.close();
		return out.toString("UTF-8");

	}
	
}
