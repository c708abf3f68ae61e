package com.melrelix.livesdk.commons.mydownloadmanager;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.melrelix.livesdk.commons.downloadmanager.SizeLimitActivity;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.utils.CursorUtils;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.PackageUtils;

import java.io.File;

/**
 * The SDK's downloads: each resource (app 0, wallpaper 1, theme 2, font 4) is fetched by Android's
 * DownloadManager and recorded in DownloadTable, which is marked finished when the system reports
 * the download complete.
 */
public class MyDownloadManager {

	private static final Logger LOG = LoggerFactory.getLogger(MyDownloadManager.class.getSimpleName());

	private static MyDownloadManager sInstance;

	private final Context mContext;
	private final DownloadManager mDownloadManager;

	/**
	 * state: 0 nothing to show, 1 a download is under way, 2 a downloaded app waits to be
	 * installed.
	 */
	public static class Status {
		public int state;
	}

	private MyDownloadManager(Context context) {
		mContext = context;
		mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The completion events come from the monitor, in whichever process downloads run.
		PackageEventMonitor.getInstance(context);
		// This registers the manager for onEvent; getInstance unregisters a replaced manager so it
		// stops receiving events.
		EventBus.getDefault().register(this);
	}

	/**
	 * One manager per application, that is per process.
	 */
	public static synchronized MyDownloadManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context retires the old manager from the bus before a new one is
		// made.
		if (sInstance != null && sInstance.mContext != app) {
			EventBus.getDefault().unregister(sInstance);
			sInstance = null;
		}
		if (sInstance == null) {
			sInstance = new MyDownloadManager(app);
		}
		return sInstance;
	}

	/**
	 * Starts fetching url into destPath. Over the operator network's size limit the download
	 * waits for Wi-Fi and SizeLimitActivity tells the user.
	 *
	 * @return the download id, or null when the url is already downloading
	 */
	public Long download(String url, String destPath, String resId, int type, String name,
			String iconUrl, long totalSize, String packageName) {
		Long current = getDownloadIdByUrl(url);
		if (current != null) {
			int status = DownloadController.getInstance(mContext).queryBytesAndStatus(current)[1];
			// Pending, running or paused (1 to 3) blocks a second download, while failed, finished
			// or gone lets the url be fetched again.
			if (status >= 1 && status <= 3) {
				return null;
			}
		}
		File dest = new File(destPath);
		// Whatever an earlier download left at destPath is removed before this one starts.
		dest.delete();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(dest));
		request.setTitle(name);
		// getMaxBytesOverMobile is null when the system sets no limit, and then any size may use
		// the operator network.
		Long max = DownloadManager.getMaxBytesOverMobile(mContext);
		// For example, with a 50 MB limit, a 60 MB file on mobile data is held for Wi-Fi, but when
		// Wi-Fi is already on, no restriction is set.
		boolean wifiRequired = max != null && totalSize > max && !NetworkUtils.isWifi(mContext);
		if (wifiRequired) {
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		}
		long downloadId = mDownloadManager.enqueue(request);
		LOG.info("download " + downloadId + " " + url + " -> " + destPath);

		ContentValues values = new ContentValues();
		values.put("downloadId", downloadId);
		values.put("resId", resId);
		values.put("type", type);
		// is_finish stays 0 until onEvent sees the system report success.
		values.put("is_finish", 0);
		values.put("icon_url", iconUrl);
		values.put("name", name);
		values.put("totalSize", totalSize);
		values.put("destPath", destPath);
		values.put("packagename", packageName);
		// This row ties the system's downloadId to resId, type and destPath for the queries below.
		mContext.getContentResolver().insert(DownloadTable.DOWNLOAD_URI, values);

		if (wifiRequired) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					ContentUris.withAppendedId(DownloadTable.DOWNLOAD_URI, downloadId));
			intent.setClass(mContext, SizeLimitActivity.class);
			// NEW_TASK is required because mContext is the application context, not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isWifiRequired", true);
			mContext.startActivity(intent);
		}
		return downloadId;
	}

	/**
	 * The latest download the system holds for this url, or null.
	 */
	public Long getDownloadIdByUrl(String url) {
		Long id = null;
		Cursor c = null;
		try {
			// This walks every download the system holds for the app and keeps the highest
			// matching id, the latest enqueued.
			c = mDownloadManager.query(new DownloadManager.Query());
			while (c != null && c.moveToNext()) {
				long downloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
				// A null url matches nothing.
				if (url != null && url.equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)))
						&& (id == null || downloadId > id)) {
					id = downloadId;
				}
			}
		} finally {
			CursorUtils.closeCursor(c);
		}
		return id;
	}

	/**
	 * The state of that download, {found 1/0, status, downloaded bytes, total bytes}, where a
	 * finished download whose file is gone (deleted) counts as not downloaded (0); null for no id.
	 */
	public int[] getState(Long downloadId, String path) {
		if (downloadId == null) {
			return null;
		}
		int[] state = DownloadController.getInstance(mContext).queryBytesAndStatus(downloadId);
		if (state[1] == 5 && !new File(path).exists()) {
			state[1] = 0;
		}
		return state;
	}

	public Long getDownloadId(String url) {
		return getDownloadIdByUrl(url);
	}

	/**
	 * The resource id of the download of this type that ended well, or null when it failed or is
	 * of another type.
	 */
	public String getFinishedResId(long downloadId, int type) {
		// Only system status 5 (finished) passes, and the row must also match the type.
		if (DownloadController.getInstance(mContext).queryBytesAndStatus(downloadId)[1] != 5) {
			return null;
		}
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(DownloadTable.DOWNLOAD_URI, new String[] { "resId" },
					"downloadId=? AND type=?", new String[] { String.valueOf(downloadId), String.valueOf(type) }, null);
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			CursorUtils.closeCursor(c);
		}
	}

	public boolean isDownloaded(String resId) {
		Cursor c = null;
		try {
			// Only rows that onEvent marked finished count; their file may since have been
			// deleted.
			c = mContext.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null,
					"resId = ? AND is_finish = ?", new String[] { resId, "1" }, null);
			return c != null && c.getCount() > 0;
		} finally {
			CursorUtils.closeCursor(c);
		}
	}

	public Status getStatus() {
		Status status = new Status();
		DownloadController controller = DownloadController.getInstance(mContext);
		Cursor c = null;
		try {
			// Rows of type -100 never count as a download under way.
			c = mContext.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null,
					"type != ? AND is_finish = ?", new String[] { "-100", "0" }, null);
			while (c != null && c.moveToNext()) {
				int state = controller.queryBytesAndStatus(c.getLong(c.getColumnIndex("downloadId")))[1];
				// The first pending or running download decides, so state 1 wins over 2; returning
				// here still closes c in finally.
				if (state == 1 || state == 2) {
					status.state = 1;
					return status;
				}
			}
			// The first cursor is closed before c is reused, and finally closes the second.
			CursorUtils.closeCursor(c);
			c = mContext.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null,
					"type = ? AND is_finish = ?", new String[] { "0", "1" }, null);
			while (c != null && c.moveToNext()) {
				// An app (type 0) counts as waiting when its file still exists and its package is
				// not installed.
				if (new File(c.getString(c.getColumnIndex("destPath"))).exists()
						&& !PackageUtils.isInstalled(mContext, c.getString(c.getColumnIndex("packagename")))) {
					status.state = 2;
				}
			}
		} finally {
			CursorUtils.closeCursor(c);
		}
		return status;
	}

	public void pauseDownload(long downloadId) {
		DownloadController.getInstance(mContext).pauseDownload(downloadId);
	}

	public void resumeDownload(long downloadId) {
		DownloadController.getInstance(mContext).resumeDownload(downloadId);
	}

	public void registerDownloadListener(Long downloadId, DownloadChangeListener listener) {
		DownloadController.getInstance(mContext).registerListener(downloadId, listener);
	}

	public void unregisterDownloadListener(Long downloadId) {
		// A null listener drops every listener of this download at once.
		DownloadController.getInstance(mContext).unregisterListener(downloadId, null);
	}

	/**
	 * The system reports a download ended: a successful one is marked finished, its file kept at
	 * destPath.
	 */
	public void onEvent(PackageEventMonitor.DownloadReferenceEvent event) {
		// The status is re-checked with the system, so an ended download that did not succeed
		// leaves is_finish at 0.
		if (DownloadController.getInstance(mContext).queryBytesAndStatus(event.reference)[1] != 5) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("is_finish", 1);
		// Rows are matched by downloadId, so a download not started through download() updates no
		// row.
		mContext.getContentResolver().update(DownloadTable.DOWNLOAD_URI, values, "downloadId = ?",
				new String[] { String.valueOf(event.reference) });
	}
}
