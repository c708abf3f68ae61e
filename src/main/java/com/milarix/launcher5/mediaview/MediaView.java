/*
 * A CellLayout page that holds one media widget and, when the widget's plugin supplies dock bar
 * info, builds a MediaSeat row of icon buttons that stands in for the hotseat in the drag layer.
 * addViewToCellLayout removes the earlier children and seat, reads the dock bar info from the new
 * child's tag, registers a page indicator with a parent Workspace, and builds the seat before
 * adding the child. onShow, onHide and onScrollProgressChanged move the seat and the hotseat up
 * and down by translation. onPause, onResume and onDestory pass the call to the widget plugin only
 * while its view is visible.
 */
package com.milarix.launcher5.mediaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher5.CellLayout;
import com.android.launcher5.Launcher;
import com.android.launcher5.MediaWidgetItemInfo;
import com.android.launcher5.ShortcutAndWidgetContainer;
import com.android.launcher5.Workspace;
import com.milarix.uiengine.backends.android.widget.LQWidgetDockBarInfo;

public class MediaView extends CellLayout implements IMediaContent {
	private static final String TAG = "MediaView";

	private MediaWidgetItemInfo mMediaItemInfo;
	private View mMediaFunctionView;
	private MediaSeat mMediaSeatView;
	private Launcher mLauncher;
	private ImageView mSnapView;
	private View mDockBarContainer;
	private LQWidgetDockBarInfo mDockBarInfo;
	private String mName = "";

	private LinearLayout bottomBarLayout = null;

	public MediaView(Context context, String name) {
		super(context);
		// The context must be a Launcher, or this cast throws ClassCastException. mLauncher later
		// supplies the drag layer and the hotseat.
		this.mLauncher = (Launcher) context;
		this.mName = name;
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View p_v, boolean p_hasFocus) {
				Log.d("photo", "MediaView onFocusChange->" + p_hasFocus);

			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The page takes focus itself only when none of its descendants wants it.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setMediaItemInfo(MediaWidgetItemInfo mItemInfo) {
		mMediaItemInfo = mItemInfo;
	}

	public MediaWidgetItemInfo getMediaItemInfo() {
		return mMediaItemInfo;
	}

	public View getMediaFunctionView() {
		// Returns the first widget child. When the container is empty, it returns the value cached
		// by an earlier call, which is null if no call ever found a child.
		ShortcutAndWidgetContainer container = getShortcutsAndWidgets();
		if (container.getChildCount() > 0) {
			mMediaFunctionView = container.getChildAt(0);
		}
		return mMediaFunctionView;
	}

	public MediaSeat getmMediaSeatView() {
		return mMediaSeatView;
	}

	public void setmMediaSeatView(MediaSeat mMediaSeatView) {
		this.mMediaSeatView = mMediaSeatView;
	}

	public void setSeatY(float y) {
		if (mMediaSeatView != null) {
			mMediaSeatView.setY(y);
		}
	}

	public LQWidgetDockBarInfo getLQWidgetDockBarInfo() {
		return mDockBarInfo;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Detaches the seat from the drag layer but keeps the field. addViewToCellLayout nulls it
	 * afterwards; clearViews does not.
	 */
	public void clearSeatView() {
		if (mMediaSeatView != null) {
			mLauncher.getDragLayer().removeView(mMediaSeatView);
		}
	}

	@Override
	public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
		// Earlier children and the old seat are dropped first, so each added child replaces what
		// the page showed before.
		removeAllViews();
		clearSeatView();
		mMediaSeatView = null;
		// The child's tag must be a MediaWidgetItemInfo whose hostView3D and plugin are non-null,
		// or this line throws. This method does not set mMediaItemInfo; that needs a separate
		// setMediaItemInfo call.
		mDockBarInfo = ((MediaWidgetItemInfo) child.getTag()).hostView3D.plugin.getDockBar();
		// Without dock bar info, no indicator or seat is created and mMediaSeatView stays null.
		if (mDockBarInfo != null) {
			addMediaPageIndicator();
			addMediaDockBar();
		}
		return super.addViewToCellLayout(child, index, childId, params, markCells);
	}

	private void addMediaPageIndicator() {
		// The indicator is registered only while the page's direct parent is a Workspace. A page
		// that is not yet attached gets none.
		if (getParent() instanceof Workspace) {
			Workspace workspace = (Workspace) getParent();
			workspace.addMediaPageIndicator(workspace, this);
		}
	}

	private void addMediaDockBar() {
		mDockBarContainer = getDockBarContainerView();
		if (mDockBarContainer != null) {
			mMediaSeatView = new MediaSeat(mLauncher, mName, mDockBarContainer);
			if (mMediaSeatView != null) {
				View mHotSeat = mLauncher.getHotseat();
				// The seat copies the hotseat's size, gravity, margins and padding so that it
				// fills the same slot. This cast requires the hotseat to sit in a FrameLayout.
				FrameLayout.LayoutParams hotseatLp = (FrameLayout.LayoutParams) mHotSeat.getLayoutParams();
				FrameLayout.LayoutParams seatLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				seatLp.width = hotseatLp.width;
				seatLp.height = hotseatLp.height;
				seatLp.gravity = hotseatLp.gravity;
				seatLp.setMargins(hotseatLp.leftMargin, hotseatLp.topMargin, hotseatLp.rightMargin, hotseatLp.bottomMargin);
				mMediaSeatView.setPadding(mHotSeat.getPaddingLeft(), mHotSeat.getPaddingTop(), mHotSeat.getPaddingRight(),
						mHotSeat.getPaddingBottom());
				mMediaSeatView.setLayoutParams(seatLp);
				// Index 1 fixes where the seat falls in the drag layer's child order, and so its
				// drawing order against the other children.
				mLauncher.getDragLayer().addView(mMediaSeatView, 1);
				// The seat starts shifted down by the hotseat height. It stays out of its slot
				// until onShow or scroll progress moves it.
				mMediaSeatView.setTranslationY(hotseatLp.height);
			}
		}
	}

	/**
	 * Builds a new horizontal row on every call and overwrites bottomBarLayout. mDockBarInfo must
	 * already be set. The row height is the hotseat's current height, which is 0 if the hotseat
	 * has not been laid out yet.
	 */
	public View getDockBarContainerView() {
		bottomBarLayout = new LinearLayout(mLauncher);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mLauncher.getHotseat().getHeight());
		bottomBarLayout.setLayoutParams(params);
		bottomBarLayout.setGravity(Gravity.CENTER);
		bottomBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		addBottomBarButton();
		return bottomBarLayout;
	}

	/**
	 * One listener is shared by every button. It reads the IconInfo that addBottomBarButton stored
	 * as each button's tag and calls its onClick.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			LQWidgetDockBarInfo.IconInfo info = (LQWidgetDockBarInfo.IconInfo) arg0.getTag();
			info.onClick();
		}
	};

	private void addBottomBarButton() {
		// Adds one button per dock bar icon, in index order.
		for (int i = 0; i < mDockBarInfo.getIconNum(); i++) {
			final Bitmap icon_normal = mDockBarInfo.getIcon(i).getIcon();
			final Bitmap icon_focusable = mDockBarInfo.getIcon(i).getFocusedIcon();
			ImageView imageView = new ImageView(mLauncher);
			// The size comes from the normal bitmap, and weight 1 splits the spare width evenly.
			// For example, three 100px icons in a 900px row each end up 300px wide.
			LinearLayout.LayoutParams imagePx = new LinearLayout.LayoutParams(icon_normal.getWidth(), icon_normal.getHeight());
			imagePx.weight = 1;
			imageView.setLayoutParams(imagePx);
			imageView.setImageBitmap(icon_normal);
			imageView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView imageView = (ImageView) v;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						imageView.setImageBitmap(icon_focusable);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imageView.setImageBitmap(icon_normal);
					}
					// Returning false lets the click listener still receive the gesture. Only DOWN
					// and UP swap the image between the focused and normal bitmaps.
					return false;
				}
			});
			imageView.setOnClickListener(clickListener);
			imageView.setTag(mDockBarInfo.getIcon(i));
			bottomBarLayout.addView(imageView);
		}
	}

	/**
	 * Swaps the seat in for the hotseat: the seat moves back to 0 and the hotseat moves down twice
	 * its height. A page without a seat keeps the hotseat.
	 */
	@Override
	public void onShow() {
		Log.d(TAG, "[MediaView][onShow]=" + this.getName());
		if (getmMediaSeatView() == null) {
			return;
		}
		getmMediaSeatView().setTranslationY(0);
		mLauncher.getHotseat().setTranslationY(mLauncher.getHotseat().getHeight() * 2);
	}

	@Override
	public void onHide() {
		Log.d(TAG, "[MediaView][onHide]=" + this.getName());
		if (getmMediaSeatView() == null) {
			return;
		}
		// Moves the seat down by twice its own height and puts the hotseat back at 0. Without a
		// seat, neither view moves.
		getmMediaSeatView().setTranslationY(getmMediaSeatView().getHeight() * 2);
		mLauncher.getHotseat().setTranslationY(0);
	}

	@Override
	public void onPause() {
		// setMediaItemInfo must have been called first, or this throws. Nothing is passed to the
		// plugin while the widget view is not visible.
		if (getMediaItemInfo().hostView3D.view.getVisibility() == View.VISIBLE) {
			Log.d(TAG, "[MediaView][onPause]=" + this.getName());
			getMediaItemInfo().hostView3D.plugin.onPause();
		}

	}

	@Override
	public void onResume() {
		if (getMediaItemInfo().hostView3D.view.getVisibility() == View.VISIBLE) {
			Log.d(TAG, "[MediaView][onResume]=" + this.getName());
			getMediaItemInfo().hostView3D.plugin.onResume();
		}
	}

	@Override
	public void onDestory() {
		if (getMediaItemInfo().hostView3D.view.getVisibility() == View.VISIBLE) {
			Log.d(TAG, "[MediaView][onDestory]=" + this.getName());
			// The interface method is spelled onDestory, but it calls the plugin's onDestroy.
			getMediaItemInfo().hostView3D.plugin.onDestroy();
		}

	}

	@Override
	public void onScrollProgressChanged(float progress) {
		if (getmMediaSeatView() != null) {
			// Translation is progress × 1.25 × seat height. With a 120px seat, progress 0 gives 0,
			// so the seat is in place; 0.5 gives 75px; 0.8 gives the full 120px.
			getmMediaSeatView().setTranslationY(progress * 1.25f * getmMediaSeatView().getHeight());
		}
	}

	public void clearViews() {
		this.removeAllViews();
		// Unlike addViewToCellLayout, this leaves mMediaSeatView set, so later show, hide and
		// scroll calls still move the detached seat.
		clearSeatView();
	}

	public void resetLauncher(Launcher launcher) {
		// Later drag layer and hotseat lookups use the new launcher. A seat added through the old
		// launcher stays where it is.
		mLauncher = launcher;
	}
}
