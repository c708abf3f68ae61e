package com.melrelix.livesdk;

import android.content.Context;

import com.melrelix.livesdk.commons.init.InitManager;

/**
 * The store SDK's entry for the launcher and the store's screens: each call hands on to the
 * module or manager that does the work.
 */
public class StoreNavigator {

	private static StoreNavigator sInstance;

	private final Context mContext;
	private boolean mInited;

	private StoreNavigator(Context context) {
		mContext = context;
	}

	/**
	 * One navigator per application, that is per process.
	 */
	public static synchronized StoreNavigator getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new StoreNavigator(app);
		}
		return sInstance;
	}

	/**
	 * Starts the SDK in this process; the application and the launcher both call it, the first
	 * call does the work.
	 */
	public synchronized void init() {
		if (mInited) {
			return;
		}
		mInited = true;
		InitManager initManager = new InitManager(mContext);
		initManager.initModules();
		initManager.init();
	}
}
