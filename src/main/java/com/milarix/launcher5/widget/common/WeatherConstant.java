/*
 * String constants shared by the weather widget code: icon-name keys for weather conditions,
 * including two night variants, and the action string of a broadcast that asks for a full update.
 */
package com.milarix.launcher5.widget.common;

public class WeatherConstant {
	
	/**
	 * 天气图标名称
	 */
	public static final String SUNNY = "sunny";// 晴

	public static final String PARTLY_CLOUDY = "partly-cloudy";// 多云

	public static final String CLOUDY = "cloudy";// 阴

	public static final String RAIN = "rain";// 雨

	public static final String HEAVYRAIN = "heavyrain";// 大雨

	public static final String THUNDERSTORM = "thunderstorm";// 雷阵雨

	public static final String SNOW = "snow";// 雪

	public static final String HEAVYSNOW = "heavysnow";// 大雪

	public static final String FOG = "fog";// 雾

	public static final String DUST = "dust";// 沙尘

	public static final String SLEET_RAIN = "sleet-rain";

	public static final String SLEET = "sleet";// 冻雨	

	public static final String WIND = "wind";// 风	

	public static final String RAIN_SNOW = "rain-snow";// 雨加雪

	public static final String NIGHT = "night";// 无月亮的夜晚
	
	public static final String NIGHT_LESS_CLOUDY = "night-less-cloudy";// 有月亮的夜晚
	
	/**
	 * 全部更新广播
	 */
	public static final String ACTION_UPDATE_ALL = "com.milarix.weather.widget.UPDATE_ALL";
}
