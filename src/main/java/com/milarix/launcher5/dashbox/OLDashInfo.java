package com.milarix.launcher5.dashbox;

import android.graphics.Bitmap;

import com.melrelix.livesdk.modules.app.App;

/**
 * One recommended (stub) app of a dash folder or the game folder: the store's app and its icon,
 * once loaded.
 */
public class OLDashInfo {

	private final App mApp;
	private Bitmap mIcon;

	public OLDashInfo(App app) {
		mApp = app;
	}

	public App getApp() {
		return mApp;
	}

	public Bitmap getIcon() {
		return mIcon;
	}

	/**
	 * This is set on the UI thread once the store's icon loads, and is null until then.
	 */
	public void setIcon(Bitmap icon) {
		mIcon = icon;
	}
}
