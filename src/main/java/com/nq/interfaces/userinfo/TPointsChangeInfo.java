package com.nq.interfaces.userinfo;

/**
 * One change of points for the points calls; no member is set.
 */
public class TPointsChangeInfo {

}
