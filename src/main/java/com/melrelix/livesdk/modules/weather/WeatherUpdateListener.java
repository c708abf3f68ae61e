package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.weather.model.Weather;

/**
 * Weather of a followed city, fetched again at each period check; a failed fetch calls onErr.
 */
public interface WeatherUpdateListener extends ErrorCallback {
	public void onWeatherUpdate(Weather weather);
}
