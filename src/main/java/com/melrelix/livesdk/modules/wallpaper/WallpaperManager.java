package com.melrelix.livesdk.modules.wallpaper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.preference.SettingsPreference;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.modules.wallpaper.network.WallpaperDetailProtocol;
import com.melrelix.livesdk.modules.wallpaper.network.WallpaperGroupProtocol;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperCacheTable;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperGroupTable;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperLocalTable;
import com.melrelix.livesdk.utils.CursorUtils;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.StreamUtil;
import com.melrelix.livesdk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's wallpapers: the groups from the server kept in the cache tables, the downloaded ones
 * in the local table, the current wallpaper, setting one as the system wallpaper and deleting.
 */
public class WallpaperManager {

	private static final Logger NqLog = LoggerFactory.getLogger("Wallpaper");

	private static final String KEY_CURRENT_WALLPAPER_ID = "current_wallpaper_id";
	/**
	 * The column number is appended to this key. saveGroupCache only ever writes column 0, as
	 * wallpaper_cache_time_0.
	 */
	private static final String KEY_CACHE_TIME = "wallpaper_cache_time_";
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long CACHE_EXPIRE_TIME = 24 * 60 * 60 * 1000L;

	private static WallpaperManager sInstance;

	private final Context mContext;
	private final SettingsPreference mPreference = new SettingsPreference();

	private WallpaperManager(Context context) {
		mContext = context;
		// Registering here lets the onEvent methods receive protocol and download events;
		// getInstance unregisters a manager it replaces.
		EventBus.getInstance().register(this);
	}

	/**
	 * One manager per application, that is per process.
	 */
	public static synchronized WallpaperManager getInstance(Context context) {
		// The application context is held rather than an activity; when there is none, the given
		// context is used.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different context creates a new manager, and the old one is unregistered first.
		// Otherwise both would handle each event, saving the cache twice and calling listeners
		// twice.
		if (sInstance == null || sInstance.mContext != app) {
			if (sInstance != null) {
				EventBus.getInstance().unregister(sInstance);
			}
			sInstance = new WallpaperManager(app);
		}
		return sInstance;
	}

	// ---- store groups

	/**
	 * Fetches the groups published before offset (0: the newest); the answer comes to the
	 * listener from a background thread, after the cache has taken it: a first page replaces the
	 * cache, more is added to it.
	 */
	public void getWallpaperGroup(long offset, int groups, boolean more, WallpaperGroupListener listener) {
		// Without a network, the listener gets onNoNetwork at once on the calling thread and no
		// request is sent.
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			listener.onNoNetwork();
			return;
		}
		ThreadPool.getExecutor().submit(new WallpaperGroupProtocol(offset, groups, more, listener));
	}

	public void onEvent(WallpaperGroupProtocol.GetWallpaperGroupSuccEvent event) {
		// Events tagged with anything else belong to other callers and are left alone.
		if (!(event.getTag() instanceof WallpaperGroupListener)) {
			return;
		}
		saveGroupCache(event.list, event.mLoadMore);
		((WallpaperGroupListener) event.getTag()).getGroupSucc(event.list);
	}

	public void onEvent(WallpaperGroupProtocol.GetWallpaperGroupFailEvent event) {
		if (event.getTag() instanceof WallpaperGroupListener) {
			((WallpaperGroupListener) event.getTag()).onErr();
		}
	}

	private void saveGroupCache(List<WallpaperGroup> groups, boolean more) {
		ContentResolver cr = mContext.getContentResolver();
		// A first page clears groups and cached wallpapers together and stamps column 0's time;
		// loading more leaves the stamp unchanged.
		if (!more) {
			cr.delete(WallpaperGroupTable.TABLE_URI, null, null);
			cr.delete(WallpaperCacheTable.WALLPAPER_CACHE_URI, null, null);
			mPreference.setLongValue(KEY_CACHE_TIME + 0, System.currentTimeMillis());
		}
		for (WallpaperGroup group : groups) {
			ContentValues v = new ContentValues();
			v.put(WallpaperGroupTable.GROUP_NAME, group.getGroupName());
			v.put(WallpaperGroupTable.GROUP_TIME, group.getPublishtime());
			v.put(WallpaperGroupTable.GROUP_TEXTCOLOR, group.getTextcolor());
			v.put(WallpaperGroupTable.GROUP_DESC, group.getGroupDesc());
			// Each cached wallpaper points at its group through this new row id.
			long groupId = ContentUris.parseId(cr.insert(WallpaperGroupTable.TABLE_URI, v));
			for (Wallpaper wallpaper : group.getList()) {
				ContentValues w = wallpaperToContentValues(0, wallpaper);
				// getWallpaperGroupFromCache selects on the literal groupid, so this constant must
				// name that same column.
				w.put(WallpaperLocalTable.WALLPAPER_GROUPID, groupId);
				cr.insert(WallpaperCacheTable.WALLPAPER_CACHE_URI, w);
			}
		}
	}

	/**
	 * The cached groups in the order they came, each with its wallpapers.
	 */
	public List<WallpaperGroup> getWallpaperGroupFromCache() {
		List<WallpaperGroup> groups = new ArrayList<WallpaperGroup>();
		Cursor c = null;
		try {
			// _id ASC is insertion order, which is the order the server sent the groups.
			c = mContext.getContentResolver().query(WallpaperGroupTable.TABLE_URI, null, null, null, "_id ASC");
			while (c != null && c.moveToNext()) {
				WallpaperGroup group = new WallpaperGroup();
				group.setGroupName(c.getString(c.getColumnIndex(WallpaperGroupTable.GROUP_NAME)));
				group.setPublishtime(c.getLong(c.getColumnIndex(WallpaperGroupTable.GROUP_TIME)));
				group.setTextcolor(c.getString(c.getColumnIndex(WallpaperGroupTable.GROUP_TEXTCOLOR)));
				group.setGroupDesc(c.getString(c.getColumnIndex(WallpaperGroupTable.GROUP_DESC)));
				// This runs one more query for each group.
				group.setList(query(WallpaperCacheTable.WALLPAPER_CACHE_URI, "groupid=?", c.getString(c.getColumnIndex("_id"))));
				groups.add(group);
			}
		} finally {
			CursorUtils.closeCursor(c);
		}
		return groups;
	}

	/**
	 * A column never fetched, or fetched a day ago or more, is expired.
	 */
	public boolean isCacheExpired(int column) {
		long time = mPreference.getLongValue(KEY_CACHE_TIME + column);
		// A column never fetched reads 0, which gives a huge difference. A fetch at T expires from
		// T + 86,400,000 on; a clock set back before T gives a negative difference, so the cache
		// counts as fresh.
		return System.currentTimeMillis() - time >= CACHE_EXPIRE_TIME;
	}

	// ---- detail

	/**
	 * The wallpaper from the store's cache, else from the downloaded ones; null if neither has it.
	 */
	public Wallpaper getWallpaperDetailFromCache(String wallpaperId) {
		List<Wallpaper> list = query(WallpaperCacheTable.WALLPAPER_CACHE_URI, "wallpaperId=?", wallpaperId);
		if (list.isEmpty()) {
			list = query(WallpaperLocalTable.LOCAL_WALLPAPER_URI, "wallpaperId=?", wallpaperId);
		}
		// The same id can sit in several groups; the earliest inserted row is returned.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Asks the server; the answer comes to the listener from a background thread.
	 */
	public void getWallpaperDetail(String wallpaperId, WallpaperDetailListener listener) {
		// No network check is made here.
		ThreadPool.getExecutor().submit(new WallpaperDetailProtocol(wallpaperId, listener));
	}

	// ---- local wallpapers

	/**
	 * The downloaded wallpapers whose download has finished and whose file is still there, and the
	 * system's own.
	 */
	public void getLocalWallpapers(WallpaperListListener listener) {
		// This runs on the caller's thread and calls the listener on that thread.
		List<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
		try {
			for (Wallpaper wallpaper : query(WallpaperLocalTable.LOCAL_WALLPAPER_URI, null)) {
				// && binds tighter than ||, so a system wallpaper is kept without any download or
				// file check.
				if (wallpaper.getIsSystemDefault() == 1 || MyDownloadManager.getInstance(mContext).isDownloaded(wallpaper.getStrId())
						&& new File(wallpaper.getStrWallpaperPath()).exists()) {
					wallpapers.add(wallpaper);
				}
			}
		} catch (Exception e) {
			// On any failure the listener gets onErr and no list. An exception thrown by
			// onGetWallpaperListSucc is not caught here.
			NqLog.error(e);
			listener.onErr();
			return;
		}
		listener.onGetWallpaperListSucc(wallpapers);
	}

	/**
	 * Removes a downloaded wallpaper: its row, its download record and its files.
	 */
	public void deleteWallpaper(Wallpaper wallpaper) {
		if (wallpaper == null) {
			return;
		}
		ContentResolver cr = mContext.getContentResolver();
		// Every row and download record with this id is removed; the listeners are told even if
		// nothing matched.
		cr.delete(WallpaperLocalTable.LOCAL_WALLPAPER_URI, "wallpaperId=?", new String[] { wallpaper.getStrId() });
		cr.delete(DownloadTable.DOWNLOAD_URI, "resId=?", new String[] { wallpaper.getStrId() });
		// Only the picture and the preview are removed, and the icon file is left. Empty paths are
		// skipped.
		for (String path : new String[] { wallpaper.getStrWallpaperPath(), wallpaper.getPreviewPicturePath() }) {
			if (!TextUtils.isEmpty(path)) {
				new File(path).delete();
			}
		}
		for (UpdateListener listener : StoreNavigator.getInstance(mContext).getUpdateListeners()) {
			listener.onWallpaperDelete(wallpaper);
		}
	}

	// ---- downloading

	/**
	 * Where a wallpaper's download stands: the download status code and its bytes.
	 */
	public static class WallpaperStatus {
		public int statusCode;
		public long downloadedBytes;
		public long totalBytes;
	}

	/**
	 * Records the wallpaper among the local ones and fetches its picture.
	 *
	 * @return the download id, or null when it is already downloading
	 */
	public Long downloadWallpaper(Wallpaper wallpaper) {
		ContentResolver cr = mContext.getContentResolver();
		// Deleting before inserting keeps one local row per id, holding the newest values. The row
		// is written even when download returns null.
		cr.delete(WallpaperLocalTable.LOCAL_WALLPAPER_URI, "wallpaperId=?", new String[] { wallpaper.getStrId() });
		cr.insert(WallpaperLocalTable.LOCAL_WALLPAPER_URI, wallpaperToContentValues(0, wallpaper));
		// This 1 is the same value getFinishedResId gets in onEvent, so a finished download is
		// matched back to a wallpaper.
		return MyDownloadManager.getInstance(mContext).download(wallpaper.getStrWallpaperUrl(), wallpaper.getStrWallpaperPath(),
				wallpaper.getStrId(), 1, wallpaper.getStrName(), wallpaper.getStrIconUrl(), wallpaper.getLongSize(), null);
	}

	/**
	 * A downloaded wallpaper whose picture is here is complete (5); else its download's state,
	 * where a finished download whose picture is gone (deleted) counts as not downloaded (0).
	 */
	public WallpaperStatus getStatus(Wallpaper wallpaper) {
		WallpaperStatus status = new WallpaperStatus();
		if (MyDownloadManager.getInstance(mContext).isDownloaded(wallpaper.getStrId()) && new File(wallpaper.getStrWallpaperPath()).exists()) {
			status.statusCode = 5;
			// A complete download reports the wallpaper's own size for both counts, not the size
			// in the download record.
			status.downloadedBytes = status.totalBytes = wallpaper.getLongSize();
			return status;
		}
		MyDownloadManager manager = MyDownloadManager.getInstance(mContext);
		int[] state = manager.getState(manager.getDownloadIdByUrl(wallpaper.getStrWallpaperUrl()), wallpaper.getStrWallpaperPath());
		// Index 1 is the status code, and 2 and 3 are the downloaded and total bytes; with no
		// state, all three stay 0.
		if (state != null) {
			status.statusCode = state[1];
			status.downloadedBytes = state[2];
			status.totalBytes = state[3];
		}
		return status;
	}

	/**
	 * A wallpaper's download that ends well is told to the launcher's listeners.
	 */
	public void onEvent(PackageEventMonitor.DownloadReferenceEvent event) {
		// resId is null when the reference is not a finished download of type 1, and then no
		// listener is told.
		String resId = MyDownloadManager.getInstance(mContext).getFinishedResId(event.reference, 1);
		List<Wallpaper> list = resId == null ? new ArrayList<Wallpaper>()
				: query(WallpaperLocalTable.LOCAL_WALLPAPER_URI, "wallpaperId=?", resId);
		for (Wallpaper wallpaper : list) {
			for (UpdateListener listener : StoreNavigator.getInstance(mContext).getUpdateListeners()) {
				listener.onWallpaperDownload(wallpaper);
			}
		}
	}

	// ---- current wallpaper and applying

	public String getCurrentWallpaperID() {
		return mPreference.getStringValue(KEY_CURRENT_WALLPAPER_ID);
	}

	public void setCurrentWallpaperID(String wallpaperId) {
		mPreference.setStringValue(KEY_CURRENT_WALLPAPER_ID, wallpaperId);
	}

	public boolean isCurrentWallpaper(Wallpaper wallpaper) {
		// Nothing is current before an id has been stored, since equals(null) is false.
		return wallpaper != null && wallpaper.getStrId().equals(getCurrentWallpaperID());
	}

	/**
	 * Applies a downloaded wallpaper by id.
	 */
	public boolean applyWallpaper(String wallpaperId) {
		List<Wallpaper> list = query(WallpaperLocalTable.LOCAL_WALLPAPER_URI, "wallpaperId=?", wallpaperId);
		// An id with no local row is refused; a found wallpaper is always applied with notify on.
		return !list.isEmpty() && applyWallpaper(list.get(0), true);
	}

	/**
	 * Sets the wallpaper's picture as the system wallpaper and makes it the current one; a
	 * wallpaper whose file is not here is refused. notify tells the update listeners.
	 */
	public boolean applyWallpaper(Wallpaper wallpaper, boolean notify) {
		if (wallpaper == null || TextUtils.isEmpty(wallpaper.getStrWallpaperPath())
				|| !new File(wallpaper.getStrWallpaperPath()).exists()) {
			return false;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(wallpaper.getStrWallpaperPath());
			android.app.WallpaperManager.getInstance(mContext).setStream(in);
		} catch (Exception e) {
			NqLog.error(e);
			return false;
		} finally {
			StreamUtil.closeStream(in);
		}
		// The id changes only after setStream has succeeded, so a failure keeps the previous
		// current wallpaper. The stream is closed in the finally either way.
		setCurrentWallpaperID(wallpaper.getStrId());
		if (notify) {
			for (UpdateListener listener : StoreNavigator.getInstance(mContext).getUpdateListeners()) {
				listener.onCurrentWallpaperUpdate(wallpaper);
			}
		}
		return true;
	}

	// ---- rows

	private List<Wallpaper> query(Uri uri, String selection, String... args) {
		List<Wallpaper> list = new ArrayList<Wallpaper>();
		Cursor c = null;
		try {
			// A null selection drops the args, so query(uri, null) returns every row; _id ASC
			// keeps insertion order.
			c = mContext.getContentResolver().query(uri, null, selection, selection == null ? null : args, "_id ASC");
			while (c != null && c.moveToNext()) {
				list.add(cursorToWallpaper(c));
			}
		} finally {
			CursorUtils.closeCursor(c);
		}
		return list;
	}

	/**
	 * Cache and local rows are both written with the local table's column names. cursorToWallpaper
	 * does not read column back.
	 */
	public ContentValues wallpaperToContentValues(int column, Wallpaper wallpaper) {
		ContentValues v = new ContentValues();
		v.put(WallpaperLocalTable.WALLPAPER_ID, wallpaper.getStrId());
		v.put(WallpaperLocalTable.WALLPAPER_NAME, wallpaper.getStrName());
		v.put(WallpaperLocalTable.WALLPAPER_SOURCE_TYPE, wallpaper.getIntSourceType());
		v.put(WallpaperLocalTable.WALLPAPER_COLUMN, column);
		v.put(WallpaperLocalTable.WALLPAPER_AUTHOR, wallpaper.getStrAuthor());
		v.put(WallpaperLocalTable.WALLPAPER_SIZE, wallpaper.getLongSize());
		v.put(WallpaperLocalTable.WALLPAPER_DOWNLOAD_COUNT, wallpaper.getLongDownloadCount());
		v.put(WallpaperLocalTable.WALLPAPER_ICON_URL, wallpaper.getStrIconUrl());
		v.put(WallpaperLocalTable.WALLPAPER_ICON_PATH, wallpaper.getStrIconPath());
		v.put(WallpaperLocalTable.WALLPAPER_PREVIEW_URL, wallpaper.getPreviewPicture());
		v.put(WallpaperLocalTable.WALLPAPER_PREVIEW_PATH, wallpaper.getPreviewPicturePath());
		v.put(WallpaperLocalTable.WALLPAPER_URL, wallpaper.getStrWallpaperUrl());
		v.put(WallpaperLocalTable.WALLPAPER_PATH, wallpaper.getStrWallpaperPath());
		v.put(WallpaperLocalTable.WALLPAPER_UPDATETIME, wallpaper.getLongUpdateTime());
		v.put(WallpaperLocalTable.WALLPAPER_IS_SYSTEM, wallpaper.getIsSystemDefault());
		v.put(WallpaperLocalTable.WALLPAPER_TID, wallpaper.getTid());
		return v;
	}

	public Wallpaper cursorToWallpaper(Cursor c) {
		Wallpaper wallpaper = new Wallpaper();
		wallpaper.setStrId(string(c, WallpaperLocalTable.WALLPAPER_ID));
		wallpaper.setStrName(string(c, WallpaperLocalTable.WALLPAPER_NAME));
		wallpaper.setIntSourceType(c.getInt(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_SOURCE_TYPE)));
		wallpaper.setStrAuthor(string(c, WallpaperLocalTable.WALLPAPER_AUTHOR));
		wallpaper.setLongSize(c.getLong(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_SIZE)));
		wallpaper.setLongDownloadCount(c.getLong(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_DOWNLOAD_COUNT)));
		wallpaper.setStrIconUrl(string(c, WallpaperLocalTable.WALLPAPER_ICON_URL));
		wallpaper.setStrIconPath(string(c, WallpaperLocalTable.WALLPAPER_ICON_PATH));
		wallpaper.setPreviewPicture(string(c, WallpaperLocalTable.WALLPAPER_PREVIEW_URL));
		wallpaper.setPreviewPicturePath(string(c, WallpaperLocalTable.WALLPAPER_PREVIEW_PATH));
		wallpaper.setStrWallpaperUrl(string(c, WallpaperLocalTable.WALLPAPER_URL));
		wallpaper.setStrWallpaperPath(string(c, WallpaperLocalTable.WALLPAPER_PATH));
		wallpaper.setLongUpdateTime(c.getLong(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_UPDATETIME)));
		wallpaper.setIsSystemDefault(c.getInt(c.getColumnIndex(WallpaperLocalTable.WALLPAPER_IS_SYSTEM)));
		wallpaper.setTid(string(c, WallpaperLocalTable.WALLPAPER_TID));
		return wallpaper;
	}

	private static String string(Cursor c, String column) {
		return StringUtils.nullToEmpty(c.getString(c.getColumnIndex(column)));
	}
}
