package com.melrelix.livesdk;

import android.content.Context;

import com.melrelix.livesdk.commons.init.InitManager;
import com.melrelix.livesdk.modules.weather.CityListener;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.WeatherManager;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The store SDK's entry for the launcher and the store's screens: each call hands on to the
 * module or manager that does the work.
 */
public class StoreNavigator {

	private static StoreNavigator sInstance;

	private final Context mContext;
	private boolean mInited;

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
