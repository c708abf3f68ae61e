package com.melrelix.livesdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class CompressUtil {

	/**
	 * GZIP-compresses the bytes; null when that fails.
	 */
	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			GZIPOutputStream out = new GZIPOutputStream(bytes);
			out.write(data);
			// Closing writes the GZIP trailer, so it must come before toByteArray or the output is
			// cut short.
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
