package com.melrelix.livesdk.modules.weather.model;

import com.nq.interfaces.weather.TCity;

/**
 * A city as the service or the hot-city list gives it. The admin areas text is kept as it came.
 */
public class City {

	private String cityId;
	private String cityName;
	private String adminareas;

	public City() {
	}

	public City(TCity city) {
		cityId = city.getCityId();
		cityName = city.getCityName();
		adminareas = city.getAdminareas();
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAdminareas() {
		return adminareas;
	}

	public void setAdminareas(String adminareas) {
		this.adminareas = adminareas;
	}
}
