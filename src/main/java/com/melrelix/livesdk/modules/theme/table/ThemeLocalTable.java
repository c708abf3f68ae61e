package com.melrelix.livesdk.modules.theme.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The themes downloaded here (or shipped with the system), at LOCAL_THEME_URI.
 */
public class ThemeLocalTable extends DatabaseTable {

	public static final String TABLE_NAME = "theme_local";
	public static final Uri LOCAL_THEME_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);
	public static final int TABLE_VERSION = 1;

	/**
	 * SQLite does not limit a VARCHAR(20) column to 20 characters, so a longer id is stored whole.
	 */
	public static final String THEME_ID = "themeId";
	public static final String THEME_SOURCE_TYPE = "sourceType";
	/**
	 * column is an SQL keyword; createSql quotes it, and any raw SQL naming it has to quote it as
	 * well.
	 */
	public static final String THEME_COLUMN = "column";
	public static final String THEME_NAME = "name";
	public static final String THEME_AUTHOR = "author";
	public static final String THEME_VERSION = "version";
	public static final String THEME_SOURCE = "source";
	public static final String THEME_SIZE = "size";
	public static final String THEME_DOWNLOAD_COUNT = "downloadCount";
	public static final String THEME_ICON_URL = "iconUrl";
	public static final String THEME_ICON_PATH = "iconPath";
	public static final String THEME_DAILYICON = "dailyicon";
	public static final String THEME_PREVIEW_URL = "previewUrl";
	public static final String THEME_PREVIEW_PATH = "previewPath";
	public static final String THEME_URL = "themeUrl";
	public static final String THEME_PATH = "themePath";
	public static final String THEME_UPDATETIME = "updateTime";
	public static final String THEME_LOCALTIME = "localTime";
	public static final String THEME_POINTSFLAG = "pointsflag";
	public static final String THEME_CONSUMEPOINTS = "consumepoints";
	public static final String THEME_TYPE = "themeType";
	public static final String THEME_BANNER_URL = "bannerUrl";
	public static final String THEME_DESC = "desc";
	public static final String THEME_DESKTOP_ICON = "desktopIcon";
	public static final String THEME_TEXT_COLOR = "textColor";
	public static final String THEME_PACKAGENAME = "packageName";
	public static final String THEME_CLICK_ACTION_TYPE = "clickActionType";
	public static final String THEME_WITHIN_SYSTEM = "withinSystem";
	public static final String THEME_TID = "tid";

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
		db.execSQL(createSql(TABLE_NAME));
	}

	/**
	 * The local and the cache table keep a theme in the same columns.
	 */
	static String createSql(String table) {
		// IF NOT EXISTS makes create do nothing on a table that already exists, so a changed
		// column list never reaches an existing table this way. Integer columns default to 0; text
		// columns are null unless a value is given.
		return "CREATE TABLE IF NOT EXISTS " + table + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ THEME_ID + " VARCHAR(20)," + THEME_SOURCE_TYPE + " INTEGER default 0,"
				+ "\"" + THEME_COLUMN + "\" INTEGER default 0," + THEME_NAME + " TEXT," + THEME_AUTHOR + " TEXT,"
				+ THEME_VERSION + " TEXT," + THEME_SOURCE + " TEXT," + THEME_SIZE + " INTEGER default 0,"
				+ THEME_DOWNLOAD_COUNT + " INTEGER default 0," + THEME_ICON_URL + " TEXT," + THEME_ICON_PATH + " TEXT,"
				+ THEME_DAILYICON + " TEXT," + THEME_PREVIEW_URL + " TEXT," + THEME_PREVIEW_PATH + " TEXT,"
				+ THEME_URL + " TEXT," + THEME_PATH + " TEXT," + THEME_UPDATETIME + " INTEGER default 0,"
				+ THEME_LOCALTIME + " INTEGER default 0," + THEME_POINTSFLAG + " INTEGER default 0,"
				+ THEME_CONSUMEPOINTS + " INTEGER default 0," + THEME_TYPE + " INTEGER default 0,"
				+ THEME_BANNER_URL + " TEXT," + THEME_DESC + " TEXT," + THEME_DESKTOP_ICON + " TEXT,"
				+ THEME_TEXT_COLOR + " TEXT," + THEME_PACKAGENAME + " TEXT," + THEME_CLICK_ACTION_TYPE
				+ " INTEGER default 0," + THEME_WITHIN_SYSTEM + " INTEGER default 0," + THEME_TID + " TEXT)";
	}
}
