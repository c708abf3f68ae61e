/*
 * Wraps an App with a Context so callers can load its icon and open its details. getIconBitmap
 * fetches the icon through the shared ImageManager and hands an immutable copy to the listener,
 * falling back to the bundled default icon when copying yields null. viewDetail opens Google Play
 * apps through the store helper and others in AppDetailActivity, recording the same stat action in
 * both branches.
 */
package com.melrelix.livesdk.modules.categoryfolder.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.commons.image.ImageLoadListener;
import com.melrelix.livesdk.commons.image.ImageManager;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppDetailActivity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.ResourceUtils;

public class IconApp {

	public App mApp;

	private Context mContext;

	private boolean setPostion;

	public IconApp(App ad) {
		mApp = ad;
		mContext = AppContext.getContext();
	}
	
	public void getIconBitmap(final ImageLoadListener imageLoadListener) {
		ImageManager imageManager = ImageManager.getInstance(AppContext.getContext());
		imageManager.getImage(mApp.getStrIconUrl(), new ImageListener() {
			
			@Override
			public void getImageSucc(String url, BitmapDrawable drawable) {
				Bitmap result = drawable.getBitmap();
				// Bitmap.copy with isMutable false gives a bitmap separate from the loaded
				// drawable's, but it returns null when the config cannot be copied, hence the
				// fallback.
				Bitmap r = result.copy(result.getConfig(), false);
				if(r==null){
					r = getDefaultIcon();
				}
				imageLoadListener.onLoadComplete(r);
			}
			
			@Override
			public void onErr() {
				imageLoadListener.onErr();
			}
		});
	}

	public Bitmap getDefaultIcon() {
		// The id is resolved by name at runtime, so a drawable named nq_icon_default must be
		// packaged.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ResourceUtils.getResId(mContext, "drawable", "nq_icon_default"));
		return bitmap;
	}

	/**
	 * Acts on the passed iconapp rather than on this instance; only mContext comes from this
	 * object.
	 */
	public void viewDetail(IconApp iconapp) {
		// Google Play apps open in the store, others in the in-app detail screen
		if (iconapp.mApp.isGpApp()) {
			GpJumpHelper.startGpDetail(mContext, iconapp.mApp.getStrId(), iconapp.mApp.getStrAppUrl(), iconapp.mApp.getStrPackageName());
			StatManager.getInstance().onAction(1, "4502", iconapp.mApp.getResIdAndTid(), 1, iconapp.mApp.getStrPackageName());
		} else {
			Intent i = new Intent(mContext, AppDetailActivity.class);
			i.putExtra("app", iconapp.mApp);  
			i.putExtra("sourceType", 11);
			// NEW_TASK lets startActivity succeed when mContext is not an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
			
			StatManager.getInstance().onAction(1, "4502", iconapp.mApp.getResIdAndTid(), 1, iconapp.mApp.getStrPackageName());
		}
	}
}
