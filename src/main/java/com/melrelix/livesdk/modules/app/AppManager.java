package com.melrelix.livesdk.modules.app;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.modules.app.network.GetAppDetailProtocol;
import com.melrelix.livesdk.modules.app.network.GetAppListProtocol;
import com.melrelix.livesdk.modules.app.network.GetCateAppListProtocol;
import com.melrelix.livesdk.modules.app.table.AppBannerCacheTable;
import com.melrelix.livesdk.modules.app.table.AppCacheTable;
import com.melrelix.livesdk.modules.app.table.AppLocalTable;
import com.melrelix.livesdk.utils.CursorUtils;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.PackageUtils;
import com.melrelix.livesdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app store's data: the lists of each column from the server, kept in the cache table and
 * shown from there first; the details; the downloads of apps and where each app stands.
 */
public class AppManager {
	/**
	 * Shares the "App" tag with the three protocols, so the store's errors log together.
	 */
	private static final Logger NqLog = LoggerFactory.getLogger("App");

	/** Column 10 lists the apps of one category. */
	public static final int COLUMN_CATEGORY = 10;
	/** A list fetched longer ago than this is fetched again. */
	public static final long CACHE_EXPIRE_TIME = 4 * 60 * 60 * 1000L;

	/** Download status codes: see AppStatus. */
	public static final int STATUS_FINISHED = 5;
	/**
	 * getStatus sets this over any status that is not pending, running or paused once the package
	 * is installed.
	 */
	public static final int STATUS_INSTALLED = 6;
	/** The download table's type of an app. */
	private static final int DOWNLOAD_TYPE_APP = 0;

	/**
	 * Where an app stands, with the id of its download (0 when none).
	 */
	public static class Status extends AppStatus {
		/**
		 * Stays 0 unless the download manager reports a state for the app's URL.
		 */
		public long downloadId;
	}

	/**
	 * Read and replaced only inside the synchronized getInstance.
	 */
	private static AppManager sInstance;

	private final Context mContext;

	private AppManager(Context context) {
		mContext = context;
		// The onEvent methods below receive the protocols' results only while this instance is
		// registered.
		EventBus.getInstance().register(this);
	}

	/**
	 * One manager per application, that is per process.
	 */
	public static synchronized AppManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new application context replaces the manager. The old one is unregistered first so
		// that it cannot also write the cache and call listeners for the same event.
		if (sInstance != null && sInstance.mContext != app) {
			EventBus.getInstance().unregister(sInstance);
			sInstance = null;
		}
		if (sInstance == null) {
			sInstance = new AppManager(app);
		}
		return sInstance;
	}

	/**
	 * A null list counts as empty.
	 */
	public static int getCount(List<App> apps) {
		return apps == null ? 0 : apps.size();
	}

	// ---- lists

	/**
	 * A page of 24 apps of the column; the first page replaces the column's cache, later pages are
	 * added to it. The listener hears (column, offset, apps).
	 */
	public void getAppList(int column, int offset, AppListStoreListener listener) {
		// With no network, the listener hears onNoNetwork at once on the caller's thread, and no
		// request or onErr follows.
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			listener.onNoNetwork();
			return;
		}
		// The listener travels as the request's tag and comes back in the success or fail event.
		ThreadPool.getExecutor().submit(new GetAppListProtocol(column, offset, AppConstant.STORE_APP_LIST_PAGE_SIZE, false, listener));
	}

	/**
	 * As getAppList, with the store's banners.
	 */
	public void getAppWithBannber(int column, int offset, int size, AppWithBannberListener listener) {
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			listener.onNoNetwork();
			return;
		}
		// size goes to the server as given, unlike the fixed page size of getAppList.
		ThreadPool.getExecutor().submit(new GetAppListProtocol(column, offset, size, true, listener));
	}

	/**
	 * A page of 24 apps of the category cate (column 10).
	 */
	public void getCateApp(int column, int offset, int cate, String pageAidParams, AppCateListListener listener) {
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			listener.onNoNetwork();
			return;
		}
		// pageAidParams is the value the previous page's callback handed back; the server uses it
		// to continue the list.
		ThreadPool.getExecutor().submit(new GetCateAppListProtocol(cate, offset, AppConstant.STORE_APP_LIST_PAGE_SIZE, pageAidParams, listener));
	}

	/**
	 * There is no network check here, so an offline call ends in onErr.
	 */
	public void getAppDetail(String appId, AppDetailListener listener) {
		ThreadPool.getExecutor().submit(new GetAppDetailProtocol(appId, listener));
	}

	public void onEvent(GetAppListProtocol.GetAppListSuccEvent event) {
		// The page is cached before the listener is called, so a listener that reads the cache
		// already sees it.
		saveCache(event.column, 0, event.offset, event.apps);
		// Banners are replaced only on the first page of a request that asked for them; otherwise
		// banners is null.
		if (event.banners != null && event.offset == 0) {
			saveBanners(event.banners);
		}
		// The banner listener is tested first, so a tag that implements both interfaces gets only
		// getAppWithBannerSucc.
		if (event.getTag() instanceof AppWithBannberListener) {
			((AppWithBannberListener) event.getTag()).getAppWithBannerSucc(event.offset, event.banners, event.apps);
		} else if (event.getTag() instanceof AppListStoreListener) {
			((AppListStoreListener) event.getTag()).onGetAppListSucc(event.column, event.offset, event.apps);
		}
	}

	public void onEvent(GetAppListProtocol.GetAppListFailEvent event) {
		// A failed page leaves the cache and its fetch time untouched.
		if (event.getTag() instanceof AppWithBannberListener) {
			((AppWithBannberListener) event.getTag()).onErr();
		} else if (event.getTag() instanceof AppListStoreListener) {
			((AppListStoreListener) event.getTag()).onErr();
		}
	}

	public void onEvent(GetCateAppListProtocol.GetCateAppListSuccEvent event) {
		// Category pages are stored under column 10 with cate as the category, which is the key
		// isCateCacheExpired reads.
		saveCache(COLUMN_CATEGORY, event.cate, event.offset, event.apps);
		if (event.getTag() instanceof AppCateListListener) {
			((AppCateListListener) event.getTag()).getCateListSucc(COLUMN_CATEGORY, event.offset, event.apps, event.pageAidParams);
		}
	}

	public void onEvent(GetCateAppListProtocol.GetCateAppListFailEvent event) {
		if (event.getTag() instanceof AppCateListListener) {
			((AppCateListListener) event.getTag()).onErr();
		}
	}

	/**
	 * Details are passed on without being written to the cache.
	 */
	public void onEvent(GetAppDetailProtocol.GetAppDetailSuccEvent event) {
		if (event.getTag() instanceof AppDetailListener) {
			((AppDetailListener) event.getTag()).onGetDetailSucc(event.app);
		}
	}

	public void onEvent(GetAppDetailProtocol.GetAppDetailFailEvent event) {
		if (event.getTag() instanceof AppDetailListener) {
			((AppDetailListener) event.getTag()).onErr();
		}
	}

	// ---- cache

	public List<App> getAppListFromCache(int column) {
		// "column" is quoted because it is an SQL keyword. For column 10 this returns every
		// category's rows together.
		return queryApps(AppCacheTable.APP_CACHE_URI, "\"column\" = ? AND sourceType = ?",
				new String[] { String.valueOf(column), String.valueOf(AppConstant.STORE_MODULE_TYPE_MAIN) });
	}

	public List<App> getAppListFromCache(int column, int category) {
		return queryApps(AppCacheTable.APP_CACHE_URI, "\"column\" = ? AND category = ? AND sourceType = ?",
				new String[] { String.valueOf(column), String.valueOf(category), String.valueOf(AppConstant.STORE_MODULE_TYPE_MAIN) });
	}

	public boolean isCacheExpired(int column) {
		return isExpired(String.valueOf(column));
	}

	public boolean isCateCacheExpired(String cate) {
		// Gives the key "10_<cate>", the same one saveCache writes for a category page.
		return isExpired(COLUMN_CATEGORY + "_" + cate);
	}

	private boolean isExpired(String list) {
		long last = AppPreference.getInstance().getLastGetAppList(list);
		// abs makes a stored time more than four hours in the future expire too, for example after
		// the clock was set back.
		return Math.abs(System.currentTimeMillis() - last) > CACHE_EXPIRE_TIME;
	}

	public List<AppBanner> getBannerFromCache() {
		List<AppBanner> list = new ArrayList<AppBanner>();
		Cursor c = null;
		try {
			// Ascending _id is insertion order, which is the server's order, since saveBanners
			// inserts the list in sequence.
			c = mContext.getContentResolver().query(AppBannerCacheTable.BANNER_CACHE_URI, null, null, null, "_id ASC");
			while (c != null && c.moveToNext()) {
				AppBanner banner = new AppBanner();
				banner.location = c.getInt(c.getColumnIndex(AppBannerCacheTable.LOCATION));
				banner.resId = c.getString(c.getColumnIndex(AppBannerCacheTable.RES_ID));
				banner.tid = c.getString(c.getColumnIndex(AppBannerCacheTable.TID));
				banner.bannerType = c.getInt(c.getColumnIndex(AppBannerCacheTable.BANNER_TYPE));
				banner.imageUrl = c.getString(c.getColumnIndex(AppBannerCacheTable.IMAGE_URL));
				banner.moduleType = c.getInt(c.getColumnIndex(AppBannerCacheTable.MODULE_TYPE));
				banner.title = c.getString(c.getColumnIndex(AppBannerCacheTable.TITLE));
				banner.packageName = c.getString(c.getColumnIndex(AppBannerCacheTable.PACKAGE_NAME));
				banner.jumpUrl = c.getString(c.getColumnIndex(AppBannerCacheTable.JUMP_URL));
				banner.clickActionType = c.getInt(c.getColumnIndex(AppBannerCacheTable.CLICK_ACTION_TYPE));
				list.add(banner);
			}
		} finally {
			// The cursor is closed even when reading a row throws.
			CursorUtils.closeCursor(c);
		}
		return list;
	}

	public App getAppDetailFromCache(String appId) {
		// No column or source type is given, so an app that sits in several lists returns its
		// oldest row.
		List<App> apps = queryApps(AppCacheTable.APP_CACHE_URI, AppCacheTable.APP_ID + " = ?", new String[] { appId });
		return apps.isEmpty() ? null : apps.get(0);
	}

	/**
	 * Google Play apps open in the store, others in the in-app detail screen.
	 */
	public void viewAppDetail(App app) {
		// Apps that isGpApp reports as Google Play apps open there; every other app opens
		// AppDetailActivity with the App as the "app" extra.
		if (app.isGpApp()) {
			GpJumpHelper.startGpDetail(mContext, app.getStrId(), app.getStrAppUrl(), app.getStrPackageName());
		} else {
			Intent i = new Intent(mContext, AppDetailActivity.class);
			i.putExtra("app", app);
			// Needed because mContext is the application context, not an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		}
	}

	/**
	 * The first page of a list replaces what the cache held of it and starts its time again.
	 */
	private void saveCache(int column, int category, int offset, List<App> apps) {
		String where = "\"column\" = ? AND category = ? AND sourceType = ?";
		// Other columns always pass category 0, so their rows carry category 0.
		String[] args = { String.valueOf(column), String.valueOf(category), String.valueOf(AppConstant.STORE_MODULE_TYPE_MAIN) };
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The delete goes into the same batch ahead of the inserts, so a first page removes the
		// list's old rows before its own are added.
		if (offset == 0) {
			ops.add(ContentProviderOperation.newDelete(AppCacheTable.APP_CACHE_URI).withSelection(where, args).build());
		}
		// Later pages are appended without checking for ids already in the list.
		for (App app : apps) {
			ContentValues values = appToContentValues(column, app);
			values.put(AppCacheTable.APP_CATEGORY, category);
			ops.add(ContentProviderOperation.newInsert(AppCacheTable.APP_CACHE_URI).withValues(values).build());
		}
		// The fetch time moves only when a first page was written without error. A failed write
		// leaves the previous time, so expiry follows the last successful save.
		if (applyBatch(ops) && offset == 0) {
			AppPreference.getInstance().setLastGetAppList(column == COLUMN_CATEGORY ? column + "_" + category : String.valueOf(column),
					System.currentTimeMillis());
		}
	}

	private void saveBanners(List<AppBanner> banners) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The delete has no selection, so every cached banner is dropped before the new list goes
		// in.
		ops.add(ContentProviderOperation.newDelete(AppBannerCacheTable.BANNER_CACHE_URI).build());
		for (AppBanner banner : banners) {
			ContentValues values = new ContentValues();
			values.put(AppBannerCacheTable.LOCATION, banner.location);
			values.put(AppBannerCacheTable.RES_ID, banner.resId);
			values.put(AppBannerCacheTable.TID, banner.tid);
			values.put(AppBannerCacheTable.BANNER_TYPE, banner.bannerType);
			values.put(AppBannerCacheTable.IMAGE_URL, banner.imageUrl);
			values.put(AppBannerCacheTable.MODULE_TYPE, banner.moduleType);
			values.put(AppBannerCacheTable.TITLE, banner.title);
			values.put(AppBannerCacheTable.PACKAGE_NAME, banner.packageName);
			values.put(AppBannerCacheTable.JUMP_URL, banner.jumpUrl);
			values.put(AppBannerCacheTable.CLICK_ACTION_TYPE, banner.clickActionType);
			ops.add(ContentProviderOperation.newInsert(AppBannerCacheTable.BANNER_CACHE_URI).withValues(values).build());
		}
		applyBatch(ops);
	}

	/**
	 * Any exception from the provider is logged and reported as false; nothing is rethrown.
	 */
	private boolean applyBatch(ArrayList<ContentProviderOperation> ops) {
		try {
			mContext.getContentResolver().applyBatch(DataProvider.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			NqLog.error(e);
			return false;
		}
	}

	private List<App> queryApps(android.net.Uri uri, String selection, String[] args) {
		List<App> list = new ArrayList<App>();
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(uri, null, selection, args, "_id ASC");
			// A null cursor yields an empty list, never null.
			while (c != null && c.moveToNext()) {
				list.add(cursorToApp(c));
			}
		} finally {
			CursorUtils.closeCursor(c);
		}
		return list;
	}

	// ---- conversion

	public App cursorToApp(Cursor c) {
		App app = new App();
		// Text columns become "" when null, except trackId and tid, which are kept as read.
		app.setStrId(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_ID))));
		app.setIntSourceType(c.getInt(c.getColumnIndex(AppCacheTable.APP_SOURCE_TYPE)));
		app.setStrName(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_NAME))));
		app.setStrPackageName(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_PACKAGENAME))));
		app.setStrDescription(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_DESCRIPTION))));
		app.setStrDevelopers(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_DEVELOPERS))));
		app.setStrCategory1(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_CATEGORY1))));
		app.setStrCategory2(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_CATEGORY2))));
		app.setStrVersion(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_VERSION))));
		app.setFloatRate(c.getFloat(c.getColumnIndex(AppCacheTable.APP_RATE)));
		app.setLongDownloadCount(c.getLong(c.getColumnIndex(AppCacheTable.APP_DOWNLOAD_COUNT)));
		app.setLongSize(c.getLong(c.getColumnIndex(AppCacheTable.APP_SIZE)));
		app.setStrIconUrl(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_ICON_URL))));
		app.setStrIconPath(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_ICON_PATH))));
		String previewUrl = c.getString(c.getColumnIndex(AppCacheTable.APP_PREVIEW_URL));
		// appToContentValues joins the preview URLs with ';'. For example, "a.png;b.png" becomes
		// [a.png, b.png]. A null or empty value leaves the list as the App constructor set it.
		if (!TextUtils.isEmpty(previewUrl)) {
			app.setArrPreviewUrl(new ArrayList<String>(Arrays.asList(previewUrl.split(";"))));
		}
		app.setStrAppUrl(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_URL))));
		app.setStrAppPath(StringUtils.nullToEmpty(c.getString(c.getColumnIndex(AppCacheTable.APP_PATH))));
		app.setIntClickActionType(c.getInt(c.getColumnIndex(AppCacheTable.APP_CLICK_ACTION_TYPE)));
		app.setIntDownloadActionType(c.getInt(c.getColumnIndex(AppCacheTable.APP_DOWNLOAD_ACTION_TYPE)));
		app.setLongUpdateTime(c.getLong(c.getColumnIndex(AppCacheTable.APP_UPDATETIME)));
		app.setRewardPoints(c.getInt(c.getColumnIndex(AppCacheTable.APP_REWARDPOINTS)));
		app.setTrackId(c.getString(c.getColumnIndex(AppCacheTable.APP_TRACKID)));
		app.setTid(c.getString(c.getColumnIndex(AppCacheTable.APP_TID)));
		return app;
	}

	/**
	 * The category is not set here: saveCache adds it, and the local table's rows keep the column
	 * default.
	 */
	public ContentValues appToContentValues(int column, App app) {
		ContentValues values = new ContentValues();
		values.put(AppCacheTable.APP_ID, app.getStrId());
		values.put(AppCacheTable.APP_SOURCE_TYPE, app.getIntSourceType());
		values.put(AppCacheTable.APP_COLUMN, column);
		values.put(AppCacheTable.APP_NAME, app.getStrName());
		values.put(AppCacheTable.APP_PACKAGENAME, app.getStrPackageName());
		values.put(AppCacheTable.APP_DESCRIPTION, app.getStrDescription());
		values.put(AppCacheTable.APP_DEVELOPERS, app.getStrDevelopers());
		values.put(AppCacheTable.APP_CATEGORY1, app.getStrCategory1());
		values.put(AppCacheTable.APP_CATEGORY2, app.getStrCategory2());
		values.put(AppCacheTable.APP_VERSION, app.getStrVersion());
		values.put(AppCacheTable.APP_RATE, app.getFloatRate());
		values.put(AppCacheTable.APP_DOWNLOAD_COUNT, app.getLongDownloadCount());
		values.put(AppCacheTable.APP_SIZE, app.getLongSize());
		values.put(AppCacheTable.APP_ICON_URL, app.getStrIconUrl());
		values.put(AppCacheTable.APP_ICON_PATH, app.getStrIconPath());
		values.put(AppCacheTable.APP_PREVIEW_URL, app.getArrPreviewUrl() == null ? null : TextUtils.join(";", app.getArrPreviewUrl()));
		values.put(AppCacheTable.APP_URL, app.getStrAppUrl());
		values.put(AppCacheTable.APP_PATH, app.getStrAppPath());
		values.put(AppCacheTable.APP_CLICK_ACTION_TYPE, app.getIntClickActionType());
		values.put(AppCacheTable.APP_DOWNLOAD_ACTION_TYPE, app.getIntDownloadActionType());
		values.put(AppCacheTable.APP_UPDATETIME, app.getLongUpdateTime());
		// localTime records when the row was written, not any server time.
		values.put(AppCacheTable.APP_LOCALTIME, System.currentTimeMillis());
		values.put(AppCacheTable.APP_REWARDPOINTS, app.getRewardPoints());
		values.put(AppCacheTable.APP_TRACKID, app.getTrackId());
		values.put(AppCacheTable.APP_TID, app.getTid());
		return values;
	}

	// ---- detail and status

	/**
	 * Starts fetching the app's APK to its path and keeps the app among the local ones; null when it
	 * is already downloading.
	 */
	public Long downloadApp(App app) {
		Long id = MyDownloadManager.getInstance(mContext).download(app.getStrAppUrl(), app.getStrAppPath(), app.getStrId(),
				DOWNLOAD_TYPE_APP, app.getStrName(), app.getStrIconUrl(), app.getLongSize(), app.getStrPackageName());
		// Nothing is written when the download did not start.
		if (id != null) {
			// The delete before the insert keeps at most one local row per app id.
			mContext.getContentResolver().delete(AppLocalTable.LOCAL_APP_URI, AppCacheTable.APP_ID + " = ?", new String[] { app.getStrId() });
			mContext.getContentResolver().insert(AppLocalTable.LOCAL_APP_URI, appToContentValues(0, app));
		}
		return id;
	}

	/**
	 * The state of the app's latest download, as finished only while its file is there; an
	 * installed app that is not being downloaded is installed.
	 */
	public Status getStatus(App app) {
		Status status = new Status();
		Long id = MyDownloadManager.getInstance(mContext).getDownloadIdByUrl(app.getStrAppUrl());
		// Elements 1 to 3 of the result hold the status code, the bytes so far and the total
		// bytes.
		int[] result = MyDownloadManager.getInstance(mContext).getState(id, app.getStrAppPath());
		if (result != null) {
			status.downloadId = id;
			status.statusCode = result[1];
			status.downloadedBytes = result[2];
			status.totalBytes = result[3];
		}
		// Codes 1 to 3 (pending, running, paused) count as downloading. While downloading, the
		// download state is reported even if the package is installed.
		boolean downloading = status.statusCode >= 1 && status.statusCode <= 3;
		if (!downloading && PackageUtils.isInstalled(mContext, app.getStrPackageName())) {
			status.statusCode = STATUS_INSTALLED;
		}
		return status;
	}

	/**
	 * Whether the app downloaded under that id is installed.
	 */
	public boolean isAppInstallByResId(String resId) {
		// Only the local table is searched, which holds just the apps passed to downloadApp.
		List<App> apps = queryApps(AppLocalTable.LOCAL_APP_URI, AppCacheTable.APP_ID + " = ?", new String[] { resId });
		return !apps.isEmpty() && PackageUtils.isInstalled(mContext, apps.get(0).getStrPackageName());
	}
}
