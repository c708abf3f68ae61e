package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.points.model.PointsInfo;
import com.melrelix.livesdk.modules.points.model.RewardPointsResp;
import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.userinfo.TPointsChangeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's points, or, given resources, asks for their reward first; the answer is
 * posted with the caller's tag.
 */
public class PointsProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("Points");

	private final List<String> mRewardIds;

	/**
	 * rewardIds null: only read the points.
	 */
	public PointsProtocol(List<String> rewardIds, Object tag) {
		mRewardIds = rewardIds;
		setTag(tag);
	}

	@Override
	protected int getProtocolId() {
		return 4;
	}

	@Override
	protected void process() {
		try {
			TLauncherService.Iface client = LauncherServiceFactory.getClient(getThriftProtocol());
			PointsEvent event = new PointsEvent();
			// With no ids, only the points are read and reward stays null.
			if (mRewardIds == null) {
				event.info = new PointsInfo(client.getPoints(getUserInfo()));
			} else {
				// One change per id, holding only the resource id. An empty id list still sends a
				// reward request.
				List<TPointsChangeInfo> changes = new ArrayList<TPointsChangeInfo>();
				for (String id : mRewardIds) {
					TPointsChangeInfo change = new TPointsChangeInfo();
					change.resourceId = id;
					changes.add(change);
				}
				event.reward = new RewardPointsResp(client.rewardPointsNew(getUserInfo(), changes));
				// A reward answer also carries the points, so both kinds of answer fill info the
				// same way.
				event.info = event.reward.pointInfo;
			}
			event.setTag(getTag());
			EventBus.getInstance().post(event);
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		PointsFailEvent event = new PointsFailEvent();
		event.setTag(getTag());
		EventBus.getInstance().post(event);
	}

	public static class PointsEvent extends TagHolder {
		public PointsInfo info;
		/** Set for a reward. */
		public RewardPointsResp reward;
	}

	public static class PointsFailEvent extends TagHolder {
	}
}
