package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.weather.model.City;

import java.util.List;

/**
 * Cities found by a search; failures arrive through the inherited error callback.
 */
public interface CityListener extends ErrorCallback {
	/**
	 * CityProtocol passes an empty list when nothing matches, never null.
	 */
	public void getCitySucc(List<City> cities);
}
