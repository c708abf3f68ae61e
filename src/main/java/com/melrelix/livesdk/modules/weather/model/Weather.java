package com.melrelix.livesdk.modules.weather.model;

import com.nq.interfaces.weather.TDailyForecasts;
import com.nq.interfaces.weather.TWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * A city's weather: the current conditions and the daily forecasts, as the server sent them.
 */
public class Weather {

	private City city;
	private CurrentWeather currentWeather;
	private List<DailyForecasts> dailyForecasts;

	public Weather() {
	}

	/**
	 * A missing city or missing current conditions leaves that field null.
	 */
	public Weather(TWeather weather) {
		if (weather.getCity() != null) {
			city = new City(weather.getCity());
		}
		if (weather.getCurrentWeather() != null) {
			currentWeather = new CurrentWeather(weather.getCurrentWeather());
		}
		// Always a list, empty when the server sent no forecasts.
		dailyForecasts = new ArrayList<DailyForecasts>();
		if (weather.getDailyForecasts() != null) {
			for (TDailyForecasts forecast : weather.getDailyForecasts()) {
				dailyForecasts.add(new DailyForecasts(forecast));
			}
		}
	}

	/**
	 * The server names the unit by its letter, "C" or "F"; the screens show the degree sign
	 * ("℃", "℉"). Any other unit is kept as it came.
	 */
	static String toUnitSymbol(String unit) {
		// Case is ignored, so "c" works too; a null unit comes back null.
		if ("C".equalsIgnoreCase(unit)) {
			return "℃";
		} else if ("F".equalsIgnoreCase(unit)) {
			return "℉";
		}
		return unit;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public CurrentWeather getCurrentWeather() {
		return currentWeather;
	}

	public void setCurrentWeather(CurrentWeather currentWeather) {
		this.currentWeather = currentWeather;
	}

	public List<DailyForecasts> getDailyForecasts() {
		return dailyForecasts;
	}

	public void setDailyForecasts(List<DailyForecasts> dailyForecasts) {
		this.dailyForecasts = dailyForecasts;
	}
}
