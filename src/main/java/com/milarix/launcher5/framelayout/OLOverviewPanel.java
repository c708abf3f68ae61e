/*
 * Gives the four overview buttons (wallpaper, settings, widget and theme) themed icons taken from
 * OLResourceManager once the panel's layout has been inflated. For each button, a normal icon and
 * a pressed icon are fetched by name. Both are scaled to a square of the overview_icon_size
 * dimension and placed in a StateListDrawable, which becomes the button's top compound drawable.
 * If either icon of a pair is missing, that button keeps the drawable it got from the layout XML.
 * The other buttons are still updated. resetLayout and the per-button reset methods are public, so
 * callers can apply the icons again later.
 */
package com.milarix.launcher5.framelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher5.FastBitmapDrawable;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.theme.resources.OLResourceManager;

/**
 * The inflated layout must contain TextViews with the wallpaper_button, settings_button,
 * widget_button and theme_button ids, because the reset methods cast and use the findViewById
 * results without a null check.
 */
public class OLOverviewPanel extends LinearLayout {

	public OLOverviewPanel(Context context) {
		super(context);
	}

	public OLOverviewPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OLOverviewPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The child buttons exist only after inflation, so the icons are applied here rather than
		// in the constructors.
		resetLayout();
	}
	
	/**
	 * Returns null when the theme has no icon with this name. Otherwise it returns a copy scaled
	 * to a square side of overview_icon_size pixels, with filtering enabled to give smoother
	 * scaling.
	 */
	private Bitmap getWallpaperButton() {
		Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("ic_wallpaper");
		if (bitmap != null) {
			// getDimension returns a float in pixels, and the cast truncates it, so a value of
			// 48.75 becomes a 48-pixel side.
			int bitmapSize = (int) getResources().getDimension(OLR.dimen.overview_icon_size);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
		}
		
		return bitmap;
	}
	
	/**
	 * Same scaling as the normal icon, so both states have equal size and the button does not
	 * shift when pressed.
	 */
	private Bitmap getWallpaperButtonPressed() {
		Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("ic_wallpaper_pressed");
		if (bitmap != null) {
			int bitmapSize = (int) getResources().getDimension(OLR.dimen.overview_icon_size);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
		}
		
		return bitmap;
	}
	
	/**
	 * The settings icon pair follows the same fetch-and-scale pattern under the "ic_setting"
	 * names.
	 */
	private Bitmap getSettingButton() {
		Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("ic_setting");
		if (bitmap != null) {
			int bitmapSize = (int) getResources().getDimension(OLR.dimen.overview_icon_size);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
		}
		
		return bitmap;
	}
	
	private Bitmap geSettingButtonPressed() {
		Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("ic_setting_pressed");
		if (bitmap != null) {
			int bitmapSize = (int) getResources().getDimension(OLR.dimen.overview_icon_size);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
		}
		
		return bitmap;
	}
	
	/**
	 * The widget icon pair follows the same pattern under the "ic_widget" names.
	 */
	private Bitmap getWidgetButton() {
		Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("ic_widget");
		if (bitmap != null) {
			int bitmapSize = (int) getResources().getDimension(OLR.dimen.overview_icon_size);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
		}
		
		return bitmap;
	}
	
	private Bitmap getWidgetButtonPressed() {
		Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("ic_widget_pressed");
		if (bitmap != null) {
			int bitmapSize = (int) getResources().getDimension(OLR.dimen.overview_icon_size);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
		}
		
		return bitmap;
	}
	
	/**
	 * The theme icon pair follows the same pattern under the "ic_themebtn" names.
	 */
	private Bitmap getThemeButton() {
		Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("ic_themebtn");
		if (bitmap != null) {
			int bitmapSize = (int) getResources().getDimension(OLR.dimen.overview_icon_size);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
		}
		
		return bitmap;
	}
	
	private Bitmap getThemeButtonPressed() {
		Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("ic_themebtn_pressed");
		if (bitmap != null) {
			int bitmapSize = (int) getResources().getDimension(OLR.dimen.overview_icon_size);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
		}
		
		return bitmap;
	}
	
	/**
	 * Each button is handled on its own, so a missing icon pair for one button does not stop the
	 * others from updating.
	 */
	public void resetLayout() {
		resetWallpaperLayout();
		resetSettingLayout();
		resetWidgetLayout();
		resetThemeLayout();
	}
	
	public void resetWallpaperLayout() {
		Bitmap normalBitmap = getWallpaperButton();
		Bitmap pressedBitmap = getWallpaperButtonPressed();
		// Both bitmaps are required; with only one, the button keeps its layout drawable rather
		// than getting a half-themed state list.
		if (normalBitmap != null && pressedBitmap != null) {
			TextView wallpaper_button = (TextView) findViewById(OLR.id.wallpaper_button);
			StateListDrawable listDrawable = new StateListDrawable();
			// Entries are matched in order and the first match wins. Not focused and not pressed
			// shows the normal icon, while pressed-only and focused-only both show the pressed
			// icon. A state that is both focused and pressed matches none of the three entries.
			listDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_pressed}, new FastBitmapDrawable(normalBitmap));
			listDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_pressed}, new FastBitmapDrawable(pressedBitmap));
			listDrawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_pressed}, new FastBitmapDrawable(pressedBitmap));
			// The top slot puts the icon above the label, and intrinsic bounds make it draw at the
			// scaled bitmap size.
			wallpaper_button.setCompoundDrawablesWithIntrinsicBounds(null, listDrawable, null, null);
		}
	}
	
	public void resetSettingLayout() {
		Bitmap normalBitmap = getSettingButton();
		Bitmap pressedBitmap = geSettingButtonPressed();
		if (normalBitmap != null && pressedBitmap != null) {
			// The lookup uses the settings_button id, even though the local variable carries the
			// wallpaper name.
			TextView wallpaper_button = (TextView) findViewById(OLR.id.settings_button);
			StateListDrawable listDrawable = new StateListDrawable();
			listDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_pressed}, new FastBitmapDrawable(normalBitmap));
			listDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_pressed}, new FastBitmapDrawable(pressedBitmap));
			listDrawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_pressed}, new FastBitmapDrawable(pressedBitmap));
			wallpaper_button.setCompoundDrawablesWithIntrinsicBounds(null, listDrawable, null, null);
		}
	}
	
	public void resetWidgetLayout() {
		Bitmap normalBitmap = getWidgetButton();
		Bitmap pressedBitmap = getWidgetButtonPressed();
		if (normalBitmap != null && pressedBitmap != null) {
			// The widget button gets the same three-entry state list as the wallpaper button.
			TextView widget_button = (TextView) findViewById(OLR.id.widget_button);
			StateListDrawable listDrawable = new StateListDrawable();
			listDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_pressed}, new FastBitmapDrawable(normalBitmap));
			listDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_pressed}, new FastBitmapDrawable(pressedBitmap));
			listDrawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_pressed}, new FastBitmapDrawable(pressedBitmap));
			widget_button.setCompoundDrawablesWithIntrinsicBounds(null, listDrawable, null, null);
		}
	}
	
	public void resetThemeLayout() {
		Bitmap normalBitmap = getThemeButton();
		Bitmap pressedBitmap = getThemeButtonPressed();
		if (normalBitmap != null && pressedBitmap != null) {
			// The theme button gets the same three-entry state list, drawn in the top slot.
			TextView theme_button = (TextView) findViewById(OLR.id.theme_button);
			StateListDrawable listDrawable = new StateListDrawable();
			listDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_pressed}, new FastBitmapDrawable(normalBitmap));
			listDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_pressed}, new FastBitmapDrawable(pressedBitmap));
			listDrawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_pressed}, new FastBitmapDrawable(pressedBitmap));
			theme_button.setCompoundDrawablesWithIntrinsicBounds(null, listDrawable, null, null);
		}
	}

}
