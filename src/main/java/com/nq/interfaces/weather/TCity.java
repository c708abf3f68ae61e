package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

/**
 * A city of the weather service.
 */
public class TCity {

  /**
   * Read back by id; a field the reply leaves out stays null.
   */
  @Index(1)
  public String cityId;

  @Index(2)
  public String cityName;

  /**
   * The areas the city lies in, e.g. "Guangdong, China".
   */
  @Index(3)
  public String adminareas;

  /**
   * Plain accessors; the wire code reads and sets the fields directly.
   */
  public String getCityId() {
    return this.cityId;
  }

  public void setCityId(final String cityId) {
    this.cityId = cityId;
  }

  public String getCityName() {
    return this.cityName;
  }

  public void setCityName(final String cityName) {
    this.cityName = cityName;
  }

  public String getAdminareas() {
    return this.adminareas;
  }

  public void setAdminareas(final String adminareas) {
    this.adminareas = adminareas;
  }

}
