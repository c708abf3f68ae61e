/*
 * Carries one weather result as a plain data object: publish time, city, current conditions, daily
 * and hourly forecasts, life indexes, PM2.5 and alerts. Every field is public and annotated with
 * @Index, and each getter and setter reads or assigns its field directly with no checks.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TWeather {
	
	/**
	 * Index numbers in this class run from 1 to 10 with no gaps or repeats.
	 */
	@Index(1)
	public String dateTime;
	
	/**
	 * 发布时间
	 */
	@Index(2)
	public String publishTime;
	/**
	 * 发布时间戳
	 */
	@Index(3)
	public long publishTimeStamp;
	
	/**
	 * Holds the city this result belongs to; like every object field here it is null until set.
	 */
	@Index(4)
	public TCity city;
	
	/**
	 * 当前天气
	 */
	@Index(5)
	public TCurrentWeather currentWeather;
	
	/**
	 * 逐天天气
	 */
	@Index(6)
	public List<TDailyForecasts> dailyForecasts;
	
	/**
	 * 逐小时天气
	 */
	@Index(7)
	public List<THourlyForecasts> hourlyForecasts;
	
	/**
	 * 生活指数
	 */
	@Index(8)
	public List<TLifeExponent> lifeExponents;
	
	/**
	 * PM2.5
	 */
	@Index(9)
	public TPM25 pm25;
	
	/**
	 * 预警信息
	 */
	@Index(10)
	public List<TAlert> alartList;

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * Returns 0 when never set, because the field is a primitive long rather than a nullable
	 * object.
	 */
	public long getPublishTimeStamp() {
		return publishTimeStamp;
	}

	public void setPublishTimeStamp(long publishTimeStamp) {
		this.publishTimeStamp = publishTimeStamp;
	}

	public TCity getCity() {
		return city;
	}

	public void setCity(TCity city) {
		this.city = city;
	}

	public TCurrentWeather getCurrentWeather() {
		return currentWeather;
	}

	public void setCurrentWeather(TCurrentWeather currentWeather) {
		this.currentWeather = currentWeather;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it changes this object.
	 */
	public List<TDailyForecasts> getDailyForecasts() {
		return dailyForecasts;
	}

	public void setDailyForecasts(List<TDailyForecasts> dailyForecasts) {
		this.dailyForecasts = dailyForecasts;
	}

	public List<THourlyForecasts> getHourlyForecasts() {
		return hourlyForecasts;
	}

	public void setHourlyForecasts(List<THourlyForecasts> hourlyForecasts) {
		this.hourlyForecasts = hourlyForecasts;
	}

	public List<TLifeExponent> getLifeExponents() {
		return lifeExponents;
	}

	public void setLifeExponents(List<TLifeExponent> lifeExponents) {
		this.lifeExponents = lifeExponents;
	}

	public TPM25 getPm25() {
		return pm25;
	}

	public void setPm25(TPM25 pm25) {
		this.pm25 = pm25;
	}

	public List<TAlert> getAlartList() {
		return alartList;
	}

	public void setAlartList(List<TAlert> alartList) {
		this.alartList = alartList;
	}

}
