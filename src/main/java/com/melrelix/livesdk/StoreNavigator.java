package com.melrelix.livesdk;

import android.content.Context;
import android.content.Intent;

import com.melrelix.livesdk.commons.init.InitManager;
import com.melrelix.livesdk.commons.net.UpdateCallback;
import com.melrelix.livesdk.modules.feedback.FeedBackActivity;
import com.melrelix.livesdk.modules.incrementupdate.IncrementUpdateManager;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.update.network.UpdateServiceFactory;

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

	public void feedBack() {
		Intent intent = new Intent(mContext, FeedBackActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void onAction(int type, String desc, String resourceId, int actionType, String scene) {
		StatManager.getInstance().onAction(type, desc, resourceId, actionType, scene);
	}

	public boolean hasIncrementUpdate() {
		return IncrementUpdateManager.getInstance(mContext).hasUpdate();
	}

	public void checkUpdate(UpdateCallback callback) {
		UpdateServiceFactory.getService().checkUpdate(callback);
	}

	public void downloadNewApk() {
		IncrementUpdateManager.getInstance(mContext).downloadPackage(IncrementUpdateManager.PACKAGE_FULL, false);
	}

	public void onIncrementUpdateAction(int action) {
		IncrementUpdateManager.getInstance(mContext).onIncrementUpdateAction(action);
	}
}
