package com.melrelix.livesdk.commons.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import com.melrelix.livesdk.commons.init.InitManager;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the SDK's database and its preferences, for every process of the app.
 * <ul>
 * <li>content://AUTHORITY/&lt;table&gt; (or DATA_AUTHORITY): the tables the registered modules
 * return; a sort order may end in a LIMIT clause.</li>
 * <li>PREFERENCE_URI: query with projection {file, "get…Value", key} answers in the cursor's
 * extras; update with prefFileName, prefMethod "set…Value", prefKey, prefValue writes.</li>
 * <li>CONTENT_URI: query with projection {file, "isAppInitDone", …} answers whether the first
 * start has been done, and records that it now is.</li>
 * </ul>
 */
public class DataProvider extends ContentProvider {

	public static final String AUTHORITY = "com.melrelix.livesdk.dataprovider";
	public static final String DATA_AUTHORITY = "com.melrelix.livesdk.data";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");
	public static final Uri PREFERENCE_URI = Uri.parse("content://" + AUTHORITY + "/preference");

	private static final String DATABASE_NAME = "livesdk.db";
	private static final int DATABASE_VERSION = 1;

	private static final String APP_INIT_DONE = "isAppInitDone";

	private DatabaseHelper mHelper;

	@Override
	public boolean onCreate() {
		// The database opens on first use: the modules that name its tables are registered in
		// Application.onCreate, which runs after this.
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// These two URIs take their arguments from the projection, not from columns.
		// PREFERENCE_URI needs three entries and CONTENT_URI needs two.
		if (PREFERENCE_URI.equals(uri)) {
			return queryPreference(projection[0], projection[1], projection[2]);
		}
		if (CONTENT_URI.equals(uri)) {
			return querySettings(projection[0], projection[1]);
		}
		Cursor c = mHelper.getReadableDatabase().query(getTable(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
		// Lets the cursor's observers hear the notifyChange that insert, update and delete send
		// for this URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(getTable(uri), null, values);
		// SQLite returns -1 when the insert fails. Answering null tells the caller that nothing
		// was written, and no change is announced.
		if (id < 0) {
			return null;
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
		// Observers are notified only when rows actually changed, so an update or delete that
		// matches nothing causes no requery.
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Always reports one row, even when prefMethod matches none of the setters and nothing is
		// written.
		if (PREFERENCE_URI.equals(uri)) {
			updatePreference(values);
			return 1;
		}
		int count = mHelper.getWritableDatabase().update(getTable(uri), values, selection,
				selectionArgs);
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// super.applyBatch runs each operation through this provider's insert, update or delete.
		// Inside one transaction the batch is all or nothing: an exception skips
		// setTransactionSuccessful, and endTransaction rolls everything back.
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	private String getTable(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	private SharedPreferences getPreferences(String fileName) {
		return getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	private Cursor queryPreference(String fileName, String method, String key) {
		SharedPreferences prefs = getPreferences(fileName);
		Bundle extras = new Bundle();
		// A missing key or an unknown method leaves the extras empty, so the caller sees no value
		// rather than a default.
		if (prefs.contains(key)) {
			if ("getStringValue".equals(method)) {
				extras.putString(key, prefs.getString(key, null));
			} else if ("getBooleanValue".equals(method)) {
				extras.putBoolean(key, prefs.getBoolean(key, false));
			} else if ("getLongValue".equals(method)) {
				extras.putLong(key, prefs.getLong(key, 0));
			} else if ("getIntValue".equals(method)) {
				extras.putInt(key, prefs.getInt(key, 0));
			}
		}
		return cursorWithExtras(extras);
	}

	private void updatePreference(ContentValues values) {
		String method = values.getAsString("prefMethod");
		String key = values.getAsString("prefKey");
		SharedPreferences.Editor editor = getPreferences(values.getAsString("prefFileName")).edit();
		if ("setStringValue".equals(method)) {
			editor.putString(key, values.getAsString("prefValue"));
		} else if ("setBooleanValue".equals(method)) {
			editor.putBoolean(key, values.getAsBoolean("prefValue"));
		} else if ("setLongValue".equals(method)) {
			editor.putLong(key, values.getAsLong("prefValue"));
		} else if ("setIntValue".equals(method)) {
			editor.putInt(key, values.getAsInteger("prefValue"));
		}
		// commit writes before returning, so a query that follows this update reads the new value.
		editor.commit();
	}

	/**
	 * Synchronized so that the read and the set of the flag form one step. All processes reach
	 * this one provider, so two callers cannot both read false.
	 */
	private synchronized Cursor querySettings(String fileName, String flag) {
		Bundle extras = new Bundle();
		if (APP_INIT_DONE.equals(flag)) {
			SharedPreferences prefs = getPreferences(fileName);
			extras.putBoolean(APP_INIT_DONE, prefs.getBoolean(APP_INIT_DONE, false));
			// The caller that reads false runs the first start, so no other one does.
			prefs.edit().putBoolean(APP_INIT_DONE, true).commit();
		}
		return cursorWithExtras(extras);
	}

	private static Cursor cursorWithExtras(Bundle extras) {
		// The cursor has no columns and no rows. The answer travels only in its extras.
		MatrixCursor c = new MatrixCursor(new String[0]);
		c.setExtras(extras);
		return c;
	}

	/**
	 * Creates every registered module's tables when the database file is first made. Upgrades are
	 * handed to InitManager.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		private final Context mContext;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Only modules already registered at this moment get their tables. A module registered
			// later finds no table.
			for (Module module : ModuleRegistry.getInstance().getModules()) {
				List<DataTable> tables = module.getTables();
				if (tables == null) {
					continue;
				}
				for (DataTable table : tables) {
					table.create(db);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			new InitManager(mContext).onUpgrade(db, oldVersion, newVersion);
		}
	}
}
