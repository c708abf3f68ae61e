package com.melrelix.livesdk.modules.feedback.network;

public class FeedBackServiceFactory {

	/**
	 * Each call makes a new service, and none is shared.
	 */
	public static FeedBackService getService() {
		return new FeedBackService();
	}
}
