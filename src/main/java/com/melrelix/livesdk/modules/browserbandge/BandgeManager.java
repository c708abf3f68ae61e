package com.melrelix.livesdk.modules.browserbandge;

import android.content.Context;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.modules.browserbandge.network.BrowserBandgeService;
import com.melrelix.livesdk.modules.browserbandge.network.GetBrowserBandgeProtocol;
import com.nq.interfaces.launcher.TBandge;

/**
 * The browser icon's badge from the server; null while there is none to show.
 */
public class BandgeManager {

	private static BandgeManager instance;

	private volatile TBandge mBandge;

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
		new BrowserBandgeService().getBandge(null);
	}

	public TBandge getCurrentBandge() {
		return mBandge;
	}

	public void onEvent(GetBrowserBandgeProtocol.GetBandgeSuccessEvent event) {
		TBandge bandge = event.mBandge;
		mBandge = bandge == null || bandge.resourceId == null ? null : bandge;
	}
}
