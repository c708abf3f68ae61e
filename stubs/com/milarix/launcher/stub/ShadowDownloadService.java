package com.milarix.launcher.stub;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Downloads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's download service (registered in robolectric.properties). Robolectric's
 * own DownloadManager shadow only records requests; this lets Android's DownloadManager run as it
 * is, against {@link Provider}, which plays the system's downloads provider: it keeps the rows,
 * fetches each URI over HTTP into its destination file, honours the "control" column (pause and
 * resume) and Wi-Fi-only requests (queued until Wi-Fi connects), and broadcasts ACTION_DOWNLOAD_COMPLETE to the requesting app.
 */
@Implements(DownloadManager.class)
public class ShadowDownloadService {

	@RealObject
	private DownloadManager realObject;

	@Implementation
	protected void __constructor__(Context context) {
		if (ShadowContentResolver.getProvider(Downloads.Impl.CONTENT_URI) == null) {
			Robolectric.setupContentProvider(Provider.class, Downloads.Impl.AUTHORITY);
		}
		Shadow.invokeConstructor(DownloadManager.class, realObject,
				ClassParameter.from(Context.class, context));
	}

	public static class Provider extends ContentProvider {

		private static final String TABLE = "downloads";
		private static final String VIEW = "downloads_view";
		private static final String[] COLUMNS = { Downloads.Impl.COLUMN_URI,
				Downloads.Impl.COLUMN_FILE_NAME_HINT, Downloads.Impl.COLUMN_MIME_TYPE,
				Downloads.Impl.COLUMN_DESTINATION, Downloads.Impl.COLUMN_TITLE,
				Downloads.Impl.COLUMN_DESCRIPTION, Downloads.Impl.COLUMN_NOTIFICATION_PACKAGE,
				Downloads.Impl.COLUMN_ALLOWED_NETWORK_TYPES };

		private SQLiteDatabase mDb;
		private final ExecutorService mFetchers = Executors.newCachedThreadPool();
		private Handler mHandler;

		@Override
		public boolean onCreate() {
			mDb = SQLiteDatabase.create(null);
			mDb.execSQL("CREATE TABLE " + TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
					+ " hint TEXT, _data TEXT, mimetype TEXT, destination INTEGER, title TEXT,"
					+ " description TEXT, notificationpackage TEXT, allowed_network_types INTEGER,"
					+ " control INTEGER DEFAULT 0, status INTEGER DEFAULT 190, total_bytes INTEGER"
					+ " DEFAULT -1, current_bytes INTEGER DEFAULT 0, lastmod INTEGER, deleted"
					+ " INTEGER DEFAULT 0, mediaprovider_uri TEXT, mediastore_uri TEXT, allow_write"
					+ " INTEGER DEFAULT 0)");
			// DownloadManager asks for its public column names.
			mDb.execSQL("CREATE VIEW " + VIEW + " AS SELECT *, _data AS local_filename, mimetype AS"
					+ " media_type, total_bytes AS total_size, lastmod AS last_modified_timestamp,"
					+ " current_bytes AS bytes_so_far, NULL AS local_uri, NULL AS reason FROM " + TABLE);
			mHandler = new Handler(Looper.getMainLooper());
			// Downloads queued for Wi-Fi start once it connects.
			getContext().registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (!onWifi()) {
						return;
					}
					Cursor c = mDb.query(TABLE, new String[] { "_id" }, "status="
							+ Downloads.Impl.STATUS_QUEUED_FOR_WIFI, null, null, null, null);
					while (c.moveToNext()) {
						schedule(c.getLong(0));
					}
					c.close();
				}
			}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Only COLUMNS are kept, so headers from Request.addRequestHeader (the http_header_
			// keys) are dropped and the fetch sends none. Android's provider stores and sends
			// them.
			ContentValues row = new ContentValues();
			for (String column : COLUMNS) {
				if (values.containsKey(column)) {
					row.put(column, values.getAsString(column));
				}
			}
			row.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
			long id = mDb.insert(TABLE, null, row);
			schedule(id);
			return ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, id);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			Cursor c = mDb.query(VIEW, projection, where(uri, selection), selectionArgs, null, null,
					sortOrder);
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}

		/**
		 * The app may set "control" (pause 1, run 0) on its downloads; DownloadManager.remove sets
		 * "deleted", which stops the download and drops its file and row.
		 */
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			Cursor c = mDb.query(TABLE, new String[] { "_id", "status" }, where(uri, selection),
					selectionArgs, null, null, null);
			int count = 0;
			while (c.moveToNext()) {
				long id = c.getLong(0);
				int status = c.getInt(1);
				count++;
				if (Integer.valueOf(1).equals(values.getAsInteger(Downloads.Impl.COLUMN_DELETED))) {
					remove(id);
					continue;
				}
				Integer control = values.getAsInteger(Downloads.Impl.COLUMN_CONTROL);
				if (control == null) {
					continue;
				}
				ContentValues row = new ContentValues();
				row.put(Downloads.Impl.COLUMN_CONTROL, control);
				if (control == Downloads.Impl.CONTROL_PAUSED && !Downloads.Impl.isStatusCompleted(status)) {
					row.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PAUSED_BY_APP);
				}
				boolean resume = control == Downloads.Impl.CONTROL_RUN
						&& status == Downloads.Impl.STATUS_PAUSED_BY_APP;
				if (resume) {
					row.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
				}
				write(id, row);
				if (resume) {
					schedule(id);
				}
			}
			c.close();
			return count;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			ContentValues deleted = new ContentValues();
			deleted.put(Downloads.Impl.COLUMN_DELETED, 1);
			return update(uri, deleted, selection, selectionArgs);
		}

		@Override
		public String getType(Uri uri) {
			// This gives null for every URI; Android's provider returns a MIME type for download
			// URIs.
			return null;
		}

		private static String where(Uri uri, String selection) {
			if (uri.getPathSegments().size() < 2) {
				return selection;
			}
			String byId = "_id=" + ContentUris.parseId(uri);
			return selection == null ? byId : "(" + selection + ") AND " + byId;
		}

		private void remove(long id) {
			Cursor c = mDb.query(TABLE, new String[] { "hint" }, "_id=" + id, null, null, null, null);
			if (c.moveToFirst() && c.getString(0) != null) {
				new File(Uri.parse(c.getString(0)).getPath()).delete();
			}
			c.close();
			mDb.delete(TABLE, "_id=" + id, null);
			notifyChange(id);
		}

		private void write(long id, ContentValues row) {
			row.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
			mDb.update(TABLE, row, "_id=" + id, null);
			notifyChange(id);
		}

		private void notifyChange(long id) {
			getContext().getContentResolver().notifyChange(
					ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, id), null);
		}

		/**
		 * Like the system's job scheduling, a download starts once the main thread is free.
		 */
		private void schedule(final long id) {
			mHandler.post(() -> mFetchers.execute(() -> fetch(id)));
		}

		private void fetch(long id) {
			Cursor c = mDb.query(TABLE, new String[] { "uri", "hint", "control",
					"allowed_network_types", "current_bytes", "notificationpackage" }, "_id=" + id,
					null, null, null, null);
			if (!c.moveToFirst() || c.getInt(2) == Downloads.Impl.CONTROL_PAUSED) {
				c.close();
				return;
			}
			String url = c.getString(0);
			File file = new File(Uri.parse(c.getString(1)).getPath());
			boolean wifiOnly = c.getInt(3) == DownloadManager.Request.NETWORK_WIFI;
			long current = c.getLong(4);
			String pkg = c.getString(5);
			c.close();

			ContentValues row = new ContentValues();
			if (wifiOnly && !onWifi()) {
				row.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_QUEUED_FOR_WIFI);
				write(id, row);
				return;
			}
			row.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_RUNNING);
			write(id, row);
			int status;
			try {
				status = copy(id, url, file, current);
			} catch (IOException e) {
				// Any I/O failure ends the download as failed at once, where Android retries such
				// errors before failing.
				status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
			}
			if (status == Downloads.Impl.STATUS_PAUSED_BY_APP || !exists(id)) {
				return;
			}
			row.clear();
			row.put(Downloads.Impl.COLUMN_STATUS, status);
			if (status == Downloads.Impl.STATUS_SUCCESS) {
				row.put(Downloads.Impl._DATA, file.getPath());
			}
			write(id, row);
			Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
			done.setPackage(pkg);
			getContext().sendBroadcast(done);
		}

		/**
		 * Fetches the rest of the file (from the bytes already there when the server takes a
		 * range), recording progress; stops when the app pauses or removes the download.
		 */
		private int copy(long id, String url, File file, long current) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (current > 0) {
				conn.setRequestProperty("Range", "bytes=" + current + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				conn.disconnect();
				return code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE;
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long done = append ? current : 0;
			long total = conn.getContentLengthLong() < 0 ? -1 : done + conn.getContentLengthLong();
			file.getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					ContentValues row = new ContentValues();
					row.put(Downloads.Impl.COLUMN_CURRENT_BYTES, done);
					row.put(Downloads.Impl.COLUMN_TOTAL_BYTES, total);
					write(id, row);
					if (isPaused(id)) {
						return Downloads.Impl.STATUS_PAUSED_BY_APP;
					}
				}
			} finally {
				conn.disconnect();
			}
			return Downloads.Impl.STATUS_SUCCESS;
		}

		private boolean isPaused(long id) {
			Cursor c = mDb.query(TABLE, new String[] { "control" }, "_id=" + id, null, null, null, null);
			boolean paused = !c.moveToFirst() || c.getInt(0) == Downloads.Impl.CONTROL_PAUSED;
			c.close();
			return paused;
		}

		private boolean exists(long id) {
			Cursor c = mDb.query(TABLE, new String[] { "_id" }, "_id=" + id, null, null, null, null);
			boolean exists = c.moveToFirst();
			c.close();
			return exists;
		}

		private boolean onWifi() {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
		}
	}
}
