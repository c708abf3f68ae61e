package com.melrelix.livesdk.modules.wallpaper.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The store's wallpaper groups as last fetched, one row a wallpaper with the _id of its group in
 * WallpaperGroupTable, at WALLPAPER_CACHE_URI; the columns are WallpaperLocalTable's.
 */
public class WallpaperCacheTable extends DatabaseTable {

	public static final String TABLE_NAME = "wallpaper_cache";
	public static final Uri WALLPAPER_CACHE_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);
	public static final int TABLE_VERSION = 1;

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public int getVersion() {
		return TABLE_VERSION;
	}

	@Override
	public void create(SQLiteDatabase db) {
		// "column" is quoted because COLUMN is an SQLite keyword. SQLite does not enforce
		// VARCHAR(20), so longer text is kept. IF NOT EXISTS makes a repeated create do nothing.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "wallpaperId VARCHAR(20),name VARCHAR(20),sourceType INTEGER default 0,\"column\" INTEGER default 0,"
				+ "author VARCHAR(20),size VARCHAR(20),iconUrl VARCHAR(20),url VARCHAR(20),iconPath VARCHAR(20),"
				+ "previewUrl VARCHAR(20),previewPath VARCHAR(20),path VARCHAR(20),downloadCount VARCHAR(20),"
				+ "updateTime INTEGER default 0,groupid INTEGER,is_system_default INTEGER default 0,tid VARCHAR(20))");
	}
}
