package com.melrelix.livesdk.modules.weather.model;

/**
 * The day part of a daily forecast; only its icon is known.
 */
public class DayWeather {

	private int weatherIcon;

	public int getWeatherIcon() {
		return weatherIcon;
	}

	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}
}
