package com.melrelix.livesdk.modules.regularupdate;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.preference.SettingsPreference;
import com.melrelix.livesdk.commons.service.ServiceTag;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.modules.regularupdate.network.RegularUpdateProtocol;

/**
 * Sends the state of every module's features to the server and carries out the actions it
 * answers: at start-up, and on the background service's period checks at most once a day.
 */
public class RegularUpdateManager {

	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private static final long UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;
	private static final String KEY_LAST_UPDATE = "last_regular_update";

	private static RegularUpdateManager instance;

	private final SettingsPreference mPreference = new SettingsPreference();

	private RegularUpdateManager() {
		EventBus.getInstance().register(this);
	}

	public static synchronized RegularUpdateManager getInstance() {
		if (instance == null) {
			instance = new RegularUpdateManager();
		}
		return instance;
	}

	/**
	 * immediate sends now; otherwise only when the last update is a day old.
	 */
	public void regularUpdate(boolean immediate) {
		long now = SystemInfoFactory.getInstance().getCurrentTime();
		// The abs means a clock set back by a day or more also triggers an update rather than a
		// wait.
		if (!immediate && Math.abs(now - mPreference.getLongValue(KEY_LAST_UPDATE)) < UPDATE_INTERVAL) {
			return;
		}
		// The time is stored before sending, so even a failed request waits a day until the next
		// periodic update.
		mPreference.setLongValue(KEY_LAST_UPDATE, now);
		// reqType is 1 for an immediate update and 0 for a periodic one.
		ThreadPool.getInstance().submit(new RegularUpdateProtocol(immediate ? 1 : 0));
	}

	/**
	 * Every ServiceTag event from the background service may trigger an update, at most once a
	 * day.
	 */
	public void onEvent(ServiceTag tag) {
		regularUpdate(false);
	}
}
