/*
 * Builds one fixed-size, clickable effect tile: a preview image inflated from a layout, with a
 * foreground drawn over it. Whether the tile is the current effect is kept in mIsCurrent and
 * exposed as an extra drawable state, so the tile's drawables can show it; index and name are
 * carried for the click handler.
 */
package com.milarix.launcher5.configcenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.resources.OLR;

public class OLConfigCenterEffectsItemView extends FrameLayout{

	private ImageView mImageView;
	private int mIndex;
	private String mName;
	/* state check for current effect */
	private boolean mIsCurrent;
	
	/**
	 * One-element state set holding the custom state_currentEffect attribute, merged into the
	 * drawable state while the tile is current.
	 */
	private static final int[] CURRENT_STATE_SET;
	
	static {
		int[] iArr = new int[1] ;
		R.attr attr = OLR.attr;
		iArr[0] = R.attr.state_currentEffect;
		CURRENT_STATE_SET = iArr;
	}
	
	/**
	 * 构造函数
	 */
	public OLConfigCenterEffectsItemView(Context context) {
		super(context);
		mIsCurrent = false;
		initView(context);
	}

	private void initView(Context context) {
		int imageViewWidth = (int) getResources().getDimension(R.dimen.configCener_effect_IconWidth);
		int imageViewHeight = (int) getResources().getDimension(R.dimen.configCener_effect_IconHeight);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageViewWidth, imageViewHeight);
		// The tile's own size comes from the icon dimensions; getDimension returns a float, so the
		// cast drops any fraction.
		setLayoutParams(layoutParams);
		R.drawable drawables = OLR.drawable;
		setForeground(getResources().getDrawable(R.drawable.ol_configcenter_effects_tile_fg));
		setFocusable(true);
		setClickable(true);
		FrameLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
		LayoutInflater inflater = LayoutInflater.from(context);
		R.layout layouts = OLR.layout;
		// Inflated without attaching, so the preview frame is added below with fill-parent params
		// and covers the whole tile.
		FrameLayout frameLayout = (FrameLayout)inflater.inflate(R.layout.ol_configcenter_effect_preview_item, this, false);//effect_preview_item
		R.id ids = OLR.id;
		mImageView = (ImageView) frameLayout.findViewById(R.id.ol_configcenter_effect_image);
		addView(frameLayout, layoutParams2);
	}
	
	public void setImageView(Drawable drawable) {
		mImageView.setImageDrawable(drawable);
	}
	
	public boolean isCurrent() {
		return mIsCurrent;
	}
	
	public void setIsCurrent(boolean current) {
		// Only a real change rebuilds the drawable state; setting the same value again does
		// nothing.
		if (current != mIsCurrent) {
			mIsCurrent = current;
			refreshDrawableState();
		}
	}
	
	public int getIndex() {
		return mIndex;
	}
	
	public void setIndex(int index) {
		this.mIndex = index;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String name) {
		this.mName = name;
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so that merging the single current-effect state has room in
		// the returned array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isCurrent()) {
			android.view.View.mergeDrawableStates(drawableState, CURRENT_STATE_SET);
		}
		return drawableState;
	}
}
