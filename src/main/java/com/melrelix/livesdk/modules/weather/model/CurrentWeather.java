package com.melrelix.livesdk.modules.weather.model;

import com.nq.interfaces.weather.TCurrentWeather;

public class CurrentWeather {

	private int weatherIcon;
	private String weatherText;
	private String temperature;
	private String temperatureUnit;

	public CurrentWeather() {
	}

	/**
	 * The icon number is passed on unchanged.
	 */
	public CurrentWeather(TCurrentWeather current) {
		weatherIcon = current.getWeatherIcon();
		weatherText = current.getWeatherText();
		temperature = current.getTemperature();
		// The unit letter becomes a degree sign here, e.g. "C" becomes "℃"; other units are kept.
		temperatureUnit = Weather.toUnitSymbol(current.getTemperatureUnit());
	}

	public int getWeatherIcon() {
		return weatherIcon;
	}

	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}

	public String getWeatherText() {
		return weatherText;
	}

	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTemperatureUnit() {
		return temperatureUnit;
	}

	public void setTemperatureUnit(String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}
}
