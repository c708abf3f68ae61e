package com.melrelix.livesdk.modules.weather.model;

import com.nq.interfaces.weather.TDailyForecasts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One day of the forecast; its date is given as "yyyy-MM-dd" and kept as the start of that day.
 */
public class DailyForecasts {

	private Calendar date;
	private DayWeather day;
	private String maxTemp;
	private String minTemp;
	private String tempUnit;

	public DailyForecasts() {
	}

	public DailyForecasts(TDailyForecasts forecast) {
		setDate(forecast.getDate());
		// The day part holds only the icon; the temperatures stay on this object.
		day = new DayWeather();
		day.setWeatherIcon(forecast.getDayWeatherIcon());
		maxTemp = forecast.getMaxTemp();
		minTemp = forecast.getMinTemp();
		tempUnit = Weather.toUnitSymbol(forecast.getTempUnit());
	}

	public Calendar getDate() {
		return date;
	}

	/**
	 * A date that does not parse leaves the forecast without one.
	 */
	public void setDate(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			// Locale.US keeps the parse independent of the device locale. The result is 00:00 of
			// that day in the device's time zone.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
			this.date = calendar;
		} catch (ParseException e) {
			this.date = null;
		}
	}

	public DayWeather getDay() {
		return day;
	}

	public void setDay(DayWeather day) {
		this.day = day;
	}

	public String getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(String maxTemp) {
		this.maxTemp = maxTemp;
	}

	public String getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(String minTemp) {
		this.minTemp = minTemp;
	}

	public String getTempUnit() {
		return tempUnit;
	}

	public void setTempUnit(String tempUnit) {
		this.tempUnit = tempUnit;
	}
}
