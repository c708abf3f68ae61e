package com.melrelix.livesdk.commons.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu over the screen's content: the menu view lies above the content and shows while
 * open.
 */
public class MenuDrawer extends FrameLayout {

	private View mMenuView;
	private View mContentView;

	public MenuDrawer(Context context) {
		super(context);
	}

	public MenuDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContentView(View content) {
		// Only one content view is kept; a new one replaces the old.
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = content;
		// Index 0 keeps the content under the menu, which is added after it.
		addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenuView(View menu) {
		if (mMenuView != null) {
			removeView(mMenuView);
		}
		mMenuView = menu;
		// Hidden until openMenu().
		menu.setVisibility(GONE);
		// Clickable, so touches on the open menu do not reach the content below.
		menu.setClickable(true);
		addView(menu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void openMenu() {
		if (mMenuView != null) {
			mMenuView.setVisibility(VISIBLE);
		}
	}

	public void closeMenu() {
		if (mMenuView != null) {
			mMenuView.setVisibility(GONE);
		}
	}

	public boolean isMenuVisible() {
		return mMenuView != null && mMenuView.getVisibility() == VISIBLE;
	}
}
