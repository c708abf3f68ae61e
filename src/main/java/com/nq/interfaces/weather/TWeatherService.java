/*
 * Declares the weather service contract as the nested Iface interface. Its calls search cities by
 * keyword, find a city from latitude and longitude, and fetch a TWeather from a city id,
 * coordinates and day and hour counts; getWeather_v3 adds an integer list named param. Each call
 * takes the caller's TUserInfo first, names every argument with @ParameterName, and may throw
 * TWeatherException or TException.
 */
package com.nq.interfaces.weather;

import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.thriftcommon.annotaion.ParameterName;

import java.util.List;

import org.apache.thrift.TException;

/**
 * Serves only as the holder of Iface and has no members of its own.
 */
public class TWeatherService {
	/**
	 * 天气服务
	 */
	public interface Iface {
		
		/**
		 * 查询地区列表
		 */
		public List<TCity> getCities(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("keyword") String keyword) throws TWeatherException, TException;
		
		/**
		 * 根据经纬度查询地区
		 */
		public TCity getCity(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("lat") double lat, @ParameterName("lon") double lon) throws TWeatherException, TException;
		
		/**
		 * 查询天气
		 */
		public TWeather getWeather(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("cityId") String cityId, @ParameterName("lat") double lat, @ParameterName("lon") double lon, @ParameterName("days") int days, @ParameterName("hours") int hours) throws TWeatherException, TException;
	    
		/**
		 * 查询天气
		 */
		public TWeather getWeather_v3(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("cityId") String cityId, 
				                                                       @ParameterName("lat") double lat, @ParameterName("lon") double lon, 
				                                                       @ParameterName("days") int days, @ParameterName("hours") int hours,
				                                                       @ParameterName("param") List<Integer> param) throws TWeatherException, TException;
	}
}
