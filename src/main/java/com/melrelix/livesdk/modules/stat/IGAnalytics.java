/*
 * Declares a single callback that sends an event with a category, an action, a label and a numeric
 * value.
 */
package com.melrelix.livesdk.modules.stat;

public interface IGAnalytics {
	public void sendGaEvent(String category, String action, String label, long values);
}
