package com.nq.interfaces.userinfo;

/**
 * A user's feedback for uploadFeedback; no member is set.
 */
public class TFeedback {

}
