/*
 * Drop-target button that opens a dragged workspace folder in dissolve mode. When a drag starts,
 * onDragStart sets mActive only if the workspace's drag info holds a FolderIcon that offers a
 * dissolve action and the item passes willAcceptDrop; it then shows or hides the parent bar.
 * acceptDrop returns mActive, and onDragEnd clears it. Entering and leaving the target switch the
 * text color and the drawable transition. A drop opens the folder at once, then animates the drag
 * view into this button's icon and ends the drag modes when the animation finishes.
 */
package com.android.launcher5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.milarix.launcher5.resources.OLR;

public class DissolveFolderDropTarget extends ButtonDropTarget {
	private ColorStateList mOriginalTextColor;
	private boolean mWaitingForUninstall = false;
	private static int DISSOLVE_ANIMATION_DURATION = 100;
	private Drawable mCurrentDrawable;

	public DissolveFolderDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DissolveFolderDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		// Saved before any hover change so that resetHoverColor can restore the original colors.
		mOriginalTextColor = getTextColors();
		final Resources r = getResources();
		mHoverColor = r.getColor(OLR.color.delete_target_hover_tint);
		// Read once at inflation; the hover transition only runs if this drawable is a
		// TransitionDrawable.
		mCurrentDrawable = getCurrentDrawable();
		// In landscape on a screen that is not large, the label is cleared so only the icon shows.
		if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && !LauncherAppState.getInstance().isScreenLarge()) {
			setText("");
		}
	}

	@Override
	public void onDrop(DragObject d) {
		animateToTargetAndCompleteDrop(d);
	}

	@Override
	public void onDragEnter(DragObject d) {
		super.onDragEnter(d);
		setHoverColor();
	}

	@Override
	public void onDragExit(DragObject d) {
		super.onDragExit(d);
		// After a completed drop, the drag view keeps the hover tint while it animates away;
		// otherwise the normal look returns.
		if (!d.dragComplete) {
			resetHoverColor();
		} else {
			d.dragView.setColor(mHoverColor);
		}
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		// mActive is only recomputed when the drag info holds a FolderIcon; otherwise it keeps its
		// last value, which onDragEnd sets to false.
		CellLayout.CellInfo temp = mLauncher.getWorkspace().getDragInfo();
		if (temp != null) {
			View tempView = temp.cell;
			if (tempView instanceof FolderIcon) {
				FolderIcon folderIcon = (FolderIcon) tempView;
				mActive = folderIcon.hasDissolveFolderAction() && willAcceptDrop(info);
			}
		}
		// The whole parent bar is set to GONE while inactive.
		resetHoverColor();
		((ViewGroup) getParent()).setVisibility(mActive ? View.VISIBLE : View.GONE); 
	}

	@Override
	public boolean acceptDrop(DragObject d) {
		return mActive;
	}

	@Override
	public void onDragEnd(){
		super.onDragEnd();
		mActive = false;
	}

	private boolean willAcceptDrop(Object info) {
		if (info instanceof ItemInfo) {
			ItemInfo item = (ItemInfo) info;
			// Only folder items pass, and only when the DISABLE_ALL_APPS flag is set and the
			// launcher is not in clear-up mode.
			if (AppsCustomizePagedView.DISABLE_ALL_APPS && item.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER && !mLauncher.isClearUpMode()) {
				return true;
			}
		}
		return false;
	}

	private void setHoverColor() {
		if (mCurrentDrawable instanceof TransitionDrawable) {
			((TransitionDrawable) mCurrentDrawable).startTransition(mTransitionDuration);
		}
		setTextColor(mHoverColor);
	}

	private void resetHoverColor() {
		if (mCurrentDrawable instanceof TransitionDrawable) {
			((TransitionDrawable) mCurrentDrawable).resetTransition();
		}
		setTextColor(mOriginalTextColor);
	}

	private void animateToTargetAndCompleteDrop(final DragObject d) {
		final DragLayer dragLayer = mLauncher.getDragLayer();
		Rect from = new Rect();
		dragLayer.getViewRectRelativeToSelf(d.dragView, from);
		Rect to = getIconRect(d.dragView.getMeasuredWidth(), d.dragView.getMeasuredHeight(), getWidth(), getHeight());
		// Ratio of the icon rect's width to the drag view's on-screen width; for example, a 48 px
		// icon and a 96 px view give 0.5.
		float scale = (float) to.width() / from.width();

		// The folder opens before the animation starts; the animation only moves the drag view,
		// which disappears at the end.
		completeDrop(d);
		Runnable onAnimationEndRunnable = new Runnable() {
			@Override
			public void run() {
				// Drag state is torn down only after the animation, so the bar and drag modes stay
				// active while it runs.
				mSearchDropTargetBar.onDragEnd();
				mLauncher.exitSpringLoadedDragMode();
				mLauncher.getWorkspace().exitDragMode();
			}
		};
		dragLayer.animateView(d.dragView, from, to, scale, 1f, 1f, 0.1f, 0.1f, DISSOLVE_ANIMATION_DURATION, new DecelerateInterpolator(2), new LinearInterpolator(), onAnimationEndRunnable, DragLayer.ANIMATION_END_DISAPPEAR, null);
	}

	private void completeDrop(DragObject d) {
		// The folder that opens is taken from the workspace's drag info, not from d, and only for
		// a FolderInfo dragged from the Workspace.
		if (isWorkspaceFolder(d)) {
			CellLayout.CellInfo tempCellInfo = mLauncher.getWorkspace().getDragInfo();
			if (tempCellInfo != null) {
				View tempView = tempCellInfo.cell;
				if (tempView != null && tempView instanceof FolderIcon) {
					FolderIcon tempFolderIcon = (FolderIcon) tempView;
					mLauncher.openFolderWithEnterDissolveMode(tempFolderIcon);
				}
			}
		}
	}

	private boolean isWorkspaceFolder(DragObject d) {
		return (d.dragSource instanceof Workspace) && (d.dragInfo instanceof FolderInfo);
	}
}
