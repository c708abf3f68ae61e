package com.melrelix.livesdk;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.melrelix.livesdk.commons.init.InitManager;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppMainActivity;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeListListener;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperListListener;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.commons.net.UpdateCallback;
import com.melrelix.livesdk.modules.feedback.FeedBackActivity;
import com.melrelix.livesdk.modules.incrementupdate.IncrementUpdateManager;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.update.network.UpdateServiceFactory;

/**
 * The store SDK's entry for the launcher and the store's screens: each call hands on to the
 * module or manager that does the work.
 */
public class StoreNavigator {

	private static StoreNavigator sInstance;

	private final Context mContext;
	private boolean mInited;
	private final List<UpdateListener> mUpdateListeners = new CopyOnWriteArrayList<UpdateListener>();

	private StoreNavigator(Context context) {
		mContext = context;
	}

	/**
	 * One navigator per application, that is per process.
	 */
	public static synchronized StoreNavigator getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new StoreNavigator(app);
		}
		return sInstance;
	}

	/**
	 * Starts the SDK in this process; the application and the launcher both call it, the first
	 * call does the work.
	 */
	public synchronized void init() {
		if (mInited) {
			return;
		}
		mInited = true;
		InitManager initManager = new InitManager(mContext);
		initManager.initModules();
		initManager.init();
	}

	/**
	 * Opens the store on a column: 0 the app store, 1 themes, 2 wallpapers, 3 fonts.
	 */
	public void gotoStore(int column, int from) {
		gotoStore(column);
	}

	public void gotoStore(int column) {
		Intent intent = new Intent(mContext, column == 0 ? AppMainActivity.class : StoreMainActivity.class);
		intent.putExtra("fragment_index_to_show", column);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public boolean applyTheme(Theme theme) {
		return ThemeManager.getInstance(mContext).applyTheme(theme);
	}

	public void deleteTheme(String themeId) {
		ThemeManager.getInstance(mContext).deleteTheme(themeId);
	}

	public void getLocalThemes(ThemeListListener listener) {
		ThemeManager.getInstance(mContext).getLocalThemes(listener);
	}

	public String getCurrentThemeId() {
		return ThemeManager.getInstance(mContext).getCurrentThemeID();
	}

	public void setCurrentThemeId(String themeId) {
		ThemeManager.getInstance(mContext).setCurrentThemeID(themeId);
	}

	public void registerUpdateListener(UpdateListener listener) {
		if (!mUpdateListeners.contains(listener)) {
			mUpdateListeners.add(listener);
		}
	}

	public void unregisterUpdateListener(UpdateListener listener) {
		mUpdateListeners.remove(listener);
	}

	/**
	 * The launcher's listeners, for the managers that have news for them.
	 */
	public List<UpdateListener> getUpdateListeners() {
		return mUpdateListeners;
	}

	public AppStatus getAppStatus(App app) {
		return AppManager.getInstance(mContext).getStatus(app);
	}

	public void getLocalWallpapers(WallpaperListListener listener) {
		WallpaperManager.getInstance(mContext).getLocalWallpapers(listener);
	}

	public boolean applyWallpaper(Wallpaper wallpaper) {
		return WallpaperManager.getInstance(mContext).applyWallpaper(wallpaper, false);
	}

	public void deleteWallpaper(Wallpaper wallpaper) {
		WallpaperManager.getInstance(mContext).deleteWallpaper(wallpaper);
	}

	public String getCurrentWallpaperId() {
		return WallpaperManager.getInstance(mContext).getCurrentWallpaperID();
	}

	public void setCurrentWallpaperId(String wallpaperId) {
		WallpaperManager.getInstance(mContext).setCurrentWallpaperID(wallpaperId);
	}

	public void feedBack() {
		Intent intent = new Intent(mContext, FeedBackActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void onAction(int type, String desc, String resourceId, int actionType, String scene) {
		StatManager.getInstance().onAction(type, desc, resourceId, actionType, scene);
	}

	public boolean hasIncrementUpdate() {
		return IncrementUpdateManager.getInstance(mContext).hasUpdate();
	}

	public void checkUpdate(UpdateCallback callback) {
		UpdateServiceFactory.getService().checkUpdate(callback);
	}

	public void downloadNewApk() {
		IncrementUpdateManager.getInstance(mContext).downloadPackage(IncrementUpdateManager.PACKAGE_FULL, false);
	}

	public void onIncrementUpdateAction(int action) {
		IncrementUpdateManager.getInstance(mContext).onIncrementUpdateAction(action);
	}
}
