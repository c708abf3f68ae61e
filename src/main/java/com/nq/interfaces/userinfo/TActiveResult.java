package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * Answer to activateUser: the uid the server gives this user.
 */
public class TActiveResult {

  /**
   * Wire field id 1; the reply is matched by id, not by name.
   */
  @Index(1)
  public String uid;

}
