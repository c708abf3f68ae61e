/*
 * Keeps a home-screen weather widget supplied with data. A started service asks the weather SDK
 * for the saved city on a background thread, stores each result in a static field and in shared
 * preferences, and posts a redraw to the main thread. getWeather serves the static copy when there
 * is one; otherwise it rebuilds one from preferences with placeholder defaults, so the widget can
 * draw before any fetch completes. A receiver registered in onCreate redraws on clock and city
 * changes and on configuration changes. The two queryWeatherIcon overloads turn condition codes
 * into drawable ids.
 */
package com.milarix.launcher5.widget.weather;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.milarix.launcher5.resources.OLR;
import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.modules.weather.model.CurrentWeather;
import com.melrelix.livesdk.modules.weather.model.DailyForecasts;
import com.melrelix.livesdk.modules.weather.model.DayWeather;
import com.melrelix.livesdk.modules.weather.model.Weather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * As a Runnable, its run() redraws the widget from getWeather in the same way as updateAllView.
 */
public class WeatherService extends Service implements Runnable {
	
	private static final String TAG = "UpdateService";
	/**
	 * An intent with this action makes onStartCommand stop the service instead of redrawing or
	 * fetching.
	 */
	public static final String ACTION_STOP_WEATHER_SERVICE = "com.milarix.weather.widget.STOP_SERVICE";
	/**
	 * Broadcast the receiver listens for: on it the push listener is registered for the saved city
	 * id and the widget is redrawn.
	 */
	public static final String ACTION_WEATHER_CHANGED = "android.intent.action.NQ_WEATHER_CHANGED";
	
	/**
	 * Assigned in onCreate before the receiver is registered, so onReceive can use it to build the
	 * provider's ComponentName.
	 */
	private Context mContext = null;
	private Handler mHandler;
	
	/**
	 * Language-country tag seen by the previous onStartCommand. It stays empty until the first
	 * start, so the first start only redraws.
	 */
	String mLanguage = "";

	/**
	 * In-process cache shared by saveWeather and getWeather. Once it is set, getWeather no longer
	 * reads preferences in this process.
	 */
	private static Weather sWeather;

	private static final String WEATHER_CITYID_KEY = "weather_cityid_key";
	private static final String WEATHER_CITYNAME_KEY = "weather_cityname_key";
	private static final String CURRENT_WEATHER_ICON_KEY = "current_weather_icon_key";
	private static final String CURRENT_WEATHER_TEXT_KEY = "current_weather_text_key";
	private static final String CURRENT_WEATHER_TEMPERATURE_KEY = "current_weather_temperature_key";
	/**
	 * Each forecast key gets the day index appended, so day 0 uses "forecast_max_temp_key0" and
	 * day 4 uses "forecast_max_temp_key4".
	 */
	private static final String FORECAST_MAX_TEMP_KEY = "forecast_max_temp_key";
	private static final String FORECAST_MIN_TEMP_KEY = "forecast_min_temp_key";
	private static final String FORECAST_WEATHER_ICON_KEY = "forecast_weather_icon_key";
	private static final String FORECAST_TEMPERATURE_UNIT_KEY = "forecast_temperature_unit_key";
	private static final String CURRENT_WEATHER_TEMPERATURE_UNIT_KEY = "current_weather_temperature_unit_key";
	private static final String FORECAST_DATE_KEY = "forecast_date_key";
	
	/**
	 * Kept in the widget preference file, apart from WEATHER_CITYID_KEY in the weather file: one
	 * holds the chosen city, the other the city of the last stored result.
	 */
	public static final String CITY_ID_KEY = "city_id_key";
	
	public static final String WEATHER_WIDGET_PREFERENCE = "weatherWidgetPreference";
	public static final String WEATHER = "weather";

	/**
	 * Receives pushed updates for the registered city ids. Each update is saved first, so the
	 * posted updateAllView reads the new sWeather on the handler's main thread, whatever thread
	 * delivers the callback.
	 */
	private WeatherUpdateListener mWeatherUpdateListener = new WeatherUpdateListener() {
		@Override
		public void onErr() {
			Log.d(TAG, "onWeatherUpdate onErr");
		}

		@Override
		public void onWeatherUpdate(Weather weather) {
			Log.d(TAG, "onWeatherUpdate");
			saveWeather(WeatherService.this, weather);

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					updateAllView();
				}
			});
		}

	};

	/**
	 * Receives the result of a one-off request from requestWeather. Besides saving and redrawing,
	 * it moves the push registration to the city id that the result reports, which matters when
	 * the request was sent with an empty id.
	 */
	private WeatherListener mWeatherListener = new WeatherListener() {
		@Override
		public void onErr() {
			Log.d(TAG, "getWeatherSucc onErr");
		}

		@Override
		public void getWeatherSucc(Weather weather) {
			Log.d(TAG, "getWeatherSucc");
			saveWeather(WeatherService.this, weather);

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					updateAllView();
				}
			});

			String cityId = weather.getCity().getCityId();
			ArrayList<String> cityIdList = new ArrayList<String>(1);
			cityIdList.add(cityId);
			// Unregistering before registering ties the update listener to the single city from
			// this result.
			StoreNavigator.getInstance(WeatherService.this).unregisterWeatherUpdateListener(mWeatherUpdateListener);
			StoreNavigator.getInstance(WeatherService.this).registerWeatherUpdateListener(cityIdList, mWeatherUpdateListener);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();	
		// The handler is bound to the thread running onCreate, which for a service is the main
		// thread. It is set before registerWeather starts the fetch whose callback posts to it.
		mHandler = new Handler();
		registerWeather(this);
		mContext = this;
		
		// ACTION_TIME_TICK is delivered only to receivers registered in code, which is why these
		// actions are registered here and not in the manifest.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED); 
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED); 
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(ACTION_WEATHER_CHANGED);
		intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);						
		registerReceiver(mReceiver, intentFilter); 
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * Decides between a redraw and a new fetch. The first start with "en-US" redraws and records
	 * "en-US". A later start with "en-US" redraws again, while one with "fr-FR" fetches for the
	 * saved city.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		if(intent != null && intent.getAction() != null
				&& ACTION_STOP_WEATHER_SERVICE.equals(intent.getAction())) {
			stopSelf();
			return START_STICKY_COMPATIBILITY;
		}
		
		String language = getMobileLanguage(this);
		if(TextUtils.isEmpty(mLanguage) || mLanguage.equals(language)) {
			updateAllView();
		} else {
			// Language changed since the last start: fetch the weather again
			String cityId = getCurrentLocation(this);
			requestWeather(this, cityId);
		}
		
		mLanguage = language;				
		// START_STICKY lets the system recreate the service after it is killed; onCreate then runs
		// again and starts a new fetch.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both registrations made in onCreate are undone here.
		unregisterWeather(this);
		unregisterReceiver(mReceiver);
	}

	/**
	 * Uses getWeather, so it draws the cache, stored values or placeholders, and needs no network.
	 * The SDK callbacks only ever reach it through mHandler.
	 */
	private void updateAllView() {
		Log.d(TAG, "Requested UPDATE_ALL action");

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(WeatherService.this);

		Weather weather = getWeather(WeatherService.this);

		ComponentName serviceName = new ComponentName(WeatherService.this,
				WeatherWidgetProvider.class);
		WeatherWidgetProvider.requestUpdateWidget(WeatherService.this,
				appWidgetManager, serviceName, weather);
	}
	
	@Override
	public void run() {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(WeatherService.this);

		Weather weather = getWeather(WeatherService.this);

		ComponentName serviceName = new ComponentName(WeatherService.this,
				WeatherWidgetProvider.class);
		WeatherWidgetProvider.requestUpdateWidget(WeatherService.this,
				appWidgetManager, serviceName, weather);		
	}

	/**
	 * Maps a numeric condition code to a drawable id through grouped cases. Codes with no case,
	 * such as 9, 10, 27, 28 or the -1 that getWeather stores when nothing was saved, keep the
	 * cloudy fallback.
	 */
	public static int queryWeatherIcon(int weatherIcon) {
		int sunny = OLR.drawable.sunny;
		int cloudy = OLR.drawable.cloudy;
		int partly_cloudy = OLR.drawable.partly_cloudy;
		int rain = OLR.drawable.rain;
		int snow = OLR.drawable.snow;
		int fog = OLR.drawable.fog;
		int wind = OLR.drawable.wind;
		int sleet = OLR.drawable.sleet;
		int rain_snow = OLR.drawable.rain_snow;
		
		// Unknown codes fall back to the cloudy icon
		int iconId = cloudy;

		switch (weatherIcon) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 30:
		case 33:
		case 34:
			iconId = sunny;
			break;
		case 6:
		case 13:
		case 14:
		case 16:
		case 17:
		case 20:
		case 21:
		case 23:
			iconId = partly_cloudy;
			break;
		case 7:
		case 8:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
			iconId = cloudy;
			break;
		case 11:
			iconId = fog;
			break;
		case 24:
		case 25:
			iconId = sleet;	
			break;
		case 12:
		case 15:
		case 18:
		case 19:
		case 26:
			iconId = rain;	
			break;
		case 22:
		case 31:
			iconId = snow;	
			break;	
		case 29:
			iconId = rain_snow;
			break;					
		case 32:
			iconId = wind;	
			break;
		}

		return iconId;
	}
	
	/**
	 * Matching is exact and case-sensitive through equals, so "Rain" matches nothing; a null type
	 * also matches nothing and takes no exception.
	 */
	public static int queryWeatherIcon(String weatherType) {
		int cloudy = OLR.drawable.cloudy;
		int sunny = OLR.drawable.sunny;
		int dust = OLR.drawable.dust;
		int fog = OLR.drawable.fog;
		int heavyrain = OLR.drawable.heavyrain;
		int heavysnow = OLR.drawable.heavysnow;
		int night_less_cloudy = OLR.drawable.night_less_cloudy;
		int night = OLR.drawable.night;
		int partly_cloudy = OLR.drawable.partly_cloudy;
		int rain_snow = OLR.drawable.rain_snow;
		int rain = OLR.drawable.rain;
		int sleet_rain = OLR.drawable.sleet_rain;
		int sleet = OLR.drawable.sleet;
		int snow = OLR.drawable.snow;
		int thunderstorm = OLR.drawable.thunderstorm;
		int wind = OLR.drawable.wind;
		
		// 0 is left when nothing matches, and 0 is never a valid resource id, so callers must
		// treat it as having no icon.
		int id = 0;
		if ("cloudy".equals(weatherType)) {
			id = cloudy;
		} else if ("sunny".equals(weatherType)) {
			id = sunny;
		} else if ("dust".equals(weatherType)) {
			id = dust;
		} else if ("fog".equals(weatherType)) {
			id = fog;
		} else if ("heavyrain".equals(weatherType)) {
			id = heavyrain;
		} else if ("heavysnow".equals(weatherType)) {
			id = heavysnow;
		} else if ("night-less-cloudy".equals(weatherType)) {
			id = night_less_cloudy;
		} else if ("night".equals(weatherType)) {
			id = night;
		} else if ("partly-cloudy".equals(weatherType)) {
			id = partly_cloudy;
		} else if ("rain-snow".equals(weatherType)) {
			id = rain_snow;
		} else if ("rain".equals(weatherType)) {
			id = rain;
		} else if ("sleet-rain".equals(weatherType)) {
			id = sleet_rain;
		} else if ("sleet".equals(weatherType)) {
			id = sleet;
		} else if ("snow".equals(weatherType)) {
			id = snow;
		} else if ("thunderstorm".equals(weatherType)) {
			id = thunderstorm;
		} else if ("wind".equals(weatherType)) {
			id = wind;
		}
		return id;
	}
	
	/**
	 * Returns "" when the context is null or no city has been saved; requestWeather then sends
	 * that empty id to the SDK.
	 */
	public static String getCurrentLocation(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(WEATHER_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
        return preferences.getString(CITY_ID_KEY, "");
    }
    
    public static void saveCurrentLocation(Context context, String cityId) {
        SharedPreferences preferences = context.getSharedPreferences(WEATHER_WIDGET_PREFERENCE, Context.MODE_PRIVATE);
        
        // commit writes synchronously, so the value is stored by the time the method returns.
        preferences.edit()
                   .putString(CITY_ID_KEY, cityId)
                   .commit();
    }
	
	/**
	 * Updates the cache, then writes the current block in one edit and each forecast day in its
	 * own edit. A null forecast list writes no days, and indices beyond the list keep whatever
	 * values were stored before.
	 */
	public static void saveWeather(Context context, Weather weather) {
		if (context == null) {
			return;
		}
		
		// The cache is set before the writes, so readers in this process see the new weather even
		// while preferences are being written.
		sWeather = weather;
		
		SharedPreferences preferences = context.getSharedPreferences(WEATHER, Context.MODE_PRIVATE);
		// The weather, its current weather and its city are read without null checks, so all three
		// must be present.
		CurrentWeather current = weather.getCurrentWeather();
		preferences.edit()
				.putInt(CURRENT_WEATHER_ICON_KEY, current.getWeatherIcon())
				.putString(CURRENT_WEATHER_TEXT_KEY, current.getWeatherText())
				.putString(CURRENT_WEATHER_TEMPERATURE_KEY, current.getTemperature())
				.putString(CURRENT_WEATHER_TEMPERATURE_UNIT_KEY, current.getTemperatureUnit())
				.putString(WEATHER_CITYID_KEY, weather.getCity().getCityId())
				.putString(WEATHER_CITYNAME_KEY, weather.getCity().getCityName())
				.commit();
		
		List<DailyForecasts> forecastList = weather.getDailyForecasts();
		for (int i = 0; (forecastList != null) && (i < forecastList.size()); i++) {
			DailyForecasts forecast = forecastList.get(i);
			
			int icon = forecast.getDay().getWeatherIcon();
			
			preferences.edit()
					.putString(FORECAST_MAX_TEMP_KEY + i, forecast.getMaxTemp())
					.putString(FORECAST_MIN_TEMP_KEY + i, forecast.getMinTemp())
					.putInt(FORECAST_WEATHER_ICON_KEY + i, icon)
					.putString(FORECAST_TEMPERATURE_UNIT_KEY + i, forecast.getTempUnit())
					.putLong(FORECAST_DATE_KEY + i, forecast.getDate().getTimeInMillis())
					.commit();			
		}
	}
	
	/**
	 * When no cached weather exists, builds one from the weather preferences and caches it at
	 * once, so later calls return the same object.
	 */
	public static Weather getWeather(Context context) {
		if (sWeather != null) {
			return sWeather;
		}

		Weather weather = new Weather();
		sWeather = weather;
		
		CurrentWeather current = new CurrentWeather();
		weather.setCurrentWeather(current);
		
		SharedPreferences preferences = context.getSharedPreferences(WEATHER, Context.MODE_PRIVATE);
		// Placeholders for unsaved values: icon -1 (shown cloudy by the numeric overload), text
		// "?", temperature "-" and unit "℃".
		int currentWeatherIcon = preferences.getInt(CURRENT_WEATHER_ICON_KEY, -1);
		current.setWeatherIcon(currentWeatherIcon);
		String currentWeatherText = preferences.getString(CURRENT_WEATHER_TEXT_KEY, "?");
		current.setWeatherText(currentWeatherText);
		String currentWeatherTemperature = preferences.getString(CURRENT_WEATHER_TEMPERATURE_KEY, "-");
		current.setTemperature(currentWeatherTemperature);
		String currentWeatherTemperatureUnit = preferences.getString(CURRENT_WEATHER_TEMPERATURE_UNIT_KEY, "℃");
		current.setTemperatureUnit(currentWeatherTemperatureUnit);
		
		City city = new City();
		String cityId = preferences.getString(WEATHER_CITYID_KEY, "");
		city.setCityId(cityId);
		String cityName = preferences.getString(WEATHER_CITYNAME_KEY, "?");
		city.setCityName(cityName);
		weather.setCity(city);
		
		List<DailyForecasts> forecastList = new ArrayList<DailyForecasts>();
		// Always rebuilds exactly five days, whatever count was last saved; missing days get "-"
		// temperatures and icon -1.
		for (int i = 0; i < 5; i++) {
			DailyForecasts forecast = new DailyForecasts();
			String maxTemp = preferences.getString(FORECAST_MAX_TEMP_KEY + i, "-");
			forecast.setMaxTemp(maxTemp);
			String minTemp = preferences.getString(FORECAST_MIN_TEMP_KEY + i, "-");
			forecast.setMinTemp(minTemp);
			int forecastIcon = preferences.getInt(FORECAST_WEATHER_ICON_KEY + i, -1);
			DayWeather day = new DayWeather();
			day.setWeatherIcon(forecastIcon);
			forecast.setDay(day);
			String tempUnit = preferences.getString(FORECAST_TEMPERATURE_UNIT_KEY + i, "℃");
			forecast.setTempUnit(tempUnit);
			// A missing date defaults to the current time, so an unsaved day shows today's date.
			long timeInMills = preferences.getLong(FORECAST_DATE_KEY + i, System.currentTimeMillis());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 格式化时间 
			Date date = new Date(timeInMills);
            String dateThousands = simpleDateFormat.format(date);
			
			// The stored milliseconds are formatted in the default time zone, so a day is shown as
			// something like "2024-03-05".
			forecast.setDate(dateThousands);
			forecastList.add(forecast);
		}
		
		weather.setDailyForecasts(forecastList);
		return weather;
	}

	/**
	 * Registers the push listener for the saved city, then starts the first fetch. An exception
	 * from the SDK is caught and printed, so onCreate still goes on to register the receiver.
	 */
	private void registerWeather(Context context) {
		String cityId = getCurrentLocation(context);
		ArrayList<String> cityIdList = new ArrayList<String>();
		cityIdList.add(cityId);
		
		try {
			if (context != null && mWeatherUpdateListener != null) {
				StoreNavigator.getInstance(context).registerWeatherUpdateListener(cityIdList, mWeatherUpdateListener);
				requestWeather(context, cityId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts its own thread so the SDK request does not block the main thread; the
	 * language comes from a string resource, not from getMobileLanguage.
	 */
	private void requestWeather(final Context context, final String cityId) {
		new Thread() {
			public void run() {
				if (mWeatherListener != null) {
					String language = context.getString(OLR.string.language);
					Log.d(TAG, "requestWeather language:" + language);
					// An empty id is passed through as "", so the SDK receives the same value in
					// either branch.
					if (cityId.equals("")) {
						StoreNavigator.getInstance(context).getWeather("", language, 5, 0, mWeatherListener);
					} else {
						StoreNavigator.getInstance(context).getWeather(cityId, language, 5, 0, mWeatherListener);
					}
				}
			}
		}.start();
	}

	private void unregisterWeather(Context context) {		
		StoreNavigator.getInstance(context).unregisterWeatherUpdateListener(mWeatherUpdateListener);
	}
	
	/**
	 * Joins the default locale's language and country codes, for example "zh" and "CN" into
	 * "zh-CN"; with no country it returns "zh-".
	 */
	public String getMobileLanguage(Context context) {
		Locale locale = Locale.getDefault();
		return locale.getLanguage() + "-" + locale.getCountry();
	}
	
	/**
	 * Each minute's tick redraws from getWeather without fetching, so a widget that shows time
	 * stays current while the weather data is unchanged.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared without a null check, so every intent this receiver gets must
			// carry an action, as those matching its filter do.
			String action = intent.getAction();
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			if (action.equals(Intent.ACTION_TIME_TICK)) {
				ComponentName serviceName = new ComponentName(mContext,
						WeatherWidgetProvider.class);

				Weather weather = getWeather(context);
				WeatherWidgetProvider.requestUpdateWidget(context,
						appWidgetManager, serviceName, weather);

			} else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
				ComponentName serviceName = new ComponentName(mContext,
						WeatherWidgetProvider.class);

				Weather weather = getWeather(context);
				WeatherWidgetProvider.requestUpdateWidget(context,
						appWidgetManager, serviceName, weather);

			} else if (action.equals(ACTION_WEATHER_CHANGED)) {
				// The weather page chose and saved a city: the period checks follow it from now on.
				ArrayList<String> cityIdList = new ArrayList<String>(1);
				cityIdList.add(getCurrentLocation(context));
				// The listener is registered for the saved city without unregistering first,
				// unlike the path in mWeatherListener.
				StoreNavigator.getInstance(context).registerWeatherUpdateListener(cityIdList, mWeatherUpdateListener);
				ComponentName serviceName = new ComponentName(mContext,
						WeatherWidgetProvider.class);

				Weather weather = getWeather(context);
				WeatherWidgetProvider.requestUpdateWidget(context,
						appWidgetManager, serviceName, weather);

			} else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
				// A configuration change also sends a start request to this service, which fetches
				// again when the language changed, before redrawing.
				startService(new Intent(context, WeatherService.class));
								
				ComponentName serviceName = new ComponentName(mContext,
						WeatherWidgetProvider.class);

				Weather weather = getWeather(context);
				WeatherWidgetProvider.requestUpdateWidget(context,
						appWidgetManager, serviceName, weather);
			}

		}

	};

}
