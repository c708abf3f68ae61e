package com.melrelix.livesdk.modules.font.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The downloaded fonts, one row a font, at LOCAL_FONT_URI; the columns are FontCacheTable's.
 */
public class FontLocalTable extends DatabaseTable {

	public static final String TABLE_NAME = "font_local";
	public static final Uri LOCAL_FONT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);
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
		// The column names must match FontCacheTable's constants, because rows are written with
		// fontToContentValues. "desc" and "column" are quoted as SQL keywords. isNew, iconUrl,
		// desc and iconPath are not filled by that method.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "fontId VARCHAR(20),isNew INTEGER default 0,isHot INTEGER default 0,name VARCHAR(20),author VARCHAR(20),"
				+ "size INTEGER(30),iconUrl VARCHAR(20),previewUrl VARCHAR(20),fontUrl VARCHAR(20),fontPath VARCHAR(20),"
				+ "downloadCount VARCHAR(20),ownimg VARCHAR(20),\"desc\" VARCHAR(20),\"column\" INTEGER,iconPath VARCHAR(20),"
				+ "previewPath VARCHAR(20),thumbnail_local_path VARCHAR(20))");
	}
}
