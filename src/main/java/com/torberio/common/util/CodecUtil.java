package com.torberio.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torberio.fontsdk.bean.FontInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class CodecUtil {

	/** A file name for a url: the MD5 of the url in hex. */
	public static String hashName(String url) {
		// The same url always gives the same 32-character lower-case name.
		return com.torberio.core.util.CodecUtil.computeMd5(url);
	}

	/** -1 without a network, 1 wifi, 2 mobile; a system proxy adds 2 (3 and 4). */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not connected, both give -1.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		int type = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		// Only the http.proxyHost property is looked at: wifi through a proxy gives 3.
		return System.getProperty("http.proxyHost") == null ? type : type + 2;
	}

	/** 8 bytes, little-endian, as DataCache.readCache reads them back. */
	public static byte[] longToBytes(long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			// Byte i holds bits 8i to 8i+7: 0x0102 gives {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
			bytes[i] = (byte) (value >>> (8 * i));
		}
		return bytes;
	}

	/**
	 * The font list is a JSON array of fonts; unless allowAll is set, a font without a right is
	 * left out.
	 */
	public static List<FontInfo> parseFontList(String data, boolean allowAll) throws JSONException {
		JSONArray array = new JSONArray(data);
		List<FontInfo> list = new ArrayList<FontInfo>(array.length());
		for (int i = 0; i < array.length(); i++) {
			FontInfo info = new FontInfo(array.getJSONObject(i));
			// With allowAll false, a font whose right is empty is dropped.
			if (allowAll || info.getRight().length() > 0) {
				list.add(info);
			}
		}
		return list;
	}
}
