/*
 * Defines the SQLite table font_cache, which holds one row per font listing, and the content URI
 * under DataProvider's authority through which it is addressed. create builds the full schema with
 * IF NOT EXISTS, so repeating it is harmless. upgrade runs the base upgrade first, then adds the
 * later columns when the table still lacks them. The column-name constants must match the literal
 * names in the CREATE statement, because they are the names that callers and upgrade use.
 */
package com.melrelix.livesdk.modules.font.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;
import com.melrelix.livesdk.utils.TableUtils;

public class FontCacheTable extends DatabaseTable {

	public static final String _ID = "_id";
	public static final String FONT_PREVIEW_URL = "previewUrl";
	public static final String FONT_AUTHOR = "author";
	public static final String FONT_OWNIMG = "ownimg";
	public static final String FONT_DESC = "desc";
	public static final String FONT_NAME = "name";
	public static final String FONT_ICON_URL = "iconUrl";
	public static final String FONT_PREVIEW_PATH = "previewPath";
	public static final String FONT_PATH = "fontPath";
	public static final String FONT_THUMBNAIL_LOCAL_PATH = "thumbnail_local_path";
	public static final String FONT_ICON_PATH = "iconPath";
	public static final String FONT_SIZE = "size";
	public static final String FONT_ID = "fontId";
	public static final String FONT_ISNEW = "isNew";
	public static final String FONT_ISHOT = "isHot";
	public static final String FONT_COLUMN = "column";
	public static final String FONT_DOWNLOAD_COUNT = "downloadCount";
	public static final String FONT_URL = "fontUrl";

	public static final String TABLE_NAME = "font_cache";

	public static final int TABLE_VERSION = 2;
	public static final Uri FONT_CACHE_URI = Uri.parse("content://"
			+ DataProvider.AUTHORITY + "/" + "font_cache");

	@Override
	public void create(SQLiteDatabase db) {
		try {
			// The string contains no % signs, so String.format returns it unchanged; adding a
			// literal % here would need escaping.
			db.execSQL(String
					.format(
							"CREATE TABLE IF NOT EXISTS "
									+ TABLE_NAME
									+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,fontId VARCHAR(20),isNew INTEGER default 0,isHot INTEGER default 0,name VARCHAR(20),author VARCHAR(20),size INTEGER(30),iconUrl VARCHAR(20),previewUrl VARCHAR(20),fontUrl VARCHAR(20),fontPath VARCHAR(20),downloadCount VARCHAR(20),ownimg VARCHAR(20),"
									+ FONT_DESC
									+ " VARCHAR(20),"
									+ FONT_COLUMN
									+ " INTEGER,"
									+ FONT_ICON_PATH
									+ " VARCHAR(20),"
									+ FONT_PREVIEW_PATH
									+ " VARCHAR(20),"
									+ FONT_THUMBNAIL_LOCAL_PATH
									+ " VARCHAR(20)" + ")"));
		} catch (SQLException e) {
			// The failure is only printed, and create returns normally, so a failed CREATE leaves
			// no table and no signal to the caller.
			e.printStackTrace();
		}
	}

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public int getVersion() {
		return TABLE_VERSION;
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The base upgrade runs before the column checks, so whatever it does to the table happens
		// first.
		super.upgrade(db, oldVersion, newVersion);
		// The presence of "author" stands for all thirteen added columns. This assumes they are
		// either all present or all absent, because any column that already exists makes its ALTER
		// throw and stops the rest.
		boolean exist = TableUtils.columnExists(db, TABLE_NAME, "author");
		if (!exist) {
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_AUTHOR + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_SIZE + " " + "INTEGER");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_ICON_URL + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_PREVIEW_URL + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_URL + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_PATH + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_DOWNLOAD_COUNT + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_OWNIMG + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_DESC + " " + "VARCHAR(20)");
			// This name is quoted and uses the full ADD COLUMN form because "column" is an SQL
			// keyword; quoting makes it an identifier.
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN \""
					+ FONT_COLUMN + "\" " + "INTEGER");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_ICON_PATH + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_PREVIEW_PATH + " " + "VARCHAR(20)");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "
					+ FONT_THUMBNAIL_LOCAL_PATH + " "
					+ "VARCHAR(20)");
		}
	}

}
