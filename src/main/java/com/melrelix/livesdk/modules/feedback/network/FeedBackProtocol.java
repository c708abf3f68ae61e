package com.melrelix.livesdk.modules.feedback.network;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.nq.interfaces.userinfo.TFeedback;

/**
 * Uploads the user's contact and text; the outcome is posted with the caller's tag.
 */
public class FeedBackProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("FeedBack");

	private final String mContact;
	private final String mContent;

	public FeedBackProtocol(String contact, String content, Object tag) {
		mContact = contact;
		mContent = content;
		setTag(tag);
	}

	@Override
	protected int getProtocolId() {
		return 22;
	}

	@Override
	protected void process() {
		TFeedback feedback = new TFeedback();
		feedback.contact = mContact;
		feedback.content = mContent;
		try {
			LauncherServiceFactory.getClient(getThriftProtocol()).uploadFeedback(getUserInfo(), feedback);
			// The success event is posted only after the upload call returns without throwing. Any
			// exception, including one raised while building the client, is logged and ends in a
			// failed event instead.
			post(true);
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		post(false);
	}

	private void post(boolean success) {
		// Each event carries the tag given to the constructor, so a listener can pick out its own
		// upload's outcome among others on the bus.
		FeedbackUploadedEvent event = new FeedbackUploadedEvent(success);
		event.setTag(getTag());
		EventBus.getInstance().post(event);
	}

	public static class FeedbackUploadedEvent extends TagHolder {
		private final boolean mSuccess;

		public FeedbackUploadedEvent(boolean success) {
			mSuccess = success;
		}

		public boolean isSuccess() {
			return mSuccess;
		}
	}
}
