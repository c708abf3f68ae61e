package com.melrelix.livesdk.modules.wallpaper;

import java.io.Serializable;

/**
 * A store wallpaper: its id, name, the picture's file and its preview's.
 */
public class Wallpaper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strId = "";
	private String strName = "";
	private String strWallpaperPath = "";
	private String previewPicturePath = "";

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrWallpaperPath() {
		return strWallpaperPath;
	}

	public void setStrWallpaperPath(String strWallpaperPath) {
		this.strWallpaperPath = strWallpaperPath;
	}

	public String getPreviewPicturePath() {
		return previewPicturePath;
	}

	public void setPreviewPicturePath(String previewPicturePath) {
		this.previewPicturePath = previewPicturePath;
	}
}
