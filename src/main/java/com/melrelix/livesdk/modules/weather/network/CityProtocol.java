package com.melrelix.livesdk.modules.weather.network;

import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.interfaces.weather.TCity;
import com.nq.interfaces.weather.TWeatherService;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.SecondaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.WeatherServiceFactory;
import com.melrelix.livesdk.modules.weather.CityListener;
import com.melrelix.livesdk.modules.weather.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the weather service for the cities whose name holds the keyword.
 */
public class CityProtocol extends SecondaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("Weather");

	private final String mKeyword;
	private final String mLanguage;
	private final CityListener mListener;

	public CityProtocol(String keyword, String language, CityListener listener) {
		mKeyword = keyword;
		mLanguage = language;
		mListener = listener;
	}

	@Override
	protected int getProtocolId() {
		return 71;
	}

	@Override
	protected void onError() {
		mListener.onErr();
	}

	@Override
	protected void process() {
		try {
			TWeatherService.Iface client = WeatherServiceFactory.getClient(getThriftProtocol());
			// The keyword is sent as given; the language travels in the user info (see
			// getUserInfo).
			List<TCity> cities = client.getCities(getUserInfo(), mKeyword);
			List<City> result = new ArrayList<City>();
			// A null reply counts as no match: the listener gets an empty list, not an error.
			if (cities != null) {
				for (TCity city : cities) {
					result.add(new City(city));
				}
			}
			// An exception thrown by the listener is caught below and also leads to onErr.
			mListener.getCitySucc(result);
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
