package com.melrelix.livesdk.commons.mydownloadmanager;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.melrelix.livesdk.utils.CursorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the downloads held by Android's DownloadManager: pause, resume, cancel, their progress,
 * and the listeners told of each change. Status codes as the SDK uses them: 0 none, 1 pending,
 * 2 running, 3 paused, 4 failed, 5 finished.
 */
public class DownloadController {

	/** The app's own rows in the system downloads provider; "control" pauses (1) and runs (0). */
	private static final Uri MY_DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
	private static final String COLUMN_CONTROL = "control";

	private static DownloadController sInstance;

	private final Context mContext;
	private final DownloadManager mDownloadManager;
	private final Map<Long, List<DownloadChangeListener>> mListeners = new HashMap<Long, List<DownloadChangeListener>>();
	private ContentObserver mObserver;

	private DownloadController(Context context) {
		mContext = context;
		mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public static synchronized DownloadController getInstance(Context context) {
		// One controller per application, that is per process.
		Context app = context.getApplicationContext();
		// The cached controller is compared by identity with the application context, so every
		// context of one app shares one controller.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new DownloadController(app);
		}
		return sInstance;
	}

	public boolean isDownloaded(String resId) {
		return MyDownloadManager.getInstance(mContext).isDownloaded(resId);
	}

	public void pauseDownload(long downloadId) {
		setControl(downloadId, 1);
	}

	public void resumeDownload(long downloadId) {
		setControl(downloadId, 0);
	}

	/**
	 * Removes the download from the system, which stops it and deletes its file.
	 */
	public void cancelDownload(long downloadId) {
		mDownloadManager.remove(downloadId);
	}

	private void setControl(long downloadId, int control) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_CONTROL, control);
		// An id that matches no row, such as a download already removed, changes nothing.
		mContext.getContentResolver().update(MY_DOWNLOADS_URI, values, "_id = ?",
				new String[] { String.valueOf(downloadId) });
	}

	/**
	 * @return {found 1/0, status, downloaded bytes, total bytes}
	 */
	public int[] queryBytesAndStatus(long downloadId) {
		// The array stays all zeros when the download is not found.
		int[] result = new int[4];
		query(downloadId, result);
		return result;
	}

	/**
	 * Fills {found, status, downloaded, total} and answers the download's URL, null if not found.
	 */
	private String query(long downloadId, int[] result) {
		Cursor c = null;
		try {
			c = mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			// A null cursor or no row leaves result untouched, so found stays 0.
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			result[0] = 1;
			// The system status is mapped to the SDK's codes 0 to 5 from the class comment.
			result[1] = toStatus(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
			result[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			// DownloadManager reports -1 here while the size is not yet known.
			result[3] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			// COLUMN_URI is the requested URL, not the local file.
			return c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
		} finally {
			CursorUtils.closeCursor(c);
		}
	}

	static int toStatus(int systemStatus) {
		switch (systemStatus) {
		case DownloadManager.STATUS_PENDING:
			return 1;
		case DownloadManager.STATUS_RUNNING:
			return 2;
		case DownloadManager.STATUS_PAUSED:
			return 3;
		case DownloadManager.STATUS_FAILED:
			return 4;
		case DownloadManager.STATUS_SUCCESSFUL:
			return 5;
		default:
			// Unknown system codes map to 0, none.
			return 0;
		}
	}

	public synchronized void registerListener(long downloadId, DownloadChangeListener listener) {
		List<DownloadChangeListener> list = mListeners.get(downloadId);
		if (list == null) {
			list = new ArrayList<DownloadChangeListener>();
			mListeners.put(downloadId, list);
		}
		// A listener registered twice for one id is kept once, so it is called once per change.
		if (!list.contains(listener)) {
			list.add(listener);
		}
		// One observer serves every download and is registered with the first listener.
		if (mObserver == null) {
			mObserver = new DownloadObserver();
			// true makes changes to each single download's row under this URI arrive too.
			mContext.getContentResolver().registerContentObserver(MY_DOWNLOADS_URI, true, mObserver);
		}
	}

	/**
	 * A null listener removes every listener of the download.
	 */
	public synchronized void unregisterListener(long downloadId, DownloadChangeListener listener) {
		List<DownloadChangeListener> list = mListeners.get(downloadId);
		if (list != null && listener != null) {
			list.remove(listener);
		}
		// The id's entry is dropped once it has no listeners, so notifyListeners stops querying
		// it.
		if (list != null && (listener == null || list.isEmpty())) {
			mListeners.remove(downloadId);
		}
	}

	/**
	 * Tells each download's listeners its current state; a download gone from the system is
	 * reported as not found.
	 */
	private void notifyListeners() {
		// The map is copied under the lock so listeners may register or unregister inside onChange
		// without a ConcurrentModificationException, and the provider queries run unlocked.
		Map<Long, List<DownloadChangeListener>> listeners = new HashMap<Long, List<DownloadChangeListener>>();
		synchronized (this) {
			for (Map.Entry<Long, List<DownloadChangeListener>> e : mListeners.entrySet()) {
				listeners.put(e.getKey(), new ArrayList<DownloadChangeListener>(e.getValue()));
			}
		}
		for (Map.Entry<Long, List<DownloadChangeListener>> e : listeners.entrySet()) {
			int[] state = new int[4];
			String url = query(e.getKey(), state);
			for (DownloadChangeListener listener : e.getValue()) {
				// found is false when the system no longer holds the download; url is then null
				// and the numbers are 0.
				listener.onChange(url, e.getKey(), state[0] == 1, state[1], state[2], state[3]);
			}
		}
	}

	private class DownloadObserver extends ContentObserver {

		DownloadObserver() {
			// Changes are delivered on the main thread, so the queries and the listeners run
			// there.
			super(new Handler(Looper.getMainLooper()));
		}

		@Override
		public void onChange(boolean selfChange) {
			notifyListeners();
		}
	}
}
