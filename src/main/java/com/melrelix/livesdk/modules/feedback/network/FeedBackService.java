package com.melrelix.livesdk.modules.feedback.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class FeedBackService extends ExecutorHolder {

	/**
	 * This returns at once; the outcome arrives later as a FeedbackUploadedEvent.
	 */
	public void uploadFeedback(String contact, String content, Object tag) {
		getExecutor().submit(new FeedBackProtocol(contact, content, tag));
	}
}
