package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * One change of points for the points calls: the resource the points are spent or earned on.
 */
public class TPointsChangeInfo {
	/**
	 * Left out when null, which sends an empty struct.
	 */
	@Index(1)
	public String resourceId;
}
