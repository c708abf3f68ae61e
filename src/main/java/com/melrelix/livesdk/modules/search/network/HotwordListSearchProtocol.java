package com.melrelix.livesdk.modules.search.network;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.nq.interfaces.launcher.TSearchHotWordReq;
import com.nq.interfaces.launcher.TSearchHotWordResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box's hot words from the server, posted on the bus with the caller's tag.
 */
public class HotwordListSearchProtocol extends PrimaryDomainThriftBase {
	private static final Logger NqLog = LoggerFactory.getLogger("Search");

	public HotwordListSearchProtocol(Object tag) {
		setTag(tag);
	}

	public static class HotwordListSuccEvent extends TagHolder {
		public final List<String> hotWords;

		public HotwordListSuccEvent(List<String> hotWords, Object tag) {
			setTag(tag);
			this.hotWords = hotWords;
		}
	}

	public static class HotwordListFailEvent extends TagHolder {
		public HotwordListFailEvent(Object tag) {
			setTag(tag);
		}
	}

	@Override
	protected int getProtocolId() {
		return 45;
	}

	@Override
	protected void process() {
		try {
			// A failure anywhere in the call ends in the fail event, logged first, instead of
			// reaching the caller.
			TSearchHotWordResp resp = LauncherServiceFactory.getClient(getThriftProtocol())
					.getSearchHotWordList(getUserInfo(), new TSearchHotWordReq());
			// A missing list reaches listeners as an empty one, so a success event never carries
			// null.
			List<String> words = resp.hotWords == null ? new ArrayList<String>() : resp.hotWords;
			EventBus.getInstance().post(new HotwordListSuccEvent(words, getTag()));
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		// The tag given at construction goes on the event, so the requester can pick out its own
		// answer.
		EventBus.getInstance().post(new HotwordListFailEvent(getTag()));
	}
}
