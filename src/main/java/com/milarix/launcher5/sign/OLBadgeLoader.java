/*
 * Draws an unread-dot sign at the top-right corner of an icon view's top compound drawable. The
 * view must be a TextView that has a top drawable and an ItemInfo tag, because the code casts and
 * indexes without checks. The sign's size comes from an integer resource. Its vertical offset is
 * the space above the icon bitmap, reduced further for some containers when names use a single
 * line.
 */
package com.milarix.launcher5.sign;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.android.launcher5.AppInfo;
import com.android.launcher5.ItemInfo;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.resources.OLR;

/**
 * 角标工具类
 */
public class OLBadgeLoader {
	
	/**
	 * 显示图标
	 */
	public static void drawBrowseSignIcon(Canvas canvas, View icon) {

		ItemInfo info = (ItemInfo) icon.getTag();

		Resources res = icon.getContext().getResources();
		BitmapDrawable browseSign = (BitmapDrawable) res.getDrawable(OLR.drawable.ol_theme_icon_unread_dot_sign);
		Rect browseSignBounds = null;
		browseSignBounds = new Rect(0, 0, res.getInteger(OLR.integer.browser_sign_icon_width),
				res.getInteger(OLR.integer.browser_sign_icon_width));
		browseSign.setBounds(browseSignBounds);

		int signWidth = 0;
		int marginTop = 0;

		TextView textView = (TextView) icon;
		Drawable d = textView.getCompoundDrawables()[1];

		int width = d.getIntrinsicWidth();
		// This is the padding above the icon bitmap, that is, the extended top padding minus the
		// drawable height.
		marginTop = textView.getExtendedPaddingTop() - d.getIntrinsicHeight();
		// Example: view 100, icon 60, sign 16 gives signWidth 20+16=36, so the left edge is
		// 100-36=64. The sign then spans 64 to 80 and ends at the icon's right edge.
		signWidth = (icon.getWidth() - width) / 2 + browseSignBounds.width();

		if (!OLOpenConfigManager.isEnableIconNameTwoLines(icon.getContext())) {

			// For containers -100 and -101, or app-list items, the drawable padding is subtracted
			// too, which lifts the sign by that dimension.
			if ((info.container == -100L)
					|| (info.container == -101L) || (info instanceof AppInfo)) {
				marginTop -= (int) res.getDimension(OLR.dimen.ol_drawable_padding);
			}

		}

		int browseSignLayoutLeft = 0;
		int browseSignLayoutTop = 0;

		browseSignLayoutLeft = icon.getScrollX() + icon.getWidth() - signWidth;

		browseSignLayoutTop = icon.getScrollY() + marginTop;

		// Draw
		canvas.save();
		canvas.translate(browseSignLayoutLeft, browseSignLayoutTop);
		if (browseSign != null) {
			browseSign.draw(canvas);
		}
		canvas.restore();
	}

}
