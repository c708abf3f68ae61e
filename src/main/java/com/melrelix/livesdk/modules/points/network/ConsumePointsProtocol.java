package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.points.model.ConsumePointsResp;
import com.nq.interfaces.launcher.TConsumePointsResp;
import com.nq.interfaces.userinfo.TPointsChangeInfo;

/**
 * Spends points on one resource and reports the server's answer as an event carrying the caller's
 * tag.
 */
public class ConsumePointsProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("Points");

	private final String mResourceId;

	/**
	 * The tag travels in both events. PointsManager answers it only when it is a
	 * ConsumePointsListener.
	 */
	public ConsumePointsProtocol(String resourceId, Object tag) {
		setTag(tag);
		mResourceId = resourceId;
	}

	@Override
	protected int getProtocolId() {
		return 60;
	}

	@Override
	protected void process() {
		try {
			TPointsChangeInfo info = new TPointsChangeInfo();
			info.resourceId = mResourceId;
			// Only the resource id is set in the change info that is sent.
			TConsumePointsResp resp = LauncherServiceFactory.getClient(getThriftProtocol()).consumePointsNew(getUserInfo(), info);
			ConsumePointsResp result = new ConsumePointsResp();
			result.respCode = resp.respCode;
			// Every respCode, including too few points, arrives as a success event. Only a failed
			// call gives the fail event.
			EventBus.getInstance().post(new ConsumePointsSuccEvent(result, getTag()));
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		EventBus.getInstance().post(new ConsumePointsFailEvent(getTag()));
	}

	public static class ConsumePointsSuccEvent extends TagHolder {
		public final ConsumePointsResp resp;

		public ConsumePointsSuccEvent(ConsumePointsResp resp, Object tag) {
			setTag(tag);
			this.resp = resp;
		}
	}

	public static class ConsumePointsFailEvent extends TagHolder {
		public ConsumePointsFailEvent(Object tag) {
			setTag(tag);
		}
	}
}
