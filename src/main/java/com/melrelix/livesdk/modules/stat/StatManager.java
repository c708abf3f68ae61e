package com.melrelix.livesdk.modules.stat;

import android.content.ContentValues;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.service.ServiceTag;
import com.melrelix.livesdk.modules.stat.network.StatServiceFactory;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;

/**
 * Records the user's actions in AdStatTable; the background service's period checks upload them.
 */
public class StatManager {

	private static StatManager instance;

	private StatManager() {
		EventBus.getInstance().register(this);
	}

	public static synchronized StatManager getInstance() {
		if (instance == null) {
			instance = new StatManager();
		}
		return instance;
	}

	/**
	 * type tells a resource action (1) from a page action (0); both are kept the same way.
	 */
	public void onAction(int type, String actionId, String resourceId, int actionType, String scene) {
		ContentValues values = new ContentValues();
		values.put("desc", actionId);
		values.put("resourceId", resourceId);
		values.put("action", actionType);
		values.put("scene", scene);
		AppContext.getContext().getContentResolver().insert(AdStatTable.TABLE_URI, values);
	}

	public void onEvent(ServiceTag tag) {
		StatServiceFactory.getService().uploadActions();
	}
}
