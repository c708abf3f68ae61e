package com.melrelix.livesdk.modules.wallpaper.network;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDetailListener;
import com.nq.interfaces.launcher.TWallpaperResource;

/**
 * Fetches one wallpaper by id and answers the listener given as tag.
 */
public class WallpaperDetailProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("Wallpaper");

	private final String mWallpaperId;

	public WallpaperDetailProtocol(String wallpaperId, WallpaperDetailListener listener) {
		// process and onError cast the tag back, so it must stay a WallpaperDetailListener.
		setTag(listener);
		mWallpaperId = wallpaperId;
	}

	@Override
	protected int getProtocolId() {
		return 66;
	}

	@Override
	protected void process() {
		try {
			// Any exception ends in onErr, whether from the call, from building the Wallpaper or
			// from the listener itself.
			TWallpaperResource res = LauncherServiceFactory.getClient(getThriftProtocol()).getWallpaperDetail(getUserInfo(), mWallpaperId);
			((WallpaperDetailListener) getTag()).onGetDetailSucc(new Wallpaper(res, AppContext.getContext()));
		} catch (Exception e) {
			NqLog.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		((WallpaperDetailListener) getTag()).onErr();
	}
}
