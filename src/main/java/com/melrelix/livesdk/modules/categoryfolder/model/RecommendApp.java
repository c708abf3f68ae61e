package com.melrelix.livesdk.modules.categoryfolder.model;

import com.melrelix.livesdk.modules.app.App;

/**
 * One app the store recommends for a category folder: the folder's category (app type id) and
 * the app.
 */
public class RecommendApp {

	/**
	 * The category key of the server's list this app came from.
	 */
	private final int mCategory;
	private final App mApp;

	public RecommendApp(int category, App app) {
		mCategory = category;
		mApp = app;
	}

	public int getCategory() {
		return mCategory;
	}

	public App getApp() {
		return mApp;
	}
}
