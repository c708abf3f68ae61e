package com.torberio.fontsdk.bean;

import com.torberio.common.util.CodecUtil;
import com.torberio.fontsdk.SdkConfig;

import org.json.JSONObject;

/**
 * One font: its id, where it is fetched from, where its file is and the right it is granted with.
 */
public final class FontInfo {

	private String fontId;
	private String url;
	private String filePath;
	private String right;

	public FontInfo(JSONObject json) {
		this.fontId = json.optString("fontid");
		this.url = json.optString("url");
		this.right = json.optString("right");
		// A font that has no file yet is stored in the cache under its url's hash.
		this.filePath = json.optString("path", SdkConfig.cacheDir + CodecUtil.hashName(url) + ".dat");
	}

	public String getFontId() {
		return fontId;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getRight() {
		return right;
	}
}
