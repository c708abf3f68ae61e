package com.melrelix.livesdk.modules.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.ExecutorHolder;
import com.melrelix.livesdk.commons.service.ServiceTag;
import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.modules.weather.model.Weather;
import com.melrelix.livesdk.modules.weather.network.CityProtocol;
import com.melrelix.livesdk.modules.weather.network.WeatherProtocol;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather module's work: a city's weather and city searches from the weather service, the hot
 * cities shipped in res/raw/citylist, and the followed cities, whose weather is fetched again at
 * each period check (ServiceTag) and handed to their update listeners.
 */
public class WeatherManager extends ExecutorHolder {

	private static final Logger NqLog = LoggerFactory.getLogger(WeatherModule.MODULE_NAME);

	/** Forecast days fetched for a followed city. */
	private static final int UPDATE_DAYS = 5;

	private static WeatherManager sInstance;

	private final Context mContext;

	private final Map<WeatherUpdateListener, List<String>> mUpdateListeners = new HashMap<WeatherUpdateListener, List<String>>();

	private WeatherManager(Context context) {
		// Keeps the application context when there is one, so the singleton holds no activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Registered once for the singleton's life, so onEvent runs at every ServiceTag event.
		EventBus.getInstance().register(this);
	}

	/**
	 * Only the first caller's context is kept; later contexts are ignored.
	 */
	public static synchronized WeatherManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WeatherManager(context);
		}
		return sInstance;
	}

	/**
	 * An empty or null city id asks for the weather where the device last was.
	 */
	public void getWeather(String cityId, String language, int days, int hours, WeatherListener listener) {
		// A location is looked up only for an empty id; a given id is sent with 0, 0.
		double lat = 0;
		double lon = 0;
		if (cityId == null || cityId.length() == 0) {
			Location location = getLastLocation();
			if (location != null) {
				lat = location.getLatitude();
				lon = location.getLongitude();
			}
		}
		getExecutor().submit(new WeatherProtocol(cityId, language, lat, lon, days, hours, listener));
	}

	public void getCities(String keyword, String language, CityListener listener) {
		getExecutor().submit(new CityProtocol(keyword, language, listener));
	}

	/**
	 * The hot cities of the language, one a line of res/raw/citylist: language, city id, name and
	 * areas, separated by tabs.
	 */
	public List<City> getHotCities(String language) {
		List<City> cities = new ArrayList<City>();
		BufferedReader reader = null;
		try {
			// Lines with other than four fields, or in another language, are skipped. On a read
			// error the cities read so far are returned.
			int id = ResourceUtils.getResId(mContext, "raw", "citylist");
			reader = new BufferedReader(new InputStreamReader(mContext.getResources().openRawResource(id), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				if (fields.length == 4 && fields[0].equals(language)) {
					City city = new City();
					city.setCityId(fields[1]);
					city.setCityName(fields[2]);
					city.setAdminareas(fields[3]);
					cities.add(city);
				}
			}
		} catch (IOException e) {
			NqLog.error(e);
		} finally {
			StreamUtil.closeStream(reader);
		}
		return cities;
	}

	/**
	 * Follows the cities for the listener, in place of those it followed; null cities keep them.
	 */
	public synchronized void registerUpdateListener(List<String> cityIds, WeatherUpdateListener listener) {
		// A null list adds a new listener with no cities. The list is copied, so later changes to
		// cityIds do not change what is followed.
		if (cityIds != null || !mUpdateListeners.containsKey(listener)) {
			mUpdateListeners.put(listener, cityIds == null ? new ArrayList<String>() : new ArrayList<String>(cityIds));
		}
	}

	public synchronized void unregisterUpdateListener(WeatherUpdateListener listener) {
		mUpdateListeners.remove(listener);
	}

	/**
	 * The period check: fetches each followed city's weather again.
	 */
	public void onEvent(ServiceTag event) {
		Map<WeatherUpdateListener, List<String>> listeners;
		// Copied under the lock, so listeners can register or unregister while the fetches are
		// submitted.
		synchronized (this) {
			listeners = new HashMap<WeatherUpdateListener, List<String>>(mUpdateListeners);
		}
		for (Map.Entry<WeatherUpdateListener, List<String>> entry : listeners.entrySet()) {
			final WeatherUpdateListener listener = entry.getKey();
			for (String cityId : entry.getValue()) {
				// Sent with no language, UPDATE_DAYS days and 0 hours. An empty id in the list
				// fetches by location.
				getWeather(cityId, null, UPDATE_DAYS, 0, new WeatherListener() {
					@Override
					public void onErr() {
						listener.onErr();
					}

					@Override
					public void getWeatherSucc(Weather weather) {
						listener.onWeatherUpdate(weather);
					}
				});
			}
		}
	}

	private Location getLastLocation() {
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			// Network provider only; null when it has no fix yet.
			return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			// No location permission or provider: the service picks the city.
			return null;
		}
	}
}
