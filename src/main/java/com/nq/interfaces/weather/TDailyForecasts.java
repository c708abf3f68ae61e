package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

/**
 * One day's forecast.
 */
public class TDailyForecasts {

  /**
   * The day, "yyyy-MM-dd".
   */
  @Index(1)
  public String date;

  /**
   * The icon of the day's weather.
   */
  @Index(2)
  public int dayWeatherIcon;

  /**
   * Strings like the other temperatures; a value sent as a number does not match STRING and is
   * skipped, leaving null.
   */
  @Index(3)
  public String maxTemp;

  @Index(4)
  public String minTemp;

  @Index(5)
  public String tempUnit;

  /**
   * Plain accessors; serialization uses the fields themselves.
   */
  public String getDate() {
    return this.date;
  }

  public void setDate(final String date) {
    this.date = date;
  }

  public int getDayWeatherIcon() {
    return this.dayWeatherIcon;
  }

  public void setDayWeatherIcon(final int dayWeatherIcon) {
    this.dayWeatherIcon = dayWeatherIcon;
  }

  public String getMaxTemp() {
    return this.maxTemp;
  }

  public void setMaxTemp(final String maxTemp) {
    this.maxTemp = maxTemp;
  }

  public String getMinTemp() {
    return this.minTemp;
  }

  public void setMinTemp(final String minTemp) {
    this.minTemp = minTemp;
  }

  public String getTempUnit() {
    return this.tempUnit;
  }

  public void setTempUnit(final String tempUnit) {
    this.tempUnit = tempUnit;
  }

}
