package com.melrelix.livesdk.modules.wallpaper;

import android.content.Context;
import android.database.Cursor;

import com.melrelix.livesdk.commons.preference.SettingsPreference;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperLocalTable;
import com.melrelix.livesdk.utils.StringUtils;

/**
 * The store's wallpapers: the current one, and the rows of the local table as wallpapers.
 */
public class WallpaperManager {

	private static final String KEY_CURRENT_WALLPAPER_ID = "current_wallpaper_id";

	private static WallpaperManager sInstance;

	private final SettingsPreference mPreference = new SettingsPreference();

	private WallpaperManager() {
	}

	public static synchronized WallpaperManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WallpaperManager();
		}
		return sInstance;
	}

	public void setCurrentWallpaperID(String wallpaperId) {
		mPreference.setStringValue(KEY_CURRENT_WALLPAPER_ID, wallpaperId);
	}

	public Wallpaper cursorToWallpaper(Cursor c) {
		Wallpaper wallpaper = new Wallpaper();
		wallpaper.setStrId(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_ID))));
		wallpaper.setStrName(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_NAME))));
		wallpaper.setStrWallpaperPath(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_PATH))));
		wallpaper.setPreviewPicturePath(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_PREVIEW_PATH))));
		return wallpaper;
	}
}
