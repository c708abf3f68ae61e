package com.torberio.fontsdk.bean;

import com.torberio.common.util.CodecUtil;
import com.torberio.fontsdk.SdkConfig;

import org.json.JSONObject;

/**
 * One font: its id, where it is fetched from, where its file is and the right it is granted with,
 * and what the store shows of it (name, author, size, downloads, preview and banner pictures).
 */
public final class FontInfo {

	private String fontId;
	private String url;
	private String filePath;
	private String right;
	private String name;
	private String author;
	private long size;
	private long downloads;
	private String preview;
	private String ownImg;
	private boolean hot;

	/**
	 * optString gives "" and optLong and optInt give 0 for a missing key, so no field is null.
	 * SdkConfig.cacheDir must already be set by FontSdk.
	 */
	public FontInfo(JSONObject json) {
		this.fontId = json.optString("fontid");
		// url must be read before filePath, whose default is built from url's hash.
		this.url = json.optString("url");
		this.right = json.optString("right");
		this.name = json.optString("name");
		this.author = json.optString("author");
		this.size = json.optLong("size");
		this.downloads = json.optLong("downloads");
		this.preview = json.optString("preview");
		this.ownImg = json.optString("ownimg");
		// Only the value 1 counts as hot. A missing "hot" key reads 0, which means false.
		this.hot = json.optInt("hot") == 1;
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

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public long getSize() {
		return size;
	}

	public long getDownloads() {
		return downloads;
	}

	/** The url of the font's preview picture. */
	public String getPreview() {
		return preview;
	}

	/** The url of the font's banner picture, empty for a font not in the banners. */
	public String getOwnImg() {
		return ownImg;
	}

	public boolean isHot() {
		return hot;
	}
}
