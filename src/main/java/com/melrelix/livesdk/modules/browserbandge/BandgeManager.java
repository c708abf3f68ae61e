package com.melrelix.livesdk.modules.browserbandge;

import android.content.Context;
import android.content.Intent;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.modules.browserbandge.network.BrowserBandgeService;
import com.melrelix.livesdk.modules.browserbandge.network.GetBrowserBandgeProtocol;
import com.nq.interfaces.launcher.TBandge;

/**
 * The browser icon's badge from the server; null while there is none to show. A badge answered is
 * broadcast to the launcher, which dots the browser's icon.
 */
public class BandgeManager {

	/** What the launcher's browser-sign receiver listens for; extra "num" is the badge's count. */
	public static final String BANDGE_LAUNCHER_ACTION = "com.milarix.launcher.action.BANDGE_LAUNCHER";

	private static BandgeManager instance;

	private volatile TBandge mBandge;

	/**
	 * Registers for GetBandgeSuccessEvent on the bus. The single instance is never unregistered
	 * here.
	 */
	private BandgeManager(Context context) {
		EventBus.getInstance().register(this);
	}

	public static synchronized BandgeManager getInstance(Context context) {
		if (instance == null) {
			instance = new BandgeManager(context);
		}
		return instance;
	}

	public void getBandge() {
		// The answer reaches onEvent through the event bus rather than through a listener.
		new BrowserBandgeService().getBandge(null);
	}

	public TBandge getCurrentBandge() {
		return mBandge;
	}

	public void onEvent(GetBrowserBandgeProtocol.GetBandgeSuccessEvent event) {
		TBandge bandge = event.mBandge;
		// A badge without a resourceId counts as none and clears the one kept.
		mBandge = bandge == null || bandge.resourceId == null ? null : bandge;
		if (mBandge != null) {
			Intent intent = new Intent(BANDGE_LAUNCHER_ACTION);
			// setPackage keeps the broadcast within this app's own package.
			intent.setPackage(AppContext.getContext().getPackageName());
			// The count sent is always 1, whatever the badge holds.
			intent.putExtra("num", 1);
			AppContext.getContext().sendBroadcast(intent);
		}
	}
}
