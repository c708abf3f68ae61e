package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * The device: ids, operator, screen and system.
 */
public class TMobileInfo {

  /**
   * Ids 1 to 16 are the wire ids; the server matches by id, so renumbering moves values into other
   * fields.
   */
  @Index(1)
  public String platformId;

  @Index(2)
  public String cellId;

  @Index(3)
  public String imsi;

  @Index(4)
  public String imei;

  @Index(5)
  public String mac;

  @Index(6)
  public String osName;

  @Index(7)
  public String osVersion;

  @Index(8)
  public String deviceName;

  /**
   * Network type, e.g. "wifi".
   */
  @Index(9)
  public String net;

  /**
   * Width and height are ints, so they are always sent, as 0 when never set.
   */
  @Index(10)
  public int deviceWidth;

  @Index(11)
  public int deviceHeight;

  @Index(12)
  public String language;

  @Index(13)
  public String country;

  @Index(14)
  public String mcnc;

  @Index(15)
  public String networkCountry;

  @Index(16)
  public String networkMcnc;

  /**
   * Serialization goes through the fields themselves, not these accessors.
   */
  public String getPlatformId() {
    return this.platformId;
  }

  public void setPlatformId(final String platformId) {
    this.platformId = platformId;
  }

  public String getCellId() {
    return this.cellId;
  }

  public void setCellId(final String cellId) {
    this.cellId = cellId;
  }

  public String getImsi() {
    return this.imsi;
  }

  public void setImsi(final String imsi) {
    this.imsi = imsi;
  }

  public String getImei() {
    return this.imei;
  }

  public void setImei(final String imei) {
    this.imei = imei;
  }

  public String getMac() {
    return this.mac;
  }

  public void setMac(final String mac) {
    this.mac = mac;
  }

  public String getOsName() {
    return this.osName;
  }

  public void setOsName(final String osName) {
    this.osName = osName;
  }

  public String getOsVersion() {
    return this.osVersion;
  }

  public void setOsVersion(final String osVersion) {
    this.osVersion = osVersion;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  public void setDeviceName(final String deviceName) {
    this.deviceName = deviceName;
  }

  public String getNet() {
    return this.net;
  }

  public void setNet(final String net) {
    this.net = net;
  }

  public int getDeviceWidth() {
    return this.deviceWidth;
  }

  public void setDeviceWidth(final int deviceWidth) {
    this.deviceWidth = deviceWidth;
  }

  public int getDeviceHeight() {
    return this.deviceHeight;
  }

  public void setDeviceHeight(final int deviceHeight) {
    this.deviceHeight = deviceHeight;
  }

  public String getLanguage() {
    return this.language;
  }

  public void setLanguage(final String language) {
    this.language = language;
  }

  public String getCountry() {
    return this.country;
  }

  public void setCountry(final String country) {
    this.country = country;
  }

  public String getMcnc() {
    return this.mcnc;
  }

  public void setMcnc(final String mcnc) {
    this.mcnc = mcnc;
  }

  public String getNetworkCountry() {
    return this.networkCountry;
  }

  public void setNetworkCountry(final String networkCountry) {
    this.networkCountry = networkCountry;
  }

  public String getNetworkMcnc() {
    return this.networkMcnc;
  }

  public void setNetworkMcnc(final String networkMcnc) {
    this.networkMcnc = networkMcnc;
  }

}
