/*
 * Exposes a feature with id 1002 whose enabled state comes from the "bandge_enable" setting and
 * whose status is always 0. Its handler, handed out by getHandler, responds to hasUpdate by asking
 * the BandgeManager singleton to fetch the bandge.
 */
package com.melrelix.livesdk.modules.browserbandge.features;

import android.content.Context;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.moduleframework.FeatureUpdateHandler;
import com.melrelix.livesdk.commons.moduleframework.BaseFeature;
import com.melrelix.livesdk.commons.moduleframework.FeatureHandler;
import com.melrelix.livesdk.modules.browserbandge.BandgeManager;
import com.melrelix.livesdk.utils.SettingsCache;

public class BrowserBandgeCheckUpdateFeature extends BaseFeature {
	
	private static final int FEATURE = 1002;
	private static final String SWITCH_KEY = "bandge_enable";

	private SettingsCache mHelper = SettingsCache.getInstance(AppContext.getContext());

	private UpdateHandler mHandler =  new UpdateHandler();
	
	@Override
	public int getFeatureId() {
		return FEATURE;
	}

	@Override
	public boolean isEnabled() {
		// The setting is read on every call, so isEnabled follows changes to the stored flag.
		return mHelper.getBoolean(SWITCH_KEY);
	}

	@Override
	public int getStatus() {
		return 0;
	}

	@Override
	public FeatureHandler getHandler() {
		return mHandler;
	}
	
	private class UpdateHandler extends FeatureUpdateHandler {

		@Override
		public void hasUpdate() {
			// The context comes from AppContext at call time, not from a field.
			Context mContext = AppContext.getContext();
			BandgeManager.getInstance(mContext).getBandge();
		}
	}

}
