package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * The user's points.
 */
public class TPointsInfo {

  /**
   * Points that can expire.
   */
  @Index(1)
  public int expirePoints;

  /**
   * When the next points start to expire.
   */
  @Index(2)
  public long expireTime;

  /**
   * All points that can be spent.
   */
  @Index(3)
  public int totalPoints;

  /**
   * All three are primitives: a reply without one of them leaves 0, not null.
   */
  public int getExpirePoints() {
    return this.expirePoints;
  }

  public void setExpirePoints(final int expirePoints) {
    this.expirePoints = expirePoints;
  }

  public long getExpireTime() {
    return this.expireTime;
  }

  public void setExpireTime(final long expireTime) {
    this.expireTime = expireTime;
  }

  public int getTotalPoints() {
    return this.totalPoints;
  }

  public void setTotalPoints(final int totalPoints) {
    this.totalPoints = totalPoints;
  }

}
