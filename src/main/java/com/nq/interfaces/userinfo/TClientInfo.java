package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * The client program: edition, language, time and the domain it called.
 */
public class TClientInfo {

  @Index(1)
  public String language;

  @Index(2)
  public String editionId;

  @Index(3)
  public String corporationId;

  /**
   * A primitive, so it is always sent, as 0 when never set.
   */
  @Index(4)
  public long timestamp;

  @Index(5)
  public String timezone;

  /**
   * 1 when installed from Google Play, else 0.
   */
  @Index(6)
  public int isGp;

  @Index(7)
  public String packageName;

  @Index(8)
  public String buildNumber;

  /**
   * "host:port" of the server the call goes to.
   */
  @Index(9)
  public String domain;

  /**
   * Query-string style pairs, e.g. "aid=...&product=livesdk".
   */
  @Index(10)
  public String otherInfo;

  /**
   * Like isGp and timestamp, always sent; 0 cannot be told from unset.
   */
  @Index(11)
  public int themeType;

  /**
   * The wire code reads and sets the fields directly; these accessors are not used by it.
   */
  public String getLanguage() {
    return this.language;
  }

  public void setLanguage(final String language) {
    this.language = language;
  }

  public String getEditionId() {
    return this.editionId;
  }

  public void setEditionId(final String editionId) {
    this.editionId = editionId;
  }

  public String getCorporationId() {
    return this.corporationId;
  }

  public void setCorporationId(final String corporationId) {
    this.corporationId = corporationId;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public void setTimestamp(final long timestamp) {
    this.timestamp = timestamp;
  }

  public String getTimezone() {
    return this.timezone;
  }

  public void setTimezone(final String timezone) {
    this.timezone = timezone;
  }

  public int getIsGp() {
    return this.isGp;
  }

  public void setIsGp(final int isGp) {
    this.isGp = isGp;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public void setPackageName(final String packageName) {
    this.packageName = packageName;
  }

  public String getBuildNumber() {
    return this.buildNumber;
  }

  public void setBuildNumber(final String buildNumber) {
    this.buildNumber = buildNumber;
  }

  public String getDomain() {
    return this.domain;
  }

  public void setDomain(final String domain) {
    this.domain = domain;
  }

  public String getOtherInfo() {
    return this.otherInfo;
  }

  public void setOtherInfo(final String otherInfo) {
    this.otherInfo = otherInfo;
  }

  public int getThemeType() {
    return this.themeType;
  }

  public void setThemeType(final int themeType) {
    this.themeType = themeType;
  }

}
