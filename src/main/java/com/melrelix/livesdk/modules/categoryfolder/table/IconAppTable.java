/*
 * Defines the SQLite schema for a table of app records keyed by an autoincrement _id. It exposes
 * the column names as constants, a content URI under DataProvider's authority, and a table version
 * for the DatabaseTable base type. create builds the table from those constants in one statement.
 * upgrade changes nothing, and create uses IF NOT EXISTS, so a column added to this class reaches
 * only newly created databases.
 */
package com.melrelix.livesdk.modules.categoryfolder.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

public class IconAppTable extends DatabaseTable{

	
	public static final String TABLE_NAME = "category_icon_app_table";
    public static final int TABLE_VERSION = 1;
    public static final Uri TABLE_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);
    /**
     * Integer column, defaulting to 0 in create; it sits in the same table as the APP_ columns.
     */
    public static final String APP_ICON_CACHE = "icon_cache";
    
    /**
     * Each constant below is both the column name in the CREATE TABLE statement and the key for
     * reading or writing that column, so a rename here changes the schema only for tables created
     * afterwards.
     */
    public static final String APP_ID = "appId";
    public static final String APP_SOURCE_TYPE = "sourceType";
    public static final String APP_COLUMN = "column";
    public static final String APP_TYPE = "type";
    public static final String APP_CATEGORY1 = "Category1";
    public static final String APP_CATEGORY2 = "Category2";
    public static final String APP_NAME = "name";
    public static final String APP_DESCRIPTION = "description";
    public static final String APP_DEVELOPERS = "developers";
    public static final String APP_PRICE = "price";
    public static final String APP_POINT = "point";
    public static final String APP_RATE = "rate";
    public static final String APP_DOWNLOAD_COUNT = "downloadCount";
    public static final String APP_SIZE = "size";
    public static final String APP_ICON_URL = "iconUrl";
    public static final String APP_IMAGE_URL = "imageUrl";
    public static final String APP_URL = "appUrl";
    public static final String APP_GP_URL = "appGPUrl";
    public static final String APP_CLICK_ACTION_TYPE = "clickActionType";
    public static final String APP_DOWNLOAD_ACTION_TYPE = "downloadActionType";
    public static final String APP_PREVIEW_URL = "previewUrl";
    public static final String APP_ICON_PATH = "iconPath";
    public static final String APP_IMAGE_PATH = "imagePath";
    public static final String APP_PATH = "appPath";
    public static final String APP_PREVIEW_PATH = "previewPath";
    public static final String APP_PACKAGENAME = "packageName";
    public static final String APP_VERSION = "version";
    public static final String APP_UPDATETIME = "updateTime";
    public static final String APP_REWARDPOINTS = "rewardpoints";
    public static final String APP_TRACKID = "trackid";
    public static final String APP_CATEGORY = "category";
    public static final String APP_LOCALTIME = "localTime";
    /**
     * The only column whose default is 1 rather than 0.
     */
    public static final String APP_SEQ = "seq";
    public static final String APP_SILIENT_DOWNLOAD = "silentDownload";
    /**
     * Declared as VARCHAR with no length, unlike the other text columns.
     */
    public static final String APP_TID = "tid";
    public static final String BANNER_PLATE = "bannerPlate";

	@Override
	public void create(SQLiteDatabase db) {
		try {
            // IF NOT EXISTS turns a repeat call on an existing table into a no-op. SQLite does not
            // enforce VARCHAR(n) lengths, so values longer than 20 or 50 characters are stored
            // whole. These columns get TEXT affinity, and the INTEGER columns take the listed
            // defaults when an insert omits them.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                    ","+APP_ID+" VARCHAR(20)"+
                    ","+APP_SOURCE_TYPE+" INTEGER default 0"+
                    ","+BANNER_PLATE+" INTEGER default 0"+
                    ","+APP_COLUMN+" INTEGER default 0"+
                    ","+APP_TYPE+" VARCHAR(20)"+
                    ","+APP_CATEGORY1+" VARCHAR(20)"+
                    ","+APP_CATEGORY2+" VARCHAR(20)"+
                    ","+APP_NAME+" VARCHAR(20)"+
                    ","+APP_DESCRIPTION+" VARCHAR(50)"+
                    ","+APP_DEVELOPERS+" VARCHAR(20)"+
                    ","+APP_PRICE+" VARCHAR(20)"+
                    ","+APP_POINT+" VARCHAR(20)"+
                    ","+APP_RATE+" VARCHAR(20)"+
                    ","+APP_DOWNLOAD_COUNT+" VARCHAR(20)"+
                    ","+APP_SIZE+" VARCHAR(20)"+
                    ","+APP_ICON_URL+" VARCHAR(20)"+
                    ","+APP_IMAGE_URL+" VARCHAR(20)"+
                    ","+APP_URL+" VARCHAR(20)"+
                    ","+APP_GP_URL+" VARCHAR(20)"+
                    ","+APP_CLICK_ACTION_TYPE+" INTEGER default 0"+
                    ","+APP_DOWNLOAD_ACTION_TYPE+" INTEGER default 0"+
                    ","+APP_PREVIEW_URL+" VARCHAR(20)"+
                    ","+APP_ICON_PATH+" VARCHAR(20)"+
                    ","+APP_IMAGE_PATH+" VARCHAR(20)"+
                    ","+APP_PATH+" VARCHAR(20)"+
                    ","+APP_PREVIEW_PATH+" VARCHAR(20)"+
                    ","+APP_PACKAGENAME+" VARCHAR(20)"+
                    ","+APP_VERSION+" VARCHAR(20)"+
                    ","+APP_UPDATETIME+" INTEGER default 0"+
                    ","+APP_REWARDPOINTS+" INTEGER default 0"+
                    ","+APP_TRACKID+" VARCHAR(20)"+
                    ","+APP_LOCALTIME+" INTEGER default 0"+
                    ","+APP_CATEGORY+" INTEGER default 0"+
                    ","+APP_SEQ+" INTEGER default 1"+
                    ","+APP_ICON_CACHE+" INTEGER default 0"+
                    ","+APP_SILIENT_DOWNLOAD+" INTEGER default 0"+
                    ","+APP_TID+" VARCHAR" +
                    ")");
        } catch (SQLException e) {
            // A failed CREATE is only printed, so create returns normally and the table may not
            // exist afterwards.
            e.printStackTrace();
        }
		
	}

	/**
	 * An empty body leaves an existing table's columns as they are across any version change.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public int getVersion() {
		// Reports TABLE_VERSION, currently 1.
		return TABLE_VERSION;
	}

	@Override
	public String getName() {
		// The same name used in the CREATE TABLE statement and in TABLE_URI's path.
		return TABLE_NAME;
	}

}
