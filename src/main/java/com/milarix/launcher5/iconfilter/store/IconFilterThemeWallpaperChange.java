/*
 * Broadcast action names announcing a finished theme or wallpaper download. The extra keys that go
 * with them carry the item's id, file path, title, preview path and type.
 */
package com.milarix.launcher5.iconfilter.store;

/**
 * 通知
 */
public class IconFilterThemeWallpaperChange {
	/**
	 * 主题下载完成的广播
	 */
	public static final String THEME_DOWNLOAD_ACTION = "com.milarix.iconfilter.theme_download";
	/**
	 * 壁纸下载完成的广播
	 */
	public static final String WALLPAPER_DOWNLOAD_ACTION = "com.milarix.iconfilter.wallpaper_download";
	/**
	 * Theme extras; a sender and a receiver must use the same keys.
	 */
	public static final String THEME_ID_PARAM = "theme_id";
	public static final String THEME_PATH_PARAM = "theme_path";
	public static final String THEME_TITLE_PARAM = "theme_title";
	public static final String THEME_PREVIEW_PATH_PARAM = "theme_themePreviewPath";
	public static final String THEME_TYPE_PARAM = "theme_type";

	/**
	 * Wallpaper extras mirror the theme ones, field for field.
	 */
	public static final String WALLPAPER_ID_PARAM = "wallpaper_id";
	public static final String WALLPAPER_PATH_PARAM = "wallpaper_path";
	public static final String WALLPAPER_TITLE_PARAM = "wallpaper_title";
	public static final String WALLPAPER_PREVIEW_PATH_PARAM = "wallpaper_previewPath";
	public static final String WALLPAPER_TYPE_PARAM = "wallpaper_type";
}
