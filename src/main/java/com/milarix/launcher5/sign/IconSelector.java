/*
 * Draws a select or unselect marker over a launcher icon view, chosen by the view's select type.
 * The marker sits at the view's top edge, horizontally centred on the right edge of the top
 * compound drawable. Type NORMAL draws nothing. Any value besides the three constants also draws
 * nothing, because no drawable is chosen for it.
 */
package com.milarix.launcher5.sign;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.android.launcher5.BubbleTextView;
import com.milarix.launcher5.resources.OLR;

/**
 * 图标选择
 */
public class IconSelector {

	/**
	 * These values are compared against BubbleTextView.getIconSelectType().
	 */
	public static final int ICON_SELECTOR_TYPE_NORMAL = 0;
	public static final int ICON_SELECTOR_TYPE_SELECTED = 1;
	public static final int ICON_SELECTOR_TYPE_UNSELECTED = 2;

	public static void drawSelectorIconIfNecessary(Canvas canvas,
			BubbleTextView icon) {
		if (icon.getIconSelectType() == ICON_SELECTOR_TYPE_NORMAL) {
			// do nothing
			return;
		}

		Resources res = icon.getContext().getResources();
		Drawable selectDrawable = null;
		if (icon.getIconSelectType() == ICON_SELECTOR_TYPE_SELECTED) {
			selectDrawable = res.getDrawable(OLR.drawable.folder_app_select);
		} else if (icon.getIconSelectType() == ICON_SELECTOR_TYPE_UNSELECTED) {
			selectDrawable = res.getDrawable(OLR.drawable.folder_app_unselect);
		}

		if (selectDrawable == null) {
			return;
		}

		int selectorWidth = selectDrawable.getIntrinsicWidth();
		int selectorHeight = selectDrawable.getIntrinsicHeight();
		Rect selectorBounds = new Rect(0, 0, selectorWidth, selectorHeight);
		selectDrawable.setBounds(selectorBounds);

		// Without a top drawable, the marker is centred on the view's right edge.
		int tempPosX = icon.getWidth();
		Drawable[] drawables = icon.getCompoundDrawables();
		if (drawables != null) {
			final Drawable d = drawables[1];
			if (d != null) {
				int width = d.getIntrinsicWidth();
				// Example: a view 100 wide with an icon 60 wide gives 80, the icon's right edge. A
				// 20-wide marker then starts at 70, straddling that edge.
				tempPosX = (icon.getWidth() + width) / 2;
			}
		}

		// Scroll offsets are added because the canvas passed to a view's drawing is already
		// translated by the scroll position.
		int selectorPosX = icon.getScrollX() + tempPosX - selectorWidth / 2;
		int selectorPosY = icon.getScrollY();
		// Draw
		canvas.save();
		canvas.translate(selectorPosX, selectorPosY);
		selectDrawable.draw(canvas);
		canvas.restore();
	}
}
