package com.melrelix.livesdk.modules.app.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The store's lists as last fetched: one row an app, in the server's order, by column (and
 * category for column 10) and source type.
 */
public class AppCacheTable extends DatabaseTable {

	public static final String TABLE_NAME = "app_cache";
	public static final int TABLE_VERSION = 1;
	/**
	 * All cache reads, writes and batches go through this URI under the shared provider's
	 * authority.
	 */
	public static final Uri APP_CACHE_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);

	public static final String APP_ID = "appId";
	public static final String APP_SOURCE_TYPE = "sourceType";
	/**
	 * "column" is an SQL keyword, so it is quoted in the schema and in every selection that uses
	 * it.
	 */
	public static final String APP_COLUMN = "column";
	public static final String APP_CATEGORY = "category";
	public static final String APP_CATEGORY1 = "Category1";
	public static final String APP_CATEGORY2 = "Category2";
	public static final String APP_NAME = "name";
	public static final String APP_DESCRIPTION = "description";
	public static final String APP_DEVELOPERS = "developers";
	public static final String APP_RATE = "rate";
	public static final String APP_VERSION = "version";
	public static final String APP_SIZE = "size";
	public static final String APP_DOWNLOAD_COUNT = "downloadCount";
	public static final String APP_PACKAGENAME = "packageName";
	public static final String APP_ICON_URL = "iconUrl";
	public static final String APP_ICON_PATH = "iconPath";
	public static final String APP_PREVIEW_URL = "previewUrl";
	public static final String APP_URL = "appUrl";
	public static final String APP_PATH = "appPath";
	public static final String APP_CLICK_ACTION_TYPE = "clickActionType";
	public static final String APP_DOWNLOAD_ACTION_TYPE = "downloadActionType";
	public static final String APP_UPDATETIME = "updateTime";
	public static final String APP_LOCALTIME = "localTime";
	public static final String APP_REWARDPOINTS = "rewardpoints";
	public static final String APP_TRACKID = "trackid";
	public static final String APP_TID = "tid";

	/**
	 * The app columns the cache and the local table share.
	 */
	static final String APP_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT"
			+ "," + APP_ID + " VARCHAR(20)"
			+ "," + APP_SOURCE_TYPE + " INTEGER default 0"
			+ ",\"" + APP_COLUMN + "\" INTEGER default 0"
			+ "," + APP_CATEGORY + " INTEGER default 0"
			+ "," + APP_CATEGORY1 + " TEXT"
			+ "," + APP_CATEGORY2 + " TEXT"
			+ "," + APP_NAME + " TEXT"
			+ "," + APP_DESCRIPTION + " TEXT"
			+ "," + APP_DEVELOPERS + " TEXT"
			+ "," + APP_RATE + " REAL default 0"
			+ "," + APP_VERSION + " TEXT"
			+ "," + APP_SIZE + " INTEGER default 0"
			+ "," + APP_DOWNLOAD_COUNT + " INTEGER default 0"
			+ "," + APP_PACKAGENAME + " TEXT"
			+ "," + APP_ICON_URL + " TEXT"
			+ "," + APP_ICON_PATH + " TEXT"
			+ "," + APP_PREVIEW_URL + " TEXT"
			+ "," + APP_URL + " TEXT"
			+ "," + APP_PATH + " TEXT"
			+ "," + APP_CLICK_ACTION_TYPE + " INTEGER default 0"
			+ "," + APP_DOWNLOAD_ACTION_TYPE + " INTEGER default 0"
			+ "," + APP_UPDATETIME + " INTEGER default 0"
			+ "," + APP_LOCALTIME + " INTEGER default 0"
			+ "," + APP_REWARDPOINTS + " INTEGER default 0"
			+ "," + APP_TRACKID + " TEXT"
			+ "," + APP_TID + " TEXT";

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
		try {
			// IF NOT EXISTS makes a repeated create harmless; an SQL error is only printed.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + APP_COLUMNS + ")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
