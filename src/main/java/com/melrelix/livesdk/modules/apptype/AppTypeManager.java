package com.melrelix.livesdk.modules.apptype;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.modules.apptype.network.GetAppTypeProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's category code of each app, asked once per package and kept in the "app_type"
 * preferences.
 */
public class AppTypeManager {

	private static final String PREF_NAME = "app_type";

	private static SharedPreferences getCache() {
		return AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The types of the packages: with isAppTypeMined the ones kept come from the cache and only the
	 * others are asked; otherwise all are asked again.
	 */
	public static void getAppType(List<String> pkgNames, boolean isAppTypeMined, AppTypeListener listener) {
		// Without mining, the cache is not read, but answers still overwrite it in onAppTypes.
		Map<String, Integer> known = isAppTypeMined ? getLocalAppType(pkgNames) : new HashMap<String, Integer>();
		List<String> ask = new ArrayList<String>();
		for (String pkg : pkgNames) {
			if (!known.containsKey(pkg)) {
				ask.add(pkg);
			}
		}
		// When every package is cached, the listener runs at once on the caller's thread.
		// Otherwise it runs later on the pool's thread.
		if (ask.isEmpty()) {
			listener.onGetAppTypeSucc(known);
			return;
		}
		// onAppTypes reads this tag by position: index 0 is the cached map and index 1 is the
		// listener.
		ThreadPool.getExecutor().submit(new GetAppTypeProtocol(ask, new Object[] { known, listener }));
	}

	/**
	 * The kept types; with isNeedCache the packages not kept yet are asked and the listener hears
	 * all, else it hears only the kept ones.
	 */
	public static void getLocalAppType(List<String> pkgNames, boolean isNeedCache, AppTypeListener listener) {
		if (isNeedCache) {
			getAppType(pkgNames, true, listener);
		} else {
			listener.onGetAppTypeSucc(getLocalAppType(pkgNames));
		}
	}

	/**
	 * The contains check leaves packages that were never answered out of the map, instead of
	 * giving them type 0.
	 */
	private static Map<String, Integer> getLocalAppType(List<String> pkgNames) {
		SharedPreferences cache = getCache();
		Map<String, Integer> types = new HashMap<String, Integer>();
		for (String pkg : pkgNames) {
			if (cache.contains(pkg)) {
				types.put(pkg, cache.getInt(pkg, 0));
			}
		}
		return types;
	}

	@SuppressWarnings("unchecked")
	public static void onAppTypes(Map<String, Integer> types, Object tag) {
		Object[] request = (Object[]) tag;
		AppTypeListener listener = (AppTypeListener) request[1];
		// On failure the cached part is dropped as well; the listener gets only onErr.
		if (types == null) {
			listener.onErr();
			return;
		}
		SharedPreferences.Editor editor = getCache().edit();
		for (Map.Entry<String, Integer> type : types.entrySet()) {
			editor.putInt(type.getKey(), type.getValue());
		}
		editor.apply();
		// putAll after the copy lets the fresh answer win for any package that is in both maps.
		Map<String, Integer> all = new HashMap<String, Integer>((Map<String, Integer>) request[0]);
		all.putAll(types);
		listener.onGetAppTypeSucc(all);
	}
}
