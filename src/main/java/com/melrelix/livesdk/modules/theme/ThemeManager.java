package com.melrelix.livesdk.modules.theme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.modules.theme.network.ThemeListProtocol;
import com.melrelix.livesdk.modules.theme.table.ThemeCacheTable;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.utils.CursorUtils;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store's themes: lists from the server kept in the cache table, the downloaded ones in the
 * local table, the current theme, applying (handed to the launcher's theme engine by broadcast)
 * and deleting.
 */
public class ThemeManager {

	private static final Logger NqLog = LoggerFactory.getLogger("Theme");

	/** The icon-filter (LQT) theme type. */
	public static final int THEME_TYPE_FILTER_LQT = 3;

	/** The broadcast the launcher's theme engine applies a theme file on. */
	public static final String ACTION_CHANGE_THEME = "com.lqlauncher.changetheme";

	/**
	 * The preference key holding the id of the theme in use.
	 */
	private static final String KEY_CURRENT_THEME_ID = "current_theme_id";
	/**
	 * The column number is appended, e.g. column 3 gives "theme_cache_time_3".
	 */
	private static final String KEY_CACHE_TIME = "theme_cache_time_";
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
	 */
	private static final long CACHE_EXPIRE_TIME = 24 * 60 * 60 * 1000L;

	private static ThemeManager sInstance;

	private final Context mContext;

	private ThemeManager(Context context) {
		mContext = context;
		EventBus.getInstance().register(this);
	}

	/**
	 * One manager per application, that is per process.
	 */
	public static synchronized ThemeManager getInstance(Context context) {
		// Falls back to the given context when it has no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different context replaces the manager. The old one is unregistered first, so only one
		// manager answers bus events.
		if (sInstance == null || sInstance.mContext != app) {
			if (sInstance != null) {
				EventBus.getInstance().unregister(sInstance);
			}
			sInstance = new ThemeManager(app);
		}
		return sInstance;
	}

	// ---- store lists

	/**
	 * Fetches a page of the column from the server; the answer comes to the listener from a
	 * background thread, after the cache has taken it.
	 */
	public void getThemeList(int column, int offset, ThemeListStoreListener listener) {
		// With no network, the listener hears onNoNetwork on the caller's thread and no request is
		// made.
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			listener.onNoNetwork();
			return;
		}
		// The listener goes as the request's tag, which is how the events below find it.
		ThreadPool.getExecutor().submit(new ThemeListProtocol(column, offset, listener));
	}

	public void onEvent(ThemeListProtocol.ThemeListSuccessEvent event) {
		// Events whose tag is not a store listener are ignored here.
		if (!(event.getTag() instanceof ThemeListStoreListener)) {
			return;
		}
		// The cache takes the page before the listener hears of it, so a listener reading the
		// cache sees the new page.
		saveThemeCache(event.column, event.offset, event.themes);
		((ThemeListStoreListener) event.getTag()).onGetThemeListSucc(event.column, event.offset, event.themes);
	}

	public void onEvent(ThemeListProtocol.ThemeListFailEvent event) {
		if (event.getTag() instanceof ThemeListStoreListener) {
			((ThemeListStoreListener) event.getTag()).onErr();
		}
	}

	/**
	 * A first page replaces the column's cache; a later one is added to it.
	 */
	private void saveThemeCache(int column, int offset, List<Theme> themes) {
		ContentResolver cr = mContext.getContentResolver();
		if (offset == 0) {
			// "column" is quoted because COLUMN is an SQL keyword.
			cr.delete(ThemeCacheTable.THEME_CACHE_URI, "\"column\"=?", new String[] { String.valueOf(column) });
			// Only a first page stamps the cache time, so later pages do not extend its life.
			ThemePreference.getInstance().setLongValue(KEY_CACHE_TIME + column, System.currentTimeMillis());
		}
		for (Theme theme : themes) {
			cr.insert(ThemeCacheTable.THEME_CACHE_URI, themeToContentValues(column, theme));
		}
	}

	public List<Theme> getArrThemeListFromCacheNew(int column) {
		List<Theme> themes = new ArrayList<Theme>();
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(ThemeCacheTable.THEME_CACHE_URI, null, "\"column\"=?",
					new String[] { String.valueOf(column) }, "_id ASC");
			while (c != null && c.moveToNext()) {
				themes.add(cursorToTheme(c));
			}
		} finally {
			CursorUtils.closeCursor(c);
		}
		return themes;
	}

	/**
	 * A theme of the store's lists by id, null when none holds it.
	 */
	public Theme getThemeDetailFromCache(String themeId) {
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(ThemeCacheTable.THEME_CACHE_URI, null, "themeId=?",
					new String[] { themeId }, "_id DESC LIMIT 1");
			return c != null && c.moveToFirst() ? cursorToTheme(c) : null;
		} finally {
			CursorUtils.closeCursor(c);
		}
	}

	/**
	 * A column never fetched, or fetched a day ago or more, is expired.
	 */
	public boolean isCacheExpired(int column) {
		long time = ThemePreference.getInstance().getLongValue(KEY_CACHE_TIME + column);
		// E.g. stamped at 1,000 ms, the column is expired from 86,401,000 ms on. A clock set back
		// before the stamp makes the difference negative, so the cache counts as fresh.
		return System.currentTimeMillis() - time >= CACHE_EXPIRE_TIME;
	}

	// ---- rows

	public ContentValues themeToContentValues(int column, Theme theme) {
		// Cache rows and local rows share this layout and ThemeLocalTable's column names. Local
		// rows use column 0.
		ContentValues v = new ContentValues();
		v.put(ThemeLocalTable.THEME_ID, theme.getStrId());
		v.put(ThemeLocalTable.THEME_SOURCE_TYPE, theme.getIntSourceType());
		v.put(ThemeLocalTable.THEME_COLUMN, column);
		v.put(ThemeLocalTable.THEME_NAME, theme.getStrName());
		v.put(ThemeLocalTable.THEME_AUTHOR, theme.getStrAuthor());
		v.put(ThemeLocalTable.THEME_VERSION, theme.getStrVersion());
		v.put(ThemeLocalTable.THEME_SOURCE, theme.getStrSource());
		v.put(ThemeLocalTable.THEME_SIZE, theme.getLongSize());
		v.put(ThemeLocalTable.THEME_DOWNLOAD_COUNT, theme.getLongDownloadCount());
		v.put(ThemeLocalTable.THEME_ICON_URL, theme.getStrIconUrl());
		v.put(ThemeLocalTable.THEME_ICON_PATH, theme.getStrIconPath());
		v.put(ThemeLocalTable.THEME_DAILYICON, theme.getDailyIcon());
		// Lists are stored joined with ';', so a url or path holding ';' reads back as two
		// entries.
		v.put(ThemeLocalTable.THEME_PREVIEW_URL, join(theme.getArrPreviewUrl()));
		v.put(ThemeLocalTable.THEME_PREVIEW_PATH, join(theme.getArrPreviewPath()));
		v.put(ThemeLocalTable.THEME_URL, theme.getStrThemeUrl());
		v.put(ThemeLocalTable.THEME_PATH, theme.getStrThemePath());
		v.put(ThemeLocalTable.THEME_UPDATETIME, theme.getLongUpdateTime());
		v.put(ThemeLocalTable.THEME_LOCALTIME, theme.getLongLocalTime());
		v.put(ThemeLocalTable.THEME_POINTSFLAG, theme.getPointsflag());
		v.put(ThemeLocalTable.THEME_CONSUMEPOINTS, theme.getConsumePoints());
		v.put(ThemeLocalTable.THEME_TYPE, theme.getStrThemeType());
		v.put(ThemeLocalTable.THEME_BANNER_URL, theme.getBannerUrl());
		v.put(ThemeLocalTable.THEME_DESC, theme.getDesc());
		v.put(ThemeLocalTable.THEME_DESKTOP_ICON, theme.getDesktopIcon());
		v.put(ThemeLocalTable.THEME_TEXT_COLOR, theme.getTextColor());
		v.put(ThemeLocalTable.THEME_PACKAGENAME, theme.getPackName());
		v.put(ThemeLocalTable.THEME_CLICK_ACTION_TYPE, theme.getClickActionType());
		v.put(ThemeLocalTable.THEME_WITHIN_SYSTEM, theme.getWithinSystem());
		v.put(ThemeLocalTable.THEME_TID, theme.getTid());
		return v;
	}

	public Theme cursorToTheme(Cursor c) {
		Theme theme = new Theme();
		theme.setStrId(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_ID))));
		theme.setIntSourceType(c.getInt(c.getColumnIndex(ThemeLocalTable.THEME_SOURCE_TYPE)));
		theme.setStrName(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_NAME))));
		theme.setStrAuthor(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_AUTHOR))));
		theme.setStrVersion(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_VERSION))));
		theme.setStrSource(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_SOURCE))));
		theme.setLongSize(c.getLong(c.getColumnIndex(ThemeLocalTable.THEME_SIZE)));
		theme.setLongDownloadCount(c.getLong(c.getColumnIndex(ThemeLocalTable.THEME_DOWNLOAD_COUNT)));
		theme.setStrIconUrl(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_ICON_URL))));
		theme.setStrIconPath(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_ICON_PATH))));
		theme.setDailyIcon(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_DAILYICON))));
		theme.setArrPreviewUrl(split(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_PREVIEW_URL))));
		theme.setArrPreviewPath(split(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_PREVIEW_PATH))));
		theme.setStrThemeUrl(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_URL))));
		theme.setStrThemePath(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_PATH))));
		theme.setLongUpdateTime(c.getLong(c.getColumnIndex(ThemeLocalTable.THEME_UPDATETIME)));
		theme.setLongLocalTime(c.getLong(c.getColumnIndex(ThemeLocalTable.THEME_LOCALTIME)));
		theme.setPointsflag(c.getInt(c.getColumnIndex(ThemeLocalTable.THEME_POINTSFLAG)));
		theme.setConsumePoints(c.getInt(c.getColumnIndex(ThemeLocalTable.THEME_CONSUMEPOINTS)));
		theme.setStrThemeType(c.getInt(c.getColumnIndex(ThemeLocalTable.THEME_TYPE)));
		theme.setBannerUrl(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_BANNER_URL))));
		theme.setDesc(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_DESC))));
		theme.setDesktopIcon(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_DESKTOP_ICON))));
		theme.setTextColor(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_TEXT_COLOR))));
		theme.setPackName(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_PACKAGENAME))));
		theme.setClickActionType(c.getInt(c.getColumnIndex(ThemeLocalTable.THEME_CLICK_ACTION_TYPE)));
		theme.setWithinSystem(c.getInt(c.getColumnIndex(ThemeLocalTable.THEME_WITHIN_SYSTEM)));
		theme.setTid(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(ThemeLocalTable.THEME_TID))));
		return theme;
	}

	private static String join(List<String> list) {
		// A null list is stored as "", which split turns back into an empty list.
		return list == null ? "" : TextUtils.join(";", list);
	}

	private static List<String> split(String s) {
		// The copy makes the list mutable. String.split drops trailing empties: "a;;b" gives ["a",
		// "", "b"], "a;;" gives ["a"].
		return TextUtils.isEmpty(s) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(";")));
	}

	// ---- local themes

	/**
	 * The downloaded themes whose download has finished and whose file is still there.
	 */
	public void getLocalThemes(ThemeListListener listener) {
		List<Theme> themes = new ArrayList<Theme>();
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(ThemeLocalTable.LOCAL_THEME_URI, null, null, null, "_id ASC");
			while (c != null && c.moveToNext()) {
				Theme theme = cursorToTheme(c);
				// A row counts only when its download is finished and its file is on disk. Rows
				// failing either test stay in the table.
				if (MyDownloadManager.getInstance(mContext).isDownloaded(theme.getStrId()) && new File(theme.getStrThemePath()).exists()) {
					themes.add(theme);
				}
			}
		} catch (Exception e) {
			NqLog.error(e);
			// On an error the listener hears only onErr. The cursor is still closed by finally.
			listener.onErr();
			return;
		} finally {
			CursorUtils.closeCursor(c);
		}
		// The listener is answered on the caller's thread, before this method returns.
		listener.onGetThemeListSucc(themes);
	}

	/**
	 * Removes a downloaded theme: its row, its download record and its file. The theme in use is
	 * kept, as the store's screens never offer to delete it.
	 */
	public boolean deleteTheme(String themeId) {
		Theme theme = getLocalTheme(themeId);
		// An unknown id or the theme in use returns false with nothing removed.
		if (theme == null || isCurrentTheme(theme)) {
			return false;
		}
		ContentResolver cr = mContext.getContentResolver();
		// Both rows go before the file, and listeners hear of it only after all three.
		cr.delete(ThemeLocalTable.LOCAL_THEME_URI, "themeId=?", new String[] { themeId });
		cr.delete(DownloadTable.DOWNLOAD_URI, "resId=?", new String[] { themeId });
		File file = new File(theme.getStrThemePath());
		// Whether the file delete succeeded does not change the result.
		if (file.exists()) {
			file.delete();
		}
		for (UpdateListener listener : StoreNavigator.getInstance(mContext).getUpdateListeners()) {
			listener.onThemeDelete(theme);
		}
		return true;
	}

	private Theme getLocalTheme(String themeId) {
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(ThemeLocalTable.LOCAL_THEME_URI, null, "themeId=?",
					new String[] { themeId }, null);
			return c != null && c.moveToFirst() ? cursorToTheme(c) : null;
		} finally {
			CursorUtils.closeCursor(c);
		}
	}

	// ---- current theme and applying

	public String getCurrentThemeID() {
		return ThemePreference.getInstance().getStringValue(KEY_CURRENT_THEME_ID);
	}

	/**
	 * Records the theme in use and tells the launcher's listeners; a theme the store does not
	 * keep (a built-in one) reaches them with its id only.
	 */
	public void setCurrentThemeID(String themeId) {
		ThemePreference.getInstance().setStringValue(KEY_CURRENT_THEME_ID, themeId);
		Theme theme = getLocalTheme(themeId);
		if (theme == null) {
			theme = new Theme();
			// A null id becomes "", so listeners never get a null id.
			theme.setStrId(StringUtils.nullToEmpty(themeId));
		}
		for (UpdateListener listener : StoreNavigator.getInstance(mContext).getUpdateListeners()) {
			listener.onCurrentThemeUpdate(theme);
		}
	}

	/**
	 * A theme brings its own wallpaper, so the current wallpaper becomes the theme's default.
	 */
	public void setCurrentThemeIdAndWallpaperId(String themeId) {
		// The wallpaper id is reset first, then the theme is recorded and announced.
		WallpaperManager.getInstance(mContext).setCurrentWallpaperID("wallpaper_default");
		setCurrentThemeID(themeId);
	}

	public boolean isCurrentTheme(Theme theme) {
		// A theme compares with the stored id. A stored null never matches.
		return theme != null && theme.getStrId().equals(getCurrentThemeID());
	}

	/**
	 * Applies a downloaded theme by id.
	 */
	public boolean applyTheme(String themeId) {
		return applyTheme(getLocalTheme(themeId));
	}

	/**
	 * Hands the theme's file to the launcher's theme engine (a listener that applies it, else the
	 * broadcast the launcher hears) and makes it the current theme; a theme whose file is not here
	 * is refused.
	 */
	public boolean applyTheme(Theme theme) {
		// Without a file on disk nothing is applied and the current theme is unchanged.
		if (theme == null || TextUtils.isEmpty(theme.getStrThemePath()) || !new File(theme.getStrThemePath()).exists()) {
			return false;
		}
		boolean applied = false;
		for (UpdateListener listener : StoreNavigator.getInstance(mContext).getUpdateListeners()) {
			// |= does not short-circuit, so every listener is offered the theme even after one
			// took it.
			applied |= listener.onApplyTheme(theme);
		}
		if (!applied) {
			Intent intent = new Intent(ACTION_CHANGE_THEME);
			// The package keeps the broadcast inside this app's own package.
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("theme_path", theme.getStrThemePath());
			mContext.sendBroadcast(intent);
		}
		// The theme becomes current once handed on. Whether the broadcast's receiver applied it is
		// not awaited.
		setCurrentThemeIdAndWallpaperId(theme.getStrId());
		return true;
	}

	// ---- downloads

	/** The download type of themes in the download table. */
	public static final int DOWNLOAD_TYPE_THEME = 2;

	/**
	 * Starts fetching the theme's package and keeps the theme among the local ones.
	 *
	 * @return the download id, or null when the theme is already downloading
	 */
	public Long downloadTheme(Theme theme) {
		// The folder is made first so the download has somewhere to write.
		new File(theme.getStrThemePath()).getParentFile().mkdirs();
		Long downloadId = MyDownloadManager.getInstance(mContext).download(theme.getStrThemeUrl(),
				theme.getStrThemePath(), theme.getStrId(), DOWNLOAD_TYPE_THEME, theme.getStrName(),
				theme.getStrIconUrl(), theme.getLongSize(), theme.getPackName());
		// Only a started download touches the local table. Delete then insert keeps a single row
		// per theme id.
		if (downloadId != null) {
			// The local time records when this download was started.
			theme.setLongLocalTime(System.currentTimeMillis());
			ContentResolver cr = mContext.getContentResolver();
			cr.delete(ThemeLocalTable.LOCAL_THEME_URI, "themeId=?", new String[] { theme.getStrId() });
			cr.insert(ThemeLocalTable.LOCAL_THEME_URI, themeToContentValues(0, theme));
		}
		return downloadId;
	}

	/**
	 * The state of the theme's latest download (0 when it never started), finished only while its
	 * file is there.
	 */
	public ThemeStatus getStatus(Theme theme) {
		ThemeStatus status = new ThemeStatus();
		MyDownloadManager manager = MyDownloadManager.getInstance(mContext);
		// Entries 1 to 3 of the state are read as status code, downloaded bytes and total bytes.
		int[] state = manager.getState(manager.getDownloadIdByUrl(theme.getStrThemeUrl()), theme.getStrThemePath());
		// With no state, all three stay 0.
		if (state != null) {
			status.statusCode = state[1];
			status.downloadedBytes = state[2];
			status.totalBytes = state[3];
		}
		return status;
	}

	/**
	 * A theme's download has ended: a successful one is told to the launcher's listeners.
	 */
	public void onEvent(PackageEventMonitor.DownloadReferenceEvent event) {
		String resId = MyDownloadManager.getInstance(mContext).getFinishedResId(event.reference, DOWNLOAD_TYPE_THEME);
		Theme theme = resId == null ? null : getLocalTheme(resId);
		// Downloads that are not finished themes, or have no local row, are ignored.
		if (theme == null) {
			return;
		}
		for (UpdateListener listener : StoreNavigator.getInstance(mContext).getUpdateListeners()) {
			listener.onThemeDownload(theme);
		}
	}

	/**
	 * Where a theme's download stands: the download status code and its bytes.
	 */
	public static class ThemeStatus {
		/**
		 * All fields start at 0 until getStatus fills them.
		 */
		public int statusCode;
		public long downloadedBytes;
		public long totalBytes;
	}

	/**
	 * Told when a theme that could not start downloading at once has been queued, or could not be.
	 */
	public interface SaveThemeListener {
		void saveSucc(long downloadId);

		void saveErr();
	}
}
