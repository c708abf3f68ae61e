package com.melrelix.livesdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.melrelix.livesdk.commons.init.InitManager;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.app.App;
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
	 * Opens the store on a column: 1 themes, 2 wallpapers, 3 fonts.
	 */
	public void gotoStore(int column, int from) {
		gotoStore(column);
	}

	public void gotoStore(int column) {
		Intent intent = new Intent(mContext, StoreMainActivity.class);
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
}
