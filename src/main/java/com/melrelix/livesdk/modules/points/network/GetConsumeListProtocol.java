package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.nq.interfaces.launcher.TConsumeListResp;
import com.nq.interfaces.launcher.TWidgetResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources the user spent points on lately.
 */
public class GetConsumeListProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("Points");

	public GetConsumeListProtocol(Object tag) {
		setTag(tag);
	}

	@Override
	protected int getProtocolId() {
		return 5;
	}

	@Override
	protected void process() {
		try {
			TConsumeListResp resp = LauncherServiceFactory.getClient(getThriftProtocol()).getConsumeListNew(getUserInfo());
			ConsumeListEvent event = new ConsumeListEvent();
			// A missing answer or list becomes an empty list, so that null is kept for failure.
			event.list = resp == null || resp.widgetRes == null ? new ArrayList<TWidgetResource>() : resp.widgetRes;
			event.setTag(getTag());
			EventBus.getInstance().post(event);
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		// No list is set, so it stays null. That is how listeners tell a failure from an empty
		// history.
		ConsumeListEvent event = new ConsumeListEvent();
		event.setTag(getTag());
		EventBus.getInstance().post(event);
	}

	/**
	 * list is null when the request failed.
	 */
	public static class ConsumeListEvent extends TagHolder {
		public List<TWidgetResource> list;
	}
}
