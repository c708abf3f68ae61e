package com.melrelix.livesdk.modules.points.model;

/**
 * 0: the points were spent now, 1: the resource was paid for before, other: not enough points.
 */
public class ConsumePointsResp {
	/**
	 * Copied as is from the server's answer by ConsumePointsProtocol.
	 */
	public int respCode;
}
