package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * Who the user is to the service.
 */
public class TServiceInfo {

  /**
   * Null fields are left out of the sent struct, so the server sees them as unset.
   */
  @Index(1)
  public String businessId;

  /**
   * Empty until the server has given one.
   */
  @Index(2)
  public String uid;

  public String getBusinessId() {
    return this.businessId;
  }

  public void setBusinessId(final String businessId) {
    this.businessId = businessId;
  }

  public String getUid() {
    return this.uid;
  }

  public void setUid(final String uid) {
    this.uid = uid;
  }

}
