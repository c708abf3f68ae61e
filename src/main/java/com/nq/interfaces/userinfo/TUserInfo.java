package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * The user header sent as the first argument of every call.
 */
public class TUserInfo {

  @Index(1)
  public TServiceInfo serviceInfo;

  @Index(2)
  public TMobileInfo mobileInfo;

  @Index(3)
  public TClientInfo clientInfo;

  /**
   * Not used by the wire code, which reads the fields directly.
   */
  public TServiceInfo getServiceInfo() {
    return this.serviceInfo;
  }

  public void setServiceInfo(final TServiceInfo serviceInfo) {
    this.serviceInfo = serviceInfo;
  }

  public TMobileInfo getMobileInfo() {
    return this.mobileInfo;
  }

  public void setMobileInfo(final TMobileInfo mobileInfo) {
    this.mobileInfo = mobileInfo;
  }

  public TClientInfo getClientInfo() {
    return this.clientInfo;
  }

  public void setClientInfo(final TClientInfo clientInfo) {
    this.clientInfo = clientInfo;
  }

}
