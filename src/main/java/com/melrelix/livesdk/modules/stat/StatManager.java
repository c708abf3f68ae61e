package com.melrelix.livesdk.modules.stat;

import android.content.ContentValues;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;

/**
 * Records the user's actions in the stat table, from where they are uploaded in batches.
 */
public class StatManager {

	private static StatManager sInstance;

	public static synchronized StatManager getInstance() {
		if (sInstance == null) {
			sInstance = new StatManager();
		}
		return sInstance;
	}

	/**
	 * type 0 is a plain action, 1 one on a resource; both are kept the same way.
	 */
	public void onAction(int type, String actionId, String resourceId, int actionType, String scene) {
		ContentValues values = new ContentValues();
		values.put("desc", actionId);
		values.put("resourceId", resourceId);
		values.put("scene", scene);
		values.put("action", actionType);
		AppContext.getContext().getContentResolver().insert(AdStatTable.TABLE_URI, values);
	}
}
