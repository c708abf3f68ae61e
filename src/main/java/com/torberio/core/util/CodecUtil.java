package com.torberio.core.util;

import com.torberio.fontsdk.bean.FontInfo;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodecUtil {

	/** The MD5 of the string's UTF-8 bytes, in lower-case hex. */
	public static String computeMd5(String text) {
		try {
			// UTF-8 so the hash does not depend on the device's default charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking keeps negative bytes to two digits: -1 gives "ff", not "ffffffff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on the platform, so the checked exceptions are only
			// wrapped.
			throw new IllegalStateException(e);
		}
	}

	public static FontInfo parseFontInfo(String json) throws JSONException {
		return new FontInfo(new JSONObject(json));
	}
}
