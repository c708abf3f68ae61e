/*
 * Base fragment that, on creation, takes the application context from AppContext, converts a 10 dp
 * scroll step to pixels, and resolves a set of default drawable ids by resource name for
 * subclasses. It declares View.OnClickListener but implements no onClick, so each concrete
 * subclass must supply one.
 */
package com.melrelix.livesdk.commons.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

public abstract class BaseFragment   extends Fragment implements View.OnClickListener{

	protected final Logger NqLog = LoggerFactory.getLogger(getClass().getSimpleName());

	
	protected Context mContext;
	protected int scrollBy;
	protected int mDefaultBannerId;
	protected int mDefaultIconId;
	protected int mDefaultPreviewId;
	protected int mDefaultWallpaperBannerId;
	protected int mDefaultBannerThemeId;
	protected int mDefaultAppLoadId;
	protected int mDefaultDetailLoadId;
	protected int mDefaultLoadId;
	protected int mDefaultPagePointerId;
	protected int mSelectedPagePointerId;
	protected int mLogoId;

	@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is the application-wide context, not the hosting activity, so it should not be
		// used for anything that needs an activity.
		mContext = AppContext.getContext();
		
		// Pixel distance for 10 dp, so the step covers the same physical length across screen
		// densities.
		scrollBy = DensityUtils.dp2px(mContext, 10.0F);
		
		// These lookups use getActivity(), which is attached by the time onCreate runs.
		// mDefaultBannerId and mDefaultBannerThemeId resolve the same name, so they hold the same
		// id.
		mDefaultBannerId = ResourceUtils.getResourceId(getActivity(),
				"nq_theme_banner_default");
		mDefaultIconId = ResourceUtils.getResourceId(getActivity(),
				"nq_icon_default");
		mDefaultPreviewId = ResourceUtils.getResourceId(getActivity(),
				"nq_preview_default");
		mDefaultWallpaperBannerId = ResourceUtils.getResourceId(getActivity(),
				"nq_wallpaper_banner_default");
		
		mDefaultBannerThemeId = ResourceUtils.getResourceId(getActivity(),
				"nq_theme_banner_default");
		mDefaultAppLoadId = ResourceUtils.getResourceId(getActivity(),
				"nq_app_load_default");
		mDefaultDetailLoadId = ResourceUtils.getResourceId(getActivity(),
				"nq_detail_load_default");
		mDefaultLoadId = ResourceUtils.getResourceId(getActivity(),
				"nq_load_default");
		mDefaultPagePointerId = ResourceUtils.getResourceId(getActivity(),
				"nq_page_pointer_default");
		mSelectedPagePointerId = ResourceUtils.getResourceId(getActivity(),
				"nq_page_pointer_selected");
		

	}



	

}
