package com.melrelix.livesdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.commons.image.ImageLoadListener;
import com.melrelix.livesdk.commons.image.ImageManager;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderManager;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderPolicy;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.apptype.AppTypeListener;
import com.melrelix.livesdk.modules.apptype.AppTypeManager;
import com.melrelix.livesdk.modules.association.AssociationManager;
import com.melrelix.livesdk.modules.browserbandge.BandgeManager;
import com.melrelix.livesdk.modules.daily.Daily;
import com.melrelix.livesdk.modules.daily.DailyListListener;
import com.melrelix.livesdk.modules.daily.DailyManager;
import com.melrelix.livesdk.modules.gamefolder_v2.AdvertisementListListener;
import com.melrelix.livesdk.modules.gamefolder_v2.GameFolderV2Manager;
import com.melrelix.livesdk.modules.gpjump.GpJumpManager;
import com.nq.interfaces.launcher.TBandge;

import java.util.ArrayList;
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
import com.melrelix.livesdk.modules.weather.CityListener;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.WeatherManager;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.City;

/**
 * The store SDK's entry for the launcher and the store's screens: each call hands on to the
 * module or manager that does the work.
 */
public class StoreNavigator {

	/** What requestSendGameBroadcast sends: the launcher puts up its game folder. */
	public static final String ADD_GAME_FOLDER_ACTION = "com.milarix.launcher.action.ADD_GAME_FOLDER";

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
		// Keeping the application context stops the singleton from holding an activity; the given
		// context is used when there is none.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different application context replaces the instance, and its state with it.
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
		// Set before the work, so a call made during initialisation, or after one that threw,
		// returns at once.
		mInited = true;
		InitManager initManager = new InitManager(mContext);
		// Modules are set up before init runs.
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
		// Column 0 has its own activity. Every other column opens StoreMainActivity at the
		// fragment index given in the extra.
		Intent intent = new Intent(mContext, column == 0 ? AppMainActivity.class : StoreMainActivity.class);
		intent.putExtra("fragment_index_to_show", column);
		// mContext is the application context, and starting an activity from outside an activity
		// needs a new task.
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
		// A listener is added at most once. The copy-on-write list lets the managers walk it while
		// listeners come and go.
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
		// The live list itself: changes made through it reach the navigator.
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

	// ---- weather: the launcher's callers use two names for each service

	public static StoreNavigator from(Context context) {
		return getInstance(context);
	}

	/**
	 * The weather of the city (by where the device is when the id is empty), with days of
	 * forecast and hours of hourly forecast; the answer comes on another thread.
	 */
	public void getWeather(String cityId, String language, int days, int hours, WeatherListener listener) {
		WeatherManager.getInstance(mContext).getWeather(cityId, language, days, hours, listener);
	}

	public void requestWeather(String cityId, String language, int days, int hours, WeatherListener listener) {
		getWeather(cityId, language, days, hours, listener);
	}

	public List<City> getHotCities(String language) {
		return WeatherManager.getInstance(mContext).getHotCities(language);
	}

	public void getCity(String cityName, String language, CityListener listener) {
		WeatherManager.getInstance(mContext).getCities(cityName, language, listener);
	}

	public void searchCity(String cityName, String language, CityListener listener) {
		getCity(cityName, language, listener);
	}

	/**
	 * The listener gets the weather of these cities at each period check.
	 */
	public void registerWeatherUpdateListener(ArrayList<String> cityIds, WeatherUpdateListener listener) {
		WeatherManager.getInstance(mContext).registerUpdateListener(cityIds, listener);
	}

	public void requestWeatherUpdate(ArrayList<String> cityIds, WeatherUpdateListener listener) {
		registerWeatherUpdateListener(cityIds, listener);
	}

	/**
	 * Registers the listener with the cities it follows already, none at first.
	 */
	public void registerWeatherUpdateListener(WeatherUpdateListener listener) {
		WeatherManager.getInstance(mContext).registerUpdateListener(null, listener);
	}

	public void unregisterWeatherUpdateListener(WeatherUpdateListener listener) {
		WeatherManager.getInstance(mContext).unregisterUpdateListener(listener);
	}

	// ---- store-fed launcher parts: app-stub folders, game folder, daily picks, associations,
	// app types, search, icons and the actions the launcher reports

	/**
	 * The folders the store gave; while there are none yet, or when AppStubFolderPolicy finds them
	 * due, they are asked for, and each one that comes reaches the update listeners'
	 * onAppStubFolderAdd (onAppStubFolderUpdate for one already known).
	 */
	public List<AppStubFolder> getAppStubFolderList() {
		List<AppStubFolder> folders = AppStubFolderManager.getAppStubFolderList();
		if (folders.isEmpty() || AppStubFolderPolicy.needUpdateAppStubFolder()) {
			AppStubFolderManager.getStubFolders(null);
		}
		return folders;
	}

	public AppStubFolder getAppStubFolder(long folderId) {
		return AppStubFolderManager.getAppStubFolder(folderId);
	}

	/**
	 * Answers the same as canDeleteGameFolder; both ask AppStubFolderManager.canDeleteFolder.
	 */
	public boolean canDeleteDashFolder() {
		return AppStubFolderManager.canDeleteFolder();
	}

	public boolean canDeleteGameFolder() {
		return AppStubFolderManager.canDeleteFolder();
	}

	public void onAppStubFolderAction(long folderId, int action) {
		// The event description is 2601 plus the action, so action 2 reports "2603"; the scene is
		// always "dashfolder".
		onAction(1, String.valueOf(2601 + action), String.valueOf(folderId), action, "dashfolder");
	}

	/**
	 * Opens a stub app: the app itself once installed, else its market page.
	 */
	public Intent getAppStubIntent(App app) {
		// Null when the package is not installed or has no launcher entry.
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(app.getStrPackageName());
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getStrPackageName()));
		}
		// Added to the launch intent and the market one alike, since callers may start it from a
		// non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public void onAppStubClick(String resId, String packageName, int type) {
		// The click is reported before the jump.
		onAction(1, "2605", resId, type, packageName);
		GpJumpManager.getInstance(mContext).viewDetail(mContext, resId, null, packageName);
	}

	public void onAppDownload(App app) {
		AppManager.getInstance(mContext).downloadApp(app);
	}

	public void onRelatedAppDownload(App app) {
		// Logged like an association click ("4502"), unlike onAppDownload, which reports nothing.
		onAction(1, "4502", app.getResIdAndTid(), 1, app.getStrPackageName());
		AppManager.getInstance(mContext).downloadApp(app);
	}

	public void getGameList(int count, AdvertisementListListener listener) {
		// A fresh manager for every call.
		new GameFolderV2Manager(mContext).getGameList(count, listener);
	}

	public boolean isGame(String packageName) {
		return new GameFolderV2Manager(mContext).isGame(packageName);
	}

	public void onGameFolderAction(long folderId, int action) {
		// Unlike app-stub folders, the description stays "2701" whatever the action, and the
		// action goes as the action type.
		onAction(1, "2701", String.valueOf(folderId), action, "gamefolder");
	}

	public void onGameFolderClickGame(long folderId, App app) {
		onAction(1, "2702", app.getResIdAndTid(), 0, app.getStrPackageName());
	}

	public void onGameFolderDetailDisplay(App app) {
		onAction(1, "2703", app.getResIdAndTid(), 0, app.getStrPackageName());
	}

	public void onGameFolderJoystickClick() {
		onAction(1, "2704", null, 0, "gamefolder");
	}

	/**
	 * Asks the launcher to put up its game folder.
	 */
	public void requestSendGameBroadcast(String packageName) {
		Intent intent = new Intent(ADD_GAME_FOLDER_ACTION);
		// Limits delivery to receivers in this app's own package.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	public void getDailyList(String country, String language, DailyListListener listener) {
		new DailyManager(mContext).getDailyList(listener);
	}

	public void getDailyListForIntex(int count, DailyListListener listener) {
		new DailyManager(mContext).getDailyListForIntex(count, listener);
	}

	public void gotoDetail(Daily daily) {
		new DailyManager(mContext).gotoDetail(daily);
	}

	public void onDailyAction(Daily daily, int action) {
		onAction(1, "2801", daily.getStrId(), action, "daily");
	}

	public void getAssociationApps(String packageName, AssociationManager.AssocationListener listener) {
		AssociationManager.getAssociationApps(packageName, listener);
	}

	public void onAssociationAppClick(String packageName, int action) {
		onAction(1, "4502", null, action, packageName);
	}

	public void getAppType(List<String> pkgNames, boolean isAppTypeMined, AppTypeListener listener) {
		AppTypeManager.getAppType(pkgNames, isAppTypeMined, listener);
	}

	public void getLocalAppType(List<String> pkgNames, boolean isNeedCache, AppTypeListener listener) {
		AppTypeManager.getLocalAppType(pkgNames, isNeedCache, listener);
	}

	/**
	 * The store's app search.
	 */
	public void clickSearchBox() {
		Intent intent = new Intent().setClassName(mContext, "com.melrelix.livesdk.modules.app.AppSearchActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void gotoSearchViewDetail(String keyword) {
		// Uri.encode keeps spaces and '&' in the keyword from breaking the query.
		GpJumpManager.getInstance(mContext).viewDetail(mContext, null, "market://search?q=" + Uri.encode(keyword), null);
	}

	public String getShareLink() {
		return mContext.getString(R.string.nq_share_link);
	}

	public void onResume() {
		onAction(1, "1001", null, 0, "launcher");
	}

	public void onActiveApp(String packageName, int from, int type) {
		// The scene joins package and source: package "pkg" from 2 gives "pkg_2".
		onAction(1, "1002", null, type, packageName + "_" + from);
	}

	public void onPreRestoreDefault() {
		onAction(1, "1003", null, 0, "launcher");
	}

	/**
	 * The browser's badge: a tap opens its page.
	 */
	public void onBadgeClick(Context context, Intent intent) {
		// With no current badge nothing is reported or opened.
		TBandge bandge = BandgeManager.getInstance(mContext).getCurrentBandge();
		if (bandge != null) {
			// Clicks and displays share "2901" and differ only in the action type, 1 here and 0 on
			// display.
			onAction(1, "2901", bandge.resourceId, 1, "badge");
			// The jump starts from the caller's context, while the badge is looked up through the
			// navigator's.
			GpJumpManager.getInstance(mContext).viewDetail(context, bandge.resourceId, bandge.jumpUrl, null);
		}
	}

	public void onBadgeDisplay(Intent intent) {
		TBandge bandge = BandgeManager.getInstance(mContext).getCurrentBandge();
		if (bandge != null) {
			onAction(1, "2901", bandge.resourceId, 0, "badge");
		}
	}

	public void getAppIcon(App app, ImageLoadListener listener) {
		loadImage(app.getStrIconPath(), app.getStrIconUrl(), listener);
	}

	public void getAppPreviewBitmap(App app, int index, ImageLoadListener listener) {
		// index must lie within the app's preview URLs, or get throws.
		loadImage(null, app.getArrPreviewUrl().get(index), listener);
	}

	public void getThemeIcon(Theme theme, ImageLoadListener listener) {
		loadImage(theme.getStrIconPath(), theme.getStrIconUrl(), listener);
	}

	public void getWallpaperIcon(Wallpaper wallpaper, ImageLoadListener listener) {
		loadImage(wallpaper.getStrIconPath(), wallpaper.getStrIconUrl(), listener);
	}

	public void getDailyIcon(Daily daily, ImageLoadListener listener) {
		loadImage(null, daily.getStrIconUrl(), listener);
	}

	public void getAppStubFolderIcon(AppStubFolder folder, ImageLoadListener listener) {
		loadImage(null, folder.getIconUrl(), listener);
	}

	/**
	 * listener is final so the anonymous callback can use it.
	 */
	private void loadImage(String path, String url, final ImageLoadListener listener) {
		ImageManager.getInstance(mContext).getImage(path, url, new ImageListener() {
			@Override
			public void getImageSucc(String url, BitmapDrawable bitmap) {
				// Hands the caller the bare Bitmap; failures reach the listener's onErr.
				listener.onLoadComplete(bitmap.getBitmap());
			}

			@Override
			public void onErr() {
				listener.onErr();
			}
		});
	}
}
