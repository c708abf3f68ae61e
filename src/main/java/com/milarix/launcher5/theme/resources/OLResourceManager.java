/*
 * A singleton facade over one theme manager that the launcher asks for theme icons, bitmaps,
 * wallpapers and themes. Icon lookups first map a name through the current theme's overlay table,
 * then ask the theme manager for the bitmap. Wallpaper calls and the change flag are forwarded,
 * and the receiver reads that flag. Screen-width helpers pick an asset folder or a resolution
 * string. The getReflect methods look up this app's own resources by name and return a sentinel
 * when the name is missing.
 */
package com.milarix.launcher5.theme.resources;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.launcher5.LauncherAppState;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.OLThemeManager;
import com.milarix.launcher5.utils.OLLogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class OLResourceManager {

	private static OLResourceManager instance = null;
	private Context mContext;

	/**
	 * Static, so every instance and caller shares the one manager created by the first constructor
	 * call.
	 */
	private static OLThemeManager mThemeManager;
	public static final String DEFAULT_PREFIX = "res/drawable-hdpi/";
	public static final String DEFAULT_LQWIDGET_RESOLUTION = "480x800/";
	public static final String DEFAULT_RESOLUTION = "480x800/";

	/**
	 * Cached by the first getResolution call and never recomputed afterwards.
	 */
	private static String RESOLUTION = null;

	/**
	 * Not synchronized itself. Concurrent first calls are guarded only when they arrive through
	 * the synchronized getInstance methods.
	 */
	public static void init(Context ctx) {
		if (instance == null) {
			instance = new OLResourceManager(ctx);
		}
	}

	private OLResourceManager(Context context) {
		this.mContext = context;
		mThemeManager = new OLThemeManager(context);
	}

	/**
	 * If nothing has initialised the singleton yet, it is built from the launcher application's
	 * context.
	 */
	public static synchronized OLResourceManager getInstance() {
		if (instance == null) {
			init(LauncherAppState.getInstance().getContext());
		}
		return instance;
	}

	public static synchronized OLResourceManager getInstance(Context context) {
		if (instance == null) {
			instance = new OLResourceManager(context);
		}
		return instance;
	}

	public OLTheme getCurrentTheme() {
		return mThemeManager.getTheme();
	}

	public OLTheme getDefaultTheme() {
		return mThemeManager.getDefaultTheme();
	}

	public OLTheme getTemporaryTheme() {
		return mThemeManager.getTemporaryTheme();
	}

	public void clearTemporaryTheme() {
		mThemeManager.clearTemporaryTheme();
	}

	/**
	 * Tries four lookups in order and moves on while the result is null or recycled: the overlay
	 * entry for the class name, the overlay entry for the package name, the class name as is, and
	 * finally package plus class. For example, class a.B$C in package a.x gives name a_b_c,
	 * package a_x and key a_x_a_b_c.
	 */
	public Bitmap getIconBitmap(ComponentName component_name) {
		Bitmap bitmap = null;
		String key = "";
		String name = component_name.getClassName();
		// Lowercases the name and turns dots and dollar signs into underscores, so a.B$C becomes
		// a_b_c.
		name = name.toLowerCase().replace(".", "_").replace("$", "_");
		Map<String, String> overlayIcons = mThemeManager.getThemeIconHashMap();
		if (overlayIcons.containsKey(name)) {
			bitmap = getIconBitmapInternal(overlayIcons.get(name));
		}
		if (bitmap == null || bitmap.isRecycled()) {
			String packgename = component_name.getPackageName();
			packgename = packgename.toLowerCase().replace(".", "_");
			if (overlayIcons.containsKey(packgename)) {
				bitmap = getIconBitmapInternal(overlayIcons.get(packgename));
			}
			// The key is set only when the class lookup failed. When it stays empty, the last
			// lookup is skipped.
			key = packgename + "_" + name;
			// 高德地图没有专门的主题图标时, 不再查找主题中其他图标
			if ("com_autonavi_cmccmap".equals(packgename)) {
				if (bitmap == null || bitmap.isRecycled()) {
					return bitmap;
				}
			}
		}
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = getIconBitmapInternal(name);
		}
		if ((bitmap == null || bitmap.isRecycled()) && !"".equals(key)) {
			bitmap = getIconBitmapInternal(key);
		}
		return bitmap;
	}

	/**
	 * Does nothing once a theme id is stored, so a theme the user picked is never replaced.
	 */
	public void checkAndApplyDefaultTheme(Context context) {
		if (mThemeManager != null) {
			String oldTheme = OLNQSDKLiveAdapter.getCurrentThemeID(context);
			if (oldTheme == null || oldTheme.equals("")) {
				String defThemeName = OLOpenConfigManager.getConfigDefaultTheme(context);
				ArrayList<OLTheme> themes = mThemeManager.getBuiltInThemes(context);
				// A null or empty configured default falls back to the built-in theme whose
				// fileName is default_theme.
				if (defThemeName == null || defThemeName.equals("")) {
					defThemeName = "default_theme";
				}
				// The first built-in theme whose fileName matches wins. It is loaded, its resId is
				// stored, and its wallpaper is applied only if the config allows it.
				for (int i = 0; i < themes.size(); i++) {
					OLTheme th = themes.get(i);
					if (th.fileName.equals(defThemeName)) {
						mThemeManager.loadTheme(th);
						OLNQSDKLiveAdapter.setCurrentThemeID(context, th.resId);
						if (OLOpenConfigManager.isConfigUseBuiltInThemeWallpaper(context)) {
							mThemeManager.applyCurrentThemeWallpaper(context);
						}
						OLLogUtils.i("liuwei", "checkAndApplyDefaultTheme=>use default builtin theme,theme=" + defThemeName);
						return;
					}
				}
				// When no built-in theme matches, the id default is stored without loading any
				// theme, so later calls take the else branch.
				OLNQSDKLiveAdapter.setCurrentThemeID(context, "default");
				if (OLOpenConfigManager.isConfigUseBuiltInThemeWallpaper(context)) {
					mThemeManager.applyCurrentThemeWallpaper(context);
				}
			} else {
				OLLogUtils.i("liuwei", "checkAndApplyDefaultTheme=>The user has used the theme,do not use the default builtin theme");
			}
		}
	}

	/**
	 * An overlay entry renames the icon. Otherwise the name itself is looked up, so an unknown
	 * name still reaches the theme manager.
	 */
	public Bitmap getIconBitmap(String name) {
		Map<String, String> overlayIcons = mThemeManager.getThemeIconHashMap();
		String iconName = name;
		if (overlayIcons.containsKey(name)) {
			iconName = overlayIcons.get(name);
		}
		Bitmap bitmap = getIconBitmapInternal(iconName);
		return bitmap;
	}
	
	/**
	 * The overlay table comes from the current theme, even though the bitmap is then fetched from
	 * the given theme.
	 */
	public Bitmap getIconBitmap(OLTheme theme,String name) {
		Map<String, String> overlayIcons = mThemeManager.getThemeIconHashMap();
		if (overlayIcons.containsKey(name)) {
			return getIconBitmapInternal(theme, overlayIcons.get(name));
		}
		return getIconBitmapInternal(theme, name);
	}
	
	public Bitmap getLocalSpecialIconBitmap(String name){
		Bitmap bitmap=mThemeManager.getSpecialIconBitmap(name);
		return bitmap;
	}

	/**
	 * The same overlay aliasing as getIconBitmap(String), but through the theme manager's general
	 * bitmap lookup instead of its icon lookup.
	 */
	public Bitmap getBitmap(String name) {
		Map<String, String> overlayIcons = mThemeManager.getThemeIconHashMap();
		if (overlayIcons.containsKey(name)) {
			return getBitmapInternal(overlayIcons.get(name));
		}
		return getBitmapInternal(name);
	}

	public Bitmap getBitmap(OLTheme theme, String name) {
		Map<String, String> overlayIcons = mThemeManager.getThemeIconHashMap();
		if (overlayIcons.containsKey(name)) {
			return getBitmapInternal(overlayIcons.get(name));
		}
		return getBitmapInternal(theme, name);
	}

	public byte[] getThemePreviewByte(OLTheme theme) {
		return mThemeManager.getThemePreviewByte(theme);
	}

	/**
	 * Themes whose source is local_go_theme name their wallpaper default_wallpaper and all others
	 * wallpaper_default.jpg. Keep this choice in step with getWallpaperInputStream, because the
	 * receiver falls back from one to the other.
	 */
	public Bitmap getWallpaper() {
		String wallpaper;
		if (getCurrentTheme().themeSource.equals("local_go_theme"))
			wallpaper = "default_wallpaper";
		else {
			wallpaper = "wallpaper_default.jpg";
		}
		return getBitmap(wallpaper);
	}

	public InputStream getWallpaperInputStream() {
		String wallpaper;
		if (getCurrentTheme().themeSource.equals("local_go_theme"))
			wallpaper = "default_wallpaper";
		else {
			wallpaper = "wallpaper_default.jpg";
		}
		return getWallpaperInputStream(wallpaper);
	}

	public ArrayList<OLTheme> getBuiltInThemes(Context context) {
		return mThemeManager.getBuiltInThemes(context);
	}

	public Bitmap getDefaultWallpaperIconBitmap() {
		String wallpaperSmallIcon = "wallpaper_small_default.png";
		return getBitmap(wallpaperSmallIcon);
	}

	public Bitmap getWallpaperIconBitmap(String path) {
		return mThemeManager.getWallpaperIconBitmap(path);
	}

	public InputStream getWallpaperInputStream(String path) {
		return mThemeManager.getWallpaperInputStream(path);
	}

	public InputStream getFileInputStream(String path) {
		return mThemeManager.getFileInputStream(path);
	}

	public boolean isWallpaperChange() {
		return mThemeManager.isWallpaperChange();
	}

	public void clearWallpaperChange() {
		mThemeManager.clearWallpaperChange();
	}

	/**
	 * Compares references, so the result holds only if the manager returns the same object for
	 * both calls.
	 */
	public boolean isDefaultTheme() {
		return mThemeManager.getDefaultTheme() == mThemeManager.getTheme();
	}

	/**
	 * The change flag is cleared after applying, so the receiver will not set the wallpaper again.
	 */
	public void restoreCurrentThemeWallpaper(Context context) {
		mThemeManager.applyCurrentThemeWallpaper(context);
		clearWallpaperChange();
	}

	public void restoreDefaultThemeWallpaper(Context context) {
		mThemeManager.applyDefaultThemeWallpaper(context);
	}

	/**
	 * The flag is reset before updateTheme runs, so a newly applied theme is updated once per
	 * apply.
	 */
	public void finishApplyTheme() {
		OLTheme theme = getCurrentTheme();
		if (theme.isApplyNewTheme) {
			theme.isApplyNewTheme = false;
			updateTheme(theme);
		}
	}

	public void updateTheme() {
		updateTheme(getCurrentTheme());
	}

	public void updateTheme(final OLTheme theme) {
		mThemeManager.updateTheme(theme);
	}

	public void applyTheme(final OLTheme theme) {
		mThemeManager.applyTheme(theme);
	}

	public void applyIconTheme(final OLTheme theme) {
		mThemeManager.applyIconTheme(theme);
	}

	public boolean isRunningThemePackage(String pkgName) {
		return mThemeManager.isRunningThemePackage(pkgName);
	}

	public boolean isIconTheme() {
		return mThemeManager.isIconTheme();
	}

	/**
	 * Maps the screen width to a drawable folder: 1080 or more gives xxdpi, 720 to 1079 gives
	 * xdpi, and anything narrower gives hdpi. A 600-pixel-wide screen gets res/drawable-hdpi/.
	 */
	public String getResFolder() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE));
		wm.getDefaultDisplay().getMetrics(dm);
		int pixels = dm.widthPixels;
		if (pixels >= 1080) {
			return "res/drawable-xxdpi/";
		} else if (pixels >= 720) {
			return "res/drawable-xdpi/";
		} else if (pixels >= 540) {
			return "res/drawable-hdpi/";
		} else if (pixels >= 480) {
			return "res/drawable-hdpi/";
		} else {
			return "res/drawable-hdpi/";
		}
	}

	public String getResolution() {
		return getResolution(mContext);
	}

	public String getLQWidgetResolution() {
		String reso = getResolution();
		if (reso == null || reso.equals(DEFAULT_LQWIDGET_RESOLUTION)) {
			reso = DEFAULT_LQWIDGET_RESOLUTION;
		}
		return reso;
	}

	private Bitmap getBitmapInternal(String name) {
		return mThemeManager.getBitmap(name);
	}

	private Bitmap getBitmapInternal(OLTheme theme, String name) {
		return mThemeManager.getBitmap(theme, name);
	}

	private Bitmap getIconBitmapInternal(String name) {
		Bitmap bitmap = mThemeManager.getIconBitmap(name);
		return bitmap;
	}

	private Bitmap getIconBitmapInternal(OLTheme theme, String name) {
		return mThemeManager.getIconBitmap(theme, name);
	}

	/**
	 * Buckets the screen width to the largest listed width it reaches, so 800 pixels gives
	 * 720x1280/ and 1080 gives 1080x1920/.
	 */
	public static String getResolution(Context context) {
		if (RESOLUTION == null) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
			wm.getDefaultDisplay().getMetrics(dm);
			int pixels = dm.widthPixels;
			if (pixels >= 1080) {
				RESOLUTION = "1080x1920/";
			} else if (pixels >= 720) {
				RESOLUTION = "720x1280/";
			} else if (pixels >= 540) {
				RESOLUTION = "540x960/";
			} else if (pixels >= 480) {
				RESOLUTION = "480x800/";
			} else if (pixels >= 320) {
				RESOLUTION = "320x480/";
			}
			// Widths under 320 match no bucket and get the default 480x800/.
			if (RESOLUTION == null) {
				RESOLUTION = DEFAULT_RESOLUTION;
			}
		}
		return RESOLUTION;
	}

	public Bitmap getResolutionIconBitmap(String name) {
		Bitmap bitmap = mThemeManager.getResolutionIconBitmap(name);
		return bitmap;
	}

	public Bitmap getDashIconDefaultMaskBitmap() {
		Bitmap bitmap = mThemeManager.getDashIconDefaultMaskBitmap();
		return bitmap;
	}
	
	/**
	 * Returns null when no string resource has this name.
	 */
	public String getReflectString(String name) {
		int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
		String value = null;
		if (id > 0) {
			value = mContext.getString(id);
		}
		return value;
	}

	/**
	 * Integer.MIN_VALUE signals a missing resource, so a real resource holding that value cannot
	 * be told apart from a missing one.
	 */
	public int getReflectInteger(String name) {
		int id = mContext.getResources().getIdentifier(name, "integer", mContext.getPackageName());
		int value = Integer.MIN_VALUE;
		if (id > 0) {
			value = mContext.getResources().getInteger(id);
		}
		return value;
	}
	
	/**
	 * Returns 0 when no drawable has this name, since getIdentifier returns 0 for unknown names.
	 */
	public int getReflectDrawableID(String name) {
		int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
		return id ;
	}
	
	/**
	 * A missing resource reads as false, the same as a resource set to false. Use the two-argument
	 * form to choose another default.
	 */
	public boolean getReflectBoolean(String name) {
		int id = mContext.getResources().getIdentifier(name, "bool", mContext.getPackageName());
		boolean value = false;
		if (id > 0) {
			value = mContext.getResources().getBoolean(id);
		}
		return value;
	}

	public boolean getReflectBoolean(String name, boolean defaultValue) {
		int id = mContext.getResources().getIdentifier(name, "bool", mContext.getPackageName());
		if (id > 0) {
			defaultValue = mContext.getResources().getBoolean(id);
		}
		return defaultValue;
	}

	/**
	 * Turns getIdentifier's 0 for an unknown name into -1.
	 */
	public int getReflectBooleanID(String name) {
		int id = mContext.getResources().getIdentifier(name, "bool", mContext.getPackageName());
		if (id <= 0) {
			id = -1;
		}
		return id;
	}

	public int getReflectRawID(String name) {
		int id = mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
		if (id <= 0) {
			id = -1;
		}
		return id;
	}
	
	/**
	 * Float.MIN_VALUE is the smallest positive float, not a negative number, so callers must
	 * compare against it exactly to detect a missing dimension.
	 */
	public float getReflectDimension(String name) {
		int id = mContext.getResources().getIdentifier(name, "dimen", mContext.getPackageName());
		float value = Float.MIN_VALUE;
		if (id > 0) {
			value = mContext.getResources().getDimension(id);
		}
		return value;
	}

	/**
	 * Returns the dimension as a pixel size from getDimensionPixelSize, or Integer.MIN_VALUE when
	 * the name is unknown.
	 */
	public int getReflectDimensionInt(String name) {
		int id = mContext.getResources().getIdentifier(name, "dimen", mContext.getPackageName());
		int value = Integer.MIN_VALUE;
		if (id > 0) {
			value = mContext.getResources().getDimensionPixelSize(id);
		}
		return value;
	}
}
