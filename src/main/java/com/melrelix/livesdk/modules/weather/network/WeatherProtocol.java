package com.melrelix.livesdk.modules.weather.network;

import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.interfaces.weather.TWeather;
import com.nq.interfaces.weather.TWeatherService;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.SecondaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.WeatherServiceFactory;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.model.Weather;

/**
 * Asks the weather service for one city's weather, by id, or by the point when the id is empty.
 * The listener gets the weather or, on any failure, onErr.
 */
public class WeatherProtocol extends SecondaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("Weather");

	private final String mCityId;
	private final String mLanguage;
	private final double mLat;
	private final double mLon;
	private final int mDays;
	private final int mHours;
	private final WeatherListener mListener;

	public WeatherProtocol(String cityId, String language, double lat, double lon, int days, int hours,
			WeatherListener listener) {
		// Null becomes empty, so the service always gets a string. An empty id means look up by
		// mLat and mLon.
		mCityId = cityId == null ? "" : cityId;
		mLanguage = language;
		mLat = lat;
		mLon = lon;
		mDays = days;
		mHours = hours;
		mListener = listener;
	}

	@Override
	protected int getProtocolId() {
		return 70;
	}

	@Override
	protected void onError() {
		mListener.onErr();
	}

	@Override
	protected void process() {
		try {
			TWeatherService.Iface client = WeatherServiceFactory.getClient(getThriftProtocol());
			TWeather weather = client.getWeather(getUserInfo(), mCityId, mLat, mLon, mDays, mHours);
			// A reply without current conditions counts as failure. The forecasts may still be
			// empty on success.
			if (weather != null && weather.getCurrentWeather() != null) {
				mListener.getWeatherSucc(new Weather(weather));
			} else {
				onError();
			}
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected TUserInfo getUserInfo() {
		TUserInfo userInfo = super.getUserInfo();
		// A null language keeps the base class's value. Without client info, the language is not
		// set.
		if (mLanguage != null && userInfo.clientInfo != null) {
			userInfo.clientInfo.language = mLanguage;
		}
		return userInfo;
	}
}
