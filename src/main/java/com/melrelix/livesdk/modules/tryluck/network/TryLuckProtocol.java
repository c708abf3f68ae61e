/*
 * Fetches try-luck resources from the launcher Thrift service and reports the outcome on the
 * EventBus. process builds a request whose enableModules map says which content modules are on,
 * and sends it along with the user info. On a non-null reply it stamps the fetch time in
 * TryLuckPreference, then posts a TryLuckSuccEvent that carries the response. A null reply and any
 * caught exception both go through onError, which posts an empty TryLuckFailEvent.
 */
package com.melrelix.livesdk.modules.tryluck.network;

import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TTryLuckResourceReq;
import com.nq.interfaces.launcher.TTryLuckResourceResp;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.tryluck.TryLuckPreference;

import java.util.HashMap;
import java.util.Map;

public class TryLuckProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("TryLuck");

	public static class TryLuckSuccEvent extends TagHolder {
		public TTryLuckResourceResp mResp;

		public TryLuckSuccEvent(TTryLuckResourceResp resp) {
			mResp = resp;
		}
	}

	public static class TryLuckFailEvent extends TagHolder {

	}

	@Override
	protected int getProtocolId() {
		return 57;
	}

	@Override
	protected void onError() {
		EventBus.getInstance().post(new TryLuckFailEvent());
	}

	@Override
	protected void process() {
		try {
			TLauncherService.Iface client = LauncherServiceFactory.getClient(getThriftProtocol());
			TTryLuckResourceResp tTryLuckResourceResp = client.getTryLuckResourceList(getUserInfo(), getReq());
			if (tTryLuckResourceResp != null) {
				long currentTime = SystemInfoFactory.getInstance().getCurrentTime();
				// The timestamp is written only after a non-null reply, so failed or empty
				// attempts leave the previous fetch time in place.
				TryLuckPreference.getInstance().setLastGetLuckResource(currentTime);
				EventBus.getInstance().post(new TryLuckSuccEvent(tTryLuckResourceResp));
			} else {
				onError();
			}
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	private TTryLuckResourceReq getReq() {
		TTryLuckResourceReq ttryluckresourcereq = new TTryLuckResourceReq();
		Map<Integer, Integer> moduleStatusMap = new HashMap<Integer, Integer>();
		UserPreference preference = UserPreference.getInstance();
		// Keys 1 to 3 take 1 when the matching user preference flag is true and 0 otherwise; for
		// example app on, theme off and wallpaper on give {1:1, 2:0, 3:1, 4:1}.
		int modulesStatus = preference.getBooleanValue("app_enable") ? 1 : 0;
		moduleStatusMap.put(1, modulesStatus);
		modulesStatus = preference.getBooleanValue("theme_enable") ? 1 : 0;
		moduleStatusMap.put(2, modulesStatus);
		modulesStatus = preference.getBooleanValue("wallpaper_enable") ? 1 : 0;
		moduleStatusMap.put(3, modulesStatus);
		// Key 4 is always sent as enabled, whatever the preferences say.
		modulesStatus =  1;
		moduleStatusMap.put(4, modulesStatus);
		ttryluckresourcereq.enableModules = moduleStatusMap;
		return ttryluckresourcereq;
	}
}
