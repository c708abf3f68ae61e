package com.melrelix.livesdk.modules.activation;

import android.text.TextUtils;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.commons.service.ServiceTag;
import com.melrelix.livesdk.modules.activation.network.ActiveServiceFactory;

/**
 * Activation of this client with the server; ActiveModule creates it when the module is enabled.
 * It activates while no uid is stored or an override install asks for it again, and retries on
 * the background service's period checks until that succeeds.
 */
public class ActiveManager {

	private static ActiveManager instance;

	private ActiveManager() {
		// Registered for ServiceTag events before the first check.
		EventBus.getInstance().register(this);
		// The first check runs on creation, so getInstance() alone can start activation.
		activeIfNeeded();
	}

	public static synchronized ActiveManager getInstance() {
		if (instance == null) {
			instance = new ActiveManager();
		}
		return instance;
	}

	private void activeIfNeeded() {
		UserPreference pref = UserPreference.getInstance();
		// An empty or null uid counts as not yet activated.
		if (TextUtils.isEmpty(pref.getUid()) || pref.isNeedForeActive()) {
			ActiveServiceFactory.getService().active();
		}
	}

	/**
	 * Any ServiceTag event re-checks; nothing happens once a uid is stored and no reactivation is
	 * asked for.
	 */
	public void onEvent(ServiceTag tag) {
		activeIfNeeded();
	}
}
