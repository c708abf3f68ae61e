/*
 * Application subclass that starts the store navigator in every process and triggers a regular
 * update only in the main process. It also keeps a static map of open objects so they can all be
 * finished at once.
 */
package com.melrelix.livesdk.commons.info;

import android.app.Activity;
import android.app.Application;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NqTestApplication extends Application {
	private static HashMap<String, Object> openObjects = new HashMap<String, Object>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		StoreNavigator.getInstance(this).init();
        if (ProcessChecker.isMainProcess(this)) {
        	RegularUpdateManager.getInstance().regularUpdate(true);
        }
	}
	
	public static void register(Object obj) {
		// The key is the simple class name, so registering a second object of the same class
		// replaces the first.
		openObjects.put(obj.getClass().getSimpleName(), obj);
	}

	public static void unregister(Object obj) {
		String key = obj.getClass().getSimpleName();
		if (openObjects.containsKey(key)) {
			openObjects.remove(key);
		}
	}

	public static void finishAll() {
		Iterator<Map.Entry<String, Object>> iterator = openObjects.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			String key = entry.getKey();
			Object obj = entry.getValue();
			if (obj instanceof Activity) {
				((Activity) obj).finish();
			}
		}
		// The map is cleared after the loop so it is not changed while being iterated.
		openObjects.clear();
	}
}
