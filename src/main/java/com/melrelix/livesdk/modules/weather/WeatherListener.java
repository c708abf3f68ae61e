package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.weather.model.Weather;

/**
 * Answer to one weather request; failures arrive through the inherited error callback.
 */
public interface WeatherListener extends ErrorCallback {
	/**
	 * WeatherProtocol calls this only when the reply has current conditions.
	 */
	public void getWeatherSucc(Weather weather);
}
