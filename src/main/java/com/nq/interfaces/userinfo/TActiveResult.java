package com.nq.interfaces.userinfo;

/**
 * Answer to activateUser; no member is read.
 */
public class TActiveResult {

}
