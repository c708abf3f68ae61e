package com.melrelix.livesdk.modules.stat;

import android.content.ContentValues;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.service.ServiceTag;
import com.melrelix.livesdk.modules.stat.network.StatServiceFactory;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;

/**
 * Records the user's actions for the stats upload; the background service's period checks upload
 * them.
 */
public class StatManager {

	private static StatManager sInstance;

	private StatManager() {
		// Registration happens on the first getInstance, so period checks reach onEvent only after
		// something has created the manager.
		EventBus.getInstance().register(this);
	}

	public static synchronized StatManager getInstance() {
		if (sInstance == null) {
			sInstance = new StatManager();
		}
		return sInstance;
	}

	/**
	 * One action: its id (e.g. "3803" a theme download), the resource it concerns, the action type
	 * and the scene it happened in.
	 */
	public void onAction(int type, String actionId, String resourceId, int actionType, String scene) {
		ContentValues values = new ContentValues();
		values.put("desc", actionId);
		values.put("resourceId", resourceId);
		values.put("scene", scene);
		values.put("action", actionType);
		// The new row takes the table's default isUpload of 0.
		AppContext.getContext().getContentResolver().insert(AdStatTable.TABLE_URI, values);
	}

	/**
	 * The background service's period check uploads what was recorded.
	 */
	public void onEvent(ServiceTag tag) {
		// Every ServiceTag event starts an upload, whichever tag it carries.
		StatServiceFactory.getService().uploadActions();
	}
}
