/*
 * Plain holder that groups the arguments and the listener of one reward-points request.
 */
package com.melrelix.livesdk.modules.points;

public class RewardPointsTag {
	public String theme;
	public RewardPointsListener listener;
	public boolean fore;
	public String trackId;
	public int downid;
}
