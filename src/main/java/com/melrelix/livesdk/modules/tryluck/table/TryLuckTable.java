/*
 * Defines the SQLite schema of the try_luck table at version 2, with its column names and a
 * content URI under DataProvider's authority. create builds the full current layout, including tid
 * and packageName, and upgrade brings an older table up to that layout.
 */
package com.melrelix.livesdk.modules.tryluck.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;
import com.melrelix.livesdk.utils.TableUtils;

/**
 * 爆灯数据库表
 */
public class TryLuckTable extends DatabaseTable {

	/**表名*/
	public static final String TABLE_NAME = "try_luck";

	/**爆灯的资源类型*/
	public static final String LUCK_TYPE = "type";

	/**爆灯资源id*/
	public static final String LUCK_RESOURCEID = "resource_id";

	/**爆灯资源url*/
	public static final String LUCK_URL = "url";

	/**爆灯具体展示次数*/
	public static final String LUCK_SHOW_COUNT = "show_count";

	/**爆灯数据库版本号*/
	public static final int TABLE_VERSION = 2;

	/**爆灯数据URI*/
	public static final Uri TABLE_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);

	public static final String LUCK_TID = "tid";
	public static final String LUCK_PACKAGENAME = "packageName";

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
			// IF NOT EXISTS leaves an existing table untouched. show_count starts at 0 for rows
			// inserted without it. A SQLException is printed, not thrown, so callers are not told
			// that creation failed.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + LUCK_TYPE + " INTEGER,"
					+ LUCK_RESOURCEID + " VARCHAR(20)," + LUCK_URL + " VARCHAR(20)," + LUCK_SHOW_COUNT + " INTEGER default 0," + LUCK_TID + " VARCHAR(20)," + LUCK_PACKAGENAME + " VARCAHR(20)" + ")");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 2 added the tid and packageName columns
		if (!TableUtils.columnExists(db, TABLE_NAME, LUCK_TID)) {
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + LUCK_TID + " VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + LUCK_PACKAGENAME + " VARCHAR(20)");
		}
	}
}
