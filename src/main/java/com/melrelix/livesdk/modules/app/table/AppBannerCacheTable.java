package com.melrelix.livesdk.modules.app.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The recommended tab's banners as last fetched, in the server's order.
 */
public class AppBannerCacheTable extends DatabaseTable {

	public static final String TABLE_NAME = "app_banner_cache";
	public static final int TABLE_VERSION = 1;
	/**
	 * Content URI through the shared provider's authority. AppManager reads and writes this table
	 * only through this URI.
	 */
	public static final Uri BANNER_CACHE_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);

	public static final String LOCATION = "location";
	public static final String RES_ID = "resId";
	public static final String TID = "tid";
	public static final String BANNER_TYPE = "bannerType";
	public static final String IMAGE_URL = "imageUrl";
	public static final String MODULE_TYPE = "moduleType";
	public static final String TITLE = "title";
	public static final String PACKAGE_NAME = "packageName";
	public static final String JUMP_URL = "jumpUrl";
	public static final String CLICK_ACTION_TYPE = "clickActionType";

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
			// The autoincrement _id keeps the insertion order that getBannerFromCache sorts by. IF
			// NOT EXISTS makes a repeated create harmless.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
					+ "," + LOCATION + " INTEGER default 0"
					+ "," + RES_ID + " TEXT"
					+ "," + TID + " TEXT"
					+ "," + BANNER_TYPE + " INTEGER default 0"
					+ "," + IMAGE_URL + " TEXT"
					+ "," + MODULE_TYPE + " INTEGER default 0"
					+ "," + TITLE + " TEXT"
					+ "," + PACKAGE_NAME + " TEXT"
					+ "," + JUMP_URL + " TEXT"
					+ "," + CLICK_ACTION_TYPE + " INTEGER default 0)");
		} catch (SQLException e) {
			// An SQL error is only printed, so the table can be missing without anything failing
			// here.
			e.printStackTrace();
		}
	}
}
