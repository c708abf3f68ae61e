/*
 * Registers an always-enabled module feature with id 1013, status 1 and version tag 1.0, whose
 * handler starts an update check. When the framework calls hasUpdate on the handler, it takes the
 * application context and asks the IncrementUpdateManager instance for that context to get an
 * update, passing a null listener.
 */
package com.melrelix.livesdk.modules.incrementupdate.features;

import android.content.Context;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.moduleframework.BaseFeature;
import com.melrelix.livesdk.commons.moduleframework.BaseFeatureHandler;
import com.melrelix.livesdk.commons.moduleframework.FeatureHandler;
import com.melrelix.livesdk.modules.incrementupdate.IncrementUpdateManager;

public class NewVersionCheckUpdateFeature extends BaseFeature {

	private static final int FEATURE = 1013;

	/**
	 * A single handler instance is created with the feature and returned on every getHandler call.
	 */
	private UpdateActionHandler mHandler = new UpdateActionHandler();

	@Override
	public int getFeatureId() {
		return FEATURE;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public int getStatus() {
		return 1;
	}

	@Override
	public String getVersionTag() {
		return "1.0";
	}

	@Override
	public FeatureHandler getHandler() {
		return mHandler;
	}

	private static class UpdateActionHandler extends BaseFeatureHandler {

		@Override
		public void hasUpdate() {
			Context context = AppContext.getContext();
			IncrementUpdateManager.getInstance(context).getUpdate(null);
		}
	}
}
