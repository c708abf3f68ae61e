package com.melrelix.livesdk.utils;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// The loop ends only at the end of the stream, and neither stream is closed here.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.flush();
	}

	/**
	 * Writes the stream to the file; false when that fails.
	 */
	public static boolean saveStream(String path, InputStream in) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			copyStream(in, out);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Only the file is closed. The input stays open for the caller, and a failed copy
			// leaves a partly written file.
			closeStream(out);
		}
	}

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing left to do with it
			}
		}
	}
}
