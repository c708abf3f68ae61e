package com.melrelix.livesdk.modules.app.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppBanner;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TNewBannerResource;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a column's apps, and with it the store's banners when asked; the result comes back
 * as an event carrying the caller's tag.
 */
public class GetAppListProtocol extends PrimaryDomainThriftBase {
	private static final Logger NqLog = LoggerFactory.getLogger("App");

	private final int mColumn;
	private final int mOffset;
	private final int mLength;
	private final boolean mWithBanner;

	public GetAppListProtocol(int column, int offset, int length, boolean withBanner, Object tag) {
		setTag(tag);
		mColumn = column;
		mOffset = offset;
		mLength = length;
		mWithBanner = withBanner;
	}

	public static class GetAppListSuccEvent extends TagHolder {
		public final int column;
		public final int offset;
		public final List<App> apps;
		/** null when no banners were asked for. */
		public final List<AppBanner> banners;

		public GetAppListSuccEvent(int column, int offset, List<App> apps, List<AppBanner> banners, Object tag) {
			setTag(tag);
			this.column = column;
			this.offset = offset;
			this.apps = apps;
			this.banners = banners;
		}
	}

	public static class GetAppListFailEvent extends TagHolder {
		public GetAppListFailEvent(Object tag) {
			setTag(tag);
		}
	}

	@Override
	protected int getProtocolId() {
		return 2;
	}

	@Override
	protected void process() {
		try {
			TLauncherService.Iface client = LauncherServiceFactory.getClient(getThriftProtocol());
			List<App> apps = new ArrayList<App>();
			// The list is fetched first; nothing is posted until the banners have also been
			// fetched.
			for (TAppResource res : client.getAppList(getUserInfo(), mColumn, mOffset, mLength)) {
				apps.add(new App(res, AppContext.getContext()));
			}
			List<AppBanner> banners = null;
			// Banners are fetched inside the same try, so a banner failure fails the whole page,
			// apps included.
			if (mWithBanner) {
				// An empty list marks banners that were asked for and none came; null marks
				// banners that were not asked for.
				banners = new ArrayList<AppBanner>();
				for (TNewBannerResource res : client.getAppNewBannerList(getUserInfo())) {
					banners.add(new AppBanner(res));
				}
			}
			// Column and offset are echoed back so that AppManager can cache the page in its
			// place.
			EventBus.getInstance().post(new GetAppListSuccEvent(mColumn, mOffset, apps, banners, getTag()));
		} catch (Exception e) {
			NqLog.error(e);
			// Logs the exception, then posts the fail event with the caller's tag.
			onError();
		}
	}

	@Override
	protected void onError() {
		EventBus.getInstance().post(new GetAppListFailEvent(getTag()));
	}
}
