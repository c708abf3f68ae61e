package com.melrelix.livesdk.modules.browserbandge.network;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.nq.interfaces.launcher.TBandge;

/**
 * Fetches the browser badge and posts it as a GetBandgeSuccessEvent carrying the caller's tag.
 * Failures are only logged, and nobody is told.
 */
public class GetBrowserBandgeProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("BrowserBandge");

	public GetBrowserBandgeProtocol(Object cookie) {
		setTag(cookie);
	}

	@Override
	protected int getProtocolId() {
		return 40;
	}

	@Override
	protected void process() {
		try {
			// A null badge is posted too; BandgeManager treats it as none.
			GetBandgeSuccessEvent event = new GetBandgeSuccessEvent(
					LauncherServiceFactory.getClient(getThriftProtocol()).getBandge(getUserInfo()));
			event.setTag(getTag());
			EventBus.getInstance().post(event);
		} catch (Exception e) {
			NqLog.error(e);
		}
	}

	@Override
	protected void onError() {
		NqLog.errorMessage("getBandge: no connection");
	}

	public static class GetBandgeSuccessEvent extends TagHolder {
		public final TBandge mBandge;

		public GetBandgeSuccessEvent(TBandge bandge) {
			mBandge = bandge;
		}
	}
}
