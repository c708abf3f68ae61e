package com.melrelix.livesdk.modules.app.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.app.App;

/**
 * One app's detail by its id.
 */
public class GetAppDetailProtocol extends PrimaryDomainThriftBase {
	private static final Logger NqLog = LoggerFactory.getLogger("App");

	private final String mAppId;

	public GetAppDetailProtocol(String appId, Object tag) {
		// The tag is copied into the success or fail event so that AppManager can find the
		// listener.
		setTag(tag);
		mAppId = appId;
	}

	public static class GetAppDetailSuccEvent extends TagHolder {
		public final App app;

		public GetAppDetailSuccEvent(App app, Object tag) {
			setTag(tag);
			this.app = app;
		}
	}

	public static class GetAppDetailFailEvent extends TagHolder {
		public GetAppDetailFailEvent(Object tag) {
			setTag(tag);
		}
	}

	@Override
	protected int getProtocolId() {
		return 4;
	}

	@Override
	protected void process() {
		try {
			// Any exception, including one thrown while building the App, ends in the fail event.
			App app = new App(LauncherServiceFactory.getClient(getThriftProtocol()).getAppDetail(getUserInfo(), mAppId),
					AppContext.getContext());
			EventBus.getInstance().post(new GetAppDetailSuccEvent(app, getTag()));
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		// The fail event carries the same tag as the request, so the caller's onErr is reached.
		EventBus.getInstance().post(new GetAppDetailFailEvent(getTag()));
	}
}
