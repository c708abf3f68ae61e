/*
 * Builds the row of solid-color wallpaper tiles, led by a default-theme tile, and applies the one
 * tapped. A background task pairs each color name with its color string and the UI thread turns
 * each pair into a tile plus a spacer. A tap on a color tile sets a small bitmap of that color as
 * the wallpaper, restyles the shared title, tab text, line and seek bar, and stores the name and
 * index; the default tile restores the theme's wallpaper and stores -1. Both taps share one
 * timestamp, so a second change within 2.5 seconds is refused with a toast.
 */
package com.milarix.launcher5.configcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.wallpaper.OLWallpaperTileItem;
import com.milarix.launcher5.wallpaper.view.OLWallpaperTileView;

import java.io.IOException;

/**
 * @param
 *            剩余参数说明 
 *            mText: 用于显示text字符串view 
 *            mtabText:用于显示确认栏的字体颜色的view
 *            mLine:用于显示确认栏的背景颜色的view 
 *            mSb:配置中心缩放的颜色和动画seekbar
 *            mcolorArray：颜色的参数值
 */
public class OLConfigCenterMiColorScrowView extends LinearLayout {

	private TextView mText;
	private TextView mtabText;
	private View mLine;
	private SeekBar mSb;
	private String[] mColorArray;
	private int mDefaultColor;
	private String mDefaultStr;
	private String[] mColorNameArray;
	private LoadColorTask mLoadColorTask;
	private int mItemPadding;
	private TypedArray mSeekBarDrawable;
	private TypedArray mSeekBarThumbDrawable;
	private OLConfigCenterWallpaperScrowView mWallpaperView;
	private OLWallpaperTileView mSelectedThumb = null;
	private Context mContext;
	private Object lock = new Object();
	/**
	 * Time of the last accepted wallpaper change, shared by both click listeners; 0 lets the first
	 * tap through.
	 */
	private long mLastWallpaperTime = 0L;
	public static final long WALLPAPER_CHANGED_TIMEOUT = 2500L;

	public OLConfigCenterMiColorScrowView(Context context, TextView text,
			TextView tabText, View line, SeekBar sb, String[] colorArray,
			TypedArray seekBarDrawable, TypedArray seekBarThumbDrawable,
			OLConfigCenterWallpaperScrowView wallpaperScrowView) {
		super(context);
		mContext = context;
		mText = text;
		mtabText = tabText;
		mLine = line;
		mSb = sb;
		mColorArray = colorArray;
		mSeekBarDrawable = seekBarDrawable;
		mSeekBarThumbDrawable = seekBarThumbDrawable;
		mWallpaperView = wallpaperScrowView;
		init();
	}

	public OLWallpaperTileView getSelectedThumb() {
		return mSelectedThumb;
	}

	public void setSelectedThumbNull() {
		mSelectedThumb = null;
	}

	@SuppressLint("Recycle")
	protected void init() {
		Resources res = mContext.getResources();
		R.array arrays = OLR.array;
		mColorNameArray = res.getStringArray(R.array.ol_configCenter_color_name);
		R.string strings = OLR.string;
		mDefaultStr = getContext().getResources().getString(R.string.ol_congfigcenter_icon_classic);
		R.color colors = OLR.color;
		mDefaultColor = mContext.getResources().getColor(R.color.preview_tab_textcolor);
		R.dimen dimens = OLR.dimen;
		mItemPadding = (int) mContext.getResources().getDimension(R.dimen.configCener_effect_Item_padding);
		// The loader starts before the default tile is built, but the default tile is inserted at
		// child 0, so it stays first in the row.
		initEffectItem();
		initDefultTheme();
	}

	private void initEffectItem() {
		if (mLoadColorTask == null) {
			mLoadColorTask = new LoadColorTask();
			mLoadColorTask.execute();
		}
	}

	private OLWallpaperTileItem createEffectsItem(String title,
			String color, int index) {
		OLWallpaperTileItem item = null;
		// A missing title or color yields null and the loader skips that position, leaving a gap
		// in indices.
		if (!TextUtils.isEmpty(title) && color != null) {
			item = new OLWallpaperTileItem();
			item.setColorStr(color);
			item.setName(title);
			item.setIndex(index);
		}
		return item;
	}

	private void addColorItemView(final OLWallpaperTileItem itemEffectMsg) {
		synchronized (lock) {
			final OLWallpaperTileView pv = new OLWallpaperTileView(mContext);
			// Color.parseColor throws IllegalArgumentException on a string it cannot read, so
			// every color entry must be a valid color string.
			pv.setBackgroundColor(Color.parseColor(itemEffectMsg.getColorStr()));
			pv.setName(itemEffectMsg.getName());
			pv.setOnClickListener(mClickListener);
			pv.setColorStr(itemEffectMsg.getColorStr());
			pv.setIndex(itemEffectMsg.getIndex());
			// The stored color value is the tile's index; it is re-read for each tile.
			if (OLWorkspaceConfigManager
					.getConfigCenterColorValue(mContext) == itemEffectMsg
					.getIndex()) {
				pv.setIsCurrent(true);
				mSelectedThumb = pv;
			}
			addView(pv);
			View view = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemPadding, mItemPadding);
			addView(view, lp);
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final OLWallpaperTileView tile = (OLWallpaperTileView) v;
			final long newTimestamp = System.currentTimeMillis();
			final long deltaSinceLast = newTimestamp - mLastWallpaperTime;
			// Example: a tap 1000 ms after the last change gives 1000 < 2500, so it only shows the
			// wait toast; at 3000 ms it goes through.
			final boolean wallpaperChangedOnTimeout = deltaSinceLast < WALLPAPER_CHANGED_TIMEOUT;
			if (wallpaperChangedOnTimeout) {
				Toast.makeText(mContext, 
						R.string.config_center_wallpaper_settinging_wait,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 设置UI
			if (mSelectedThumb != null) {
				mSelectedThumb.setIsCurrent(false);
			}

			mSelectedThumb = tile;
			tile.setIsCurrent(true);
			int color = Color.parseColor(tile.getColorStr());

			mText.setText(tile.getName());
			mtabText.setTextColor(color);
			mLine.setBackgroundColor(color);
			// Seek bar drawables are looked up by the tile's index, so both typed arrays must line
			// up with the color array.
			mSb.setProgressDrawable(mSeekBarDrawable.getDrawable(tile.getIndex()));
			mSb.setThumb(mSeekBarThumbDrawable.getDrawable(tile.getIndex()));
			mSb.setProgress(0);
			mSb.setEnabled(false);

			Bitmap b;
			try {
				// The tile background is drawn into a small bitmap and set as the wallpaper; an
				// IOException is only logged and the rest of the tap still runs.
				b = drawableToBitmap(tile.getBackgroundColor());
				mContext.setWallpaper(b);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Clears the wallpaper row's selection so only one panel marks a current choice.
			if (mWallpaperView.getmSelectedThumb() != null) {
				mWallpaperView.setmSelectedThumbNull();
			}

			OLWorkspaceConfigManager.setConfigCenterMiColorName(mContext,
					tile.getName());
			OLWorkspaceConfigManager.setConfigCenterColorValue(mContext,
					tile.getIndex());

			// Stamped only after a change is applied; refused taps do not restart the wait.
			mLastWallpaperTime = newTimestamp;
		}
	};

	public static Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成bitmap
    {

        // The wallpaper bitmap is a fixed 10 by 10 pixels whatever the drawable.
        int width = 10;
        int height = 10;
        // A drawable that is not opaque keeps its alpha in ARGB_8888; an opaque one fits in 16-bit
        // RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;// 取drawable的颜色格式

        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应bitmap

        Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布

        canvas.setBitmap(bitmap);

        drawable.draw(canvas); // 把drawable内容画到画布中

        return bitmap;

    }

	/**
	 * 设置默认主题
	 */
	private void initDefultTheme() {
		// 创建一个默认的view
		final OLWallpaperTileView defaultThumb = new OLWallpaperTileView(mContext);
		R.drawable drawables = OLR.drawable;
		defaultThumb.setBackground(mContext.getResources().getDrawable(R.drawable.ol_configcenter_color_default_theme));
		// 设置控件的title文本
		defaultThumb.setName(mDefaultStr);

		// 判断是否是默认的主题
		if (OLWorkspaceConfigManager.getConfigCenterColorValue(mContext) == -1) {
			mSelectedThumb = defaultThumb;
			defaultThumb.setIsCurrent(true);
			mText.setText(mDefaultStr);
			OLWorkspaceConfigManager.setConfigCenterMiColorName(mContext, null);
		}

		// 点击事件
		defaultThumb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OLWallpaperTileView tile = (OLWallpaperTileView) v;
				final long newTimestamp = System.currentTimeMillis();
				final long deltaSinceLast = newTimestamp - mLastWallpaperTime;
				final boolean wallpaperChangedOnTimeout = deltaSinceLast < WALLPAPER_CHANGED_TIMEOUT;
				if (wallpaperChangedOnTimeout) {
					Toast.makeText(mContext, 
							R.string.config_center_wallpaper_settinging_wait,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Tapping the default tile while it is already current only shows a toast; the
				// throttle check above still runs first.
				if (tile == mSelectedThumb) {
					Toast.makeText(mContext, 
							R.string.config_center_wallpaper_current_string,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mSelectedThumb != null) {
					mSelectedThumb.setIsCurrent(false);
				}
				mSelectedThumb = tile;
				tile.setIsCurrent(true);
				// 控制进度条
				mSb.setProgress(0);
				mSb.setEnabled(false);
				mText.setText(tile.getName());
				mtabText.setTextColor(mDefaultColor);
				mLine.setBackgroundColor(mDefaultColor);
				// 设置当前默认主题的壁纸
				OLResourceManager.getInstance().restoreCurrentThemeWallpaper(
						mContext);
				OLWorkspaceConfigManager.setConfigCenterMiColorName(mContext,
						tile.getName());
				// -1 is the value the start-up check above treats as the default theme.
				OLWorkspaceConfigManager.setConfigCenterColorValue(mContext,
						-1);

				mLastWallpaperTime = newTimestamp;
			}

		});
		// 添加到view中
		addView(defaultThumb, 0);
		View view = new View(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemPadding, mItemPadding);
		addView(view, lp);
	}

	/**
	 * 初始化颜色view
	 * 
	 */
	class LoadColorTask extends
			AsyncTask<Void, OLWallpaperTileItem, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; the loop is bounded by the name array, so mColorArray must
			// hold at least as many entries.
			if (mColorNameArray.length > 0) {
				for (int i = 0; i < mColorNameArray.length; i++) {
					String color = mColorArray[i];
					String title = mColorNameArray[i];
					OLWallpaperTileItem preview = createEffectsItem(title, color,
							i);
					if (preview == null) {
						continue;
					}
					publishProgress(preview);
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(OLWallpaperTileItem... values) {
			super.onProgressUpdate(values);
			// Called on the UI thread once per published item, adding tiles in array order.
			addColorItemView(values[0]);
		}
	}
}
