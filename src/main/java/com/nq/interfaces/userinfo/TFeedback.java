package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * A user's feedback for uploadFeedback.
 */
public class TFeedback {

  /**
   * How to reach the user; may be empty.
   */
  @Index(1)
  public String contact;

  /**
   * Sent only when not null, like every object field.
   */
  @Index(2)
  public String content;

}
