package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

/**
 * The weather now.
 */
public class TCurrentWeather {

  @Index(1)
  public String weatherText;

  /**
   * An int, so a reply without it leaves 0, which cannot be told from a sent 0.
   */
  @Index(2)
  public int weatherIcon;

  /**
   * A string, not a number; a field sent with another wire type is skipped and stays null.
   */
  @Index(3)
  public String temperature;

  @Index(4)
  public String temperatureUnit;

  public String getWeatherText() {
    return this.weatherText;
  }

  public void setWeatherText(final String weatherText) {
    this.weatherText = weatherText;
  }

  public int getWeatherIcon() {
    return this.weatherIcon;
  }

  public void setWeatherIcon(final int weatherIcon) {
    this.weatherIcon = weatherIcon;
  }

  public String getTemperature() {
    return this.temperature;
  }

  public void setTemperature(final String temperature) {
    this.temperature = temperature;
  }

  public String getTemperatureUnit() {
    return this.temperatureUnit;
  }

  public void setTemperatureUnit(final String temperatureUnit) {
    this.temperatureUnit = temperatureUnit;
  }

}
