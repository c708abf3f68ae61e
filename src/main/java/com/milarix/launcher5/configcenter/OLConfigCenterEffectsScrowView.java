/*
 * Builds the horizontal row of scroll-effect tiles and lets the user pick one. A background task
 * pairs each effect title with its preview image and hands each pair to the UI thread, which adds
 * a tile plus a square spacer. The stored workspace effect value decides which tile is current,
 * both when tiles are made and each time the row is attached; a click stores the new value, shows
 * its name in the shared text view and asks the workspace to play the effect.
 */
package com.milarix.launcher5.configcenter;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.resources.OLR;

public class OLConfigCenterEffectsScrowView extends LinearLayout {

	/**
	 * Index of the chosen effect, read with a default of 0 and rewritten on every click.
	 */
	private int mCurrentValue;

	private OLConfigenterCallback mOLWorkspaceCallback;

	private TextView mText;

	private LoadEffectImageTask mLoadEffectImageTask;

	private int mItemPadding;

	/**
	 * The tile now showing the current state, so a click can clear it before marking the new one.
	 */
	private OLConfigCenterEffectsItemView mSelectedThumb = null;

	private Context mContext;

	private Object lock = new Object();

	private String[] mEffectTitle;

	private TypedArray mImgTypeArray;

	public OLConfigCenterEffectsScrowView(Context context,
			OLConfigenterCallback workspaceCallback, TextView text) {
		super(context);
		mContext = context;
		mOLWorkspaceCallback = workspaceCallback;
		this.mText = text;
		init();
	}

	protected void init() {
		Resources res = mContext.getResources();
		R.array arrays = OLR.array;
		// Images and titles are read by the same position, so entry i of each array describes one
		// effect.
		mImgTypeArray = res.obtainTypedArray(R.array.slide_bitmaps_editmode);
		arrays = OLR.array;
		mEffectTitle = res.getStringArray(R.array.slide_effect_workspace);
		mCurrentValue = OLWorkspaceConfigManager.getWorkspaceEffectValue(
				mContext, 0);
		R.dimen dimens = OLR.dimen;
		mItemPadding = (int) mContext.getResources().getDimension(
				R.dimen.configCener_effect_Item_padding);
		initEffectItem();

		LayoutTransition lt = new LayoutTransition();
		// Layout changes animate over 200 ms; removed children vanish without an animator, and
		// siblings start moving at once instead of waiting.
		lt.setDuration(200);
		lt.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
		lt.setAnimator(LayoutTransition.DISAPPEARING, null);
		setLayoutTransition(lt);
	}

	/**
	 * 创建特效item
	 */
	private void initEffectItem() {
		// Guarded so the loader starts at most once per view.
		if (mLoadEffectImageTask == null) {
			mLoadEffectImageTask = new LoadEffectImageTask();
			mLoadEffectImageTask.execute();
		}
	}

	/**
	 * 创建每一个特效view
	 */
	private OLConfigCenterEffectsItem createEffectsItem(String title,
			Drawable imageView, int index) {
		OLConfigCenterEffectsItem item = null;
		// Null when the title is empty or the image is missing; the loader then skips that
		// position, so tile indices may have gaps but still match the arrays.
		if (!TextUtils.isEmpty(title) && imageView != null) {
			item = new OLConfigCenterEffectsItem();
			item.setmIndex(index);
			item.setmPreviewDrawable(imageView);
			item.setPreviewTitle(title);
		}
		return item;
	}

	private void addEffectsItemView(
			final OLConfigCenterEffectsItem itemEffectMsg) {
		synchronized (lock) {
			final OLConfigCenterEffectsItemView pv = new OLConfigCenterEffectsItemView(
					mContext);
			pv.setImageView(itemEffectMsg.getmPreviewDrawable());
			pv.setIndex(itemEffectMsg.getmIndex());
			pv.setName(itemEffectMsg.getPreviewTitle());
			pv.setOnClickListener(mClickListener);
			// Re-read for every tile, so a value stored while tiles are still loading is honoured
			// by the tiles added after it.
			int effect = OLWorkspaceConfigManager.getWorkspaceEffectValue(
					getContext(), 0);
			if (itemEffectMsg.getmIndex() == effect) {
				pv.setIsCurrent(true);
				mSelectedThumb = pv;
			}

			addView(pv);

			// A square spacer of the item padding follows every tile, so tile and spacer children
			// alternate; code walking the children must check the type.
			View view = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					mItemPadding, mItemPadding);
			addView(view, lp);
		}
	}

	/**
	 * Each time the panel opens, the stored effect's tile is the current one: the effect chooser
	 * may have stored another since the tiles were made.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mCurrentValue = OLWorkspaceConfigManager.getWorkspaceEffectValue(mContext, 0);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof OLConfigCenterEffectsItemView) {
				OLConfigCenterEffectsItemView tile = (OLConfigCenterEffectsItemView) getChildAt(i);
				tile.setIsCurrent(tile.getIndex() == mCurrentValue);
				if (tile.getIndex() == mCurrentValue) {
					mSelectedThumb = tile;
				}
			}
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (mSelectedThumb != null) {
				mSelectedThumb.setIsCurrent(false);
			}
			OLConfigCenterEffectsItemView tile = (OLConfigCenterEffectsItemView) v;
			tile.setIsCurrent(true);
			mSelectedThumb = tile;
			// The tile's index, not its child position, is what gets stored.
			mCurrentValue = tile.getIndex();
			OLWorkspaceConfigManager.setWorkspaceEffectValue(mContext,
					mCurrentValue);
			mText.setText(tile.getName());
			mOLWorkspaceCallback.getWorkspace().animateScrollEffect(true);
		}
	};

	/**
	 * 初始化特效view
	 * 
	 */

	class LoadEffectImageTask extends
			AsyncTask<Void, OLConfigCenterEffectsItem, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; only resource reading happens here, while views are built in
			// onProgressUpdate.
			if (mEffectTitle.length > 0) {
				for (int i = 0; i < mEffectTitle.length; i++) {
					Drawable previewImg = mImgTypeArray.getDrawable(i);
					String title = mEffectTitle[i];
					OLConfigCenterEffectsItem preview = createEffectsItem(
							title, previewImg, i);
					if (preview == null) {
						continue;
					}
					publishProgress(preview);
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(OLConfigCenterEffectsItem... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread once per published item, so tiles appear one by one in array
			// order.
			addEffectsItemView(values[0]);
		}
	}
}
