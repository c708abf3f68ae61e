/*
 * Tracks the launcher's current, default and set-aside themes and serves their bitmaps, wallpaper
 * streams and preview bytes. Each request is routed by the theme's iconPackageLocation to one of
 * the resource processors held in fields. The constructor reads themes from OLThemePreference,
 * checks the current one with testTheme and falls back to the default theme when the check fails,
 * then loads the overlay icon map. Apply methods save the chosen theme, flush the icon cache,
 * reset OLIconUtils, reload overlays and notify listeners. Static helpers build OLTheme objects
 * from theme file paths and pass them to OLResourceManager.
 */
package com.milarix.launcher5.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.launcher5.IconCache;
import com.android.launcher5.LauncherAppState;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.theme.resources.processor.APKResourceProcessor;
import com.milarix.launcher5.theme.resources.processor.AssetResourceProcessor;
import com.milarix.launcher5.theme.resources.processor.DataResourceProcessor;
import com.milarix.launcher5.theme.resources.processor.GOAPKResourceProcessor;
import com.milarix.launcher5.theme.resources.processor.GoZipFileResourceProcessor;
import com.milarix.launcher5.theme.resources.processor.SDResourceProcessor;
import com.milarix.launcher5.theme.utils.OLIconUtils;
import com.milarix.launcher5.theme.utils.OLThemeFileUtils;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.utils.OLLogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OLThemeManager {

	/**
	 * Values stored in OLTheme.iconPackageLocation. Every switch in this class dispatches on them,
	 * and Res and Apk always share the branch that reads resources from an installed package.
	 */
	public static class IconLocation {
		public static final int Res = 1;
		public static final int Asset = 2;
		public static final int SDCard = 3;
		public static final int Data = 4;
		public static final int Apk = 5;
		public static final int GoZip = 6;
	}
	public static final String ICON_OVERLAY_MAP_IMAGE = "icon_imgnames";
	public static final String ICON_OVERLAY_MAP_CLASS = "icon_packageandclass_names";
	/** 默认主题在assets下的目录 */
	public static final String THEME_DEFAULT_ASSEST_THEME_FOLDER = "venus/";
	/**
	 * Theme source tags stored in OLTheme.themeSource. applyIconTheme turns FROMLOCAL,
	 * FROMLOCALGOTHEME, FROMGO and FROMASSETS into their FROM_ICON_ counterparts, and isIconTheme
	 * recognises only those four FROM_ICON_ values.
	 */
	public static final String FROMLOCALGOTHEME = "local_go_theme";
	public static final String FROMLOCAL = "local";
	public static final String FROM_ICON_LOCAL = "icon_local";
	public static final String FROM_ICON_LOCAL_GOTHEME = "icon_local_go_theme";
	public static final String FROM_ICON_GO = "icon_go";
	public static final String FROMASSETS = "assets";
	public static final String FROMGO = "go";
	public static final String FROM_ICON_ASSETS = "icon_assets";
	
	public static final String DEFAULT_RESOLUTION = "";

	/**
	 * Static, so it is shared by every instance, and each new OLThemeManager replaces it with a
	 * processor bound to its own context.
	 */
	private static GoZipFileResourceProcessor mGoZipFileResourceProcessor;

	/**
	 * Key and file name of the SharedPreferences flag that isUseDefaultTheme reads and
	 * saveUsedDefaultTheme sets to true.
	 */
	private static final String USE_DEFAULT_THEME_KEY = "use_default_theme_key";
	private static final String USE_DEFAULT_THEME = "use_default_theme";

	private OLTheme mCurrentTheme;
	private OLTheme mDefaultTheme;
	private OLThemePreference mThemePreference;

	// 当主题加载有问题时，会重置主题为默认主题，但保存之前主题数据
	private OLTheme mTemporaryTheme;

	public static final String DEFAULT_THEME_NAME = "default.zip";
	private Context mContext;
	private PackageManager mPackageManager;
	private APKResourceProcessor mAPKResourceProcessor;
	private SDResourceProcessor mSDResourceProcessor;
	private DataResourceProcessor mDataResourceProcessor;
	/**
	 * Filled by loadOverLayIcons through the current APK processor. getThemeIconHashMap hands out
	 * this same map object, so callers see the entries that later loads add.
	 */
	private Map<String, String> mThemeIconHashMap = new HashMap<String, String>(0);
	private AssetResourceProcessor mAssetResourceProcessor = null;

	/**
	 * Construction order matters: processors and preferences come first, because testTheme and
	 * loadOverLayIcons read both mCurrentTheme and the processor fields.
	 */
	public OLThemeManager(Context c) {
		mSDResourceProcessor = new SDResourceProcessor();
		mDataResourceProcessor = new DataResourceProcessor();
		mContext = c;
		mPackageManager = mContext.getPackageManager();
		mAssetResourceProcessor = new AssetResourceProcessor(c);
		mGoZipFileResourceProcessor = new GoZipFileResourceProcessor(c);
		// 读取所存在的主题
		mThemePreference = new OLThemePreference(c);
		mDefaultTheme = this.mThemePreference.getDefaultTheme();
		mCurrentTheme = mThemePreference.getThemeFromPreference();

		// On a first run the flag is false, so readZipDefaultTheme decides the value. When the
		// value stays false, saveUsedDefaultTheme at the end of the constructor writes the flag,
		// and later runs take the empty branch.
		boolean isApplyDefalutTheme = isUseDefaultTheme();
		if (isApplyDefalutTheme) {

		} else {
			isApplyDefalutTheme = readZipDefaultTheme();
		}

		// Chosen here, before testTheme runs, because testTheme uses mAPKResourceProcessor for Res
		// and Apk themes. Sources FROMGO and FROMLOCALGOTHEME get the GOAPK variant.
		mAPKResourceProcessor = (mCurrentTheme.themeSource.equals(OLThemeManager.FROMGO)
				|| mCurrentTheme.themeSource.equals(OLThemeManager.FROMLOCALGOTHEME))
				? new GOAPKResourceProcessor() : new APKResourceProcessor();

		// This is a reference comparison, so the check runs unless the preference returned the
		// very same object for both themes.
		if (mCurrentTheme != mDefaultTheme) {
			// 之前的主题加载
			if (!testTheme() && !readZipDefaultTheme()) {
				OLLogUtils.i("hanmei","OLThemeManager=>加载当前主题有问题，需要等加载完成sd卡后，重新设置主题");
				mTemporaryTheme = mCurrentTheme;
				mCurrentTheme = mDefaultTheme;
			}
		}

		// Runs after any fallback. If the current theme was just replaced, it is the same object
		// as mDefaultTheme and has already received themeType 3 on the next line.
		if (OLOpenConfigManager.isDefaltIconFilterTheme(mContext)) {
			mDefaultTheme.themeType = 3;
			// 如果用户的主题是默认主题，则也需要应用滤镜
			if (isDefaultVenusTheme(mCurrentTheme)) {
				mCurrentTheme.themeType = 3;
			}
		}

		// This also recreates mAPKResourceProcessor for the theme now in effect, which the Res and
		// Apk branches of the bitmap getters and testTheme use.
		loadOverLayIcons();

		if (!isApplyDefalutTheme) {
			saveUsedDefaultTheme();
		}
	}

	public OLTheme getTheme() {
		return this.mCurrentTheme;
	}

	public OLTheme getDefaultTheme() {
		return mDefaultTheme;
	}

	public OLTheme getTemporaryTheme() {
		return mTemporaryTheme;
	}

	public void clearTemporaryTheme() {
		mTemporaryTheme = null;
	}

	// 图标覆盖
	public Map<String, String> getThemeIconHashMap() {
		return mThemeIconHashMap;
	}

	// 判断当前应用是否是主题应用，包括图标主题应用
	public boolean isRunningThemePackage(String packageName) {
		// For themes built by the make* helpers, themePackageName is this launcher's own package
		// name, so passing that name returns true for them.
		return packageName.equals(this.mCurrentTheme.themePackageName);
	}

	// 判断原主题壁纸是否更换
	public boolean isWallpaperChange() {
		return mThemePreference.isThemeWallpaperChange();
	}

	public void clearWallpaperChange() {
		mThemePreference.clearThemeWallpaperChange();
	}

	/**
	 * Source-only check. The location field is not looked at, so an asset theme with
	 * FROM_ICON_ASSETS counts as an icon theme while one with FROMASSETS does not.
	 */
	public boolean isIconTheme() {
		return FROM_ICON_LOCAL.equals(mCurrentTheme.themeSource)
				|| FROM_ICON_GO.equals(mCurrentTheme.themeSource)
				|| FROM_ICON_LOCAL_GOTHEME.equals(mCurrentTheme.themeSource)
				|| FROM_ICON_ASSETS.equals(mCurrentTheme.themeSource);
	}

	public static boolean isIconTheme(OLTheme theme) {
		return FROM_ICON_LOCAL.equals(theme.themeSource)
				|| FROM_ICON_GO.equals(theme.themeSource)
				|| FROM_ICON_LOCAL_GOTHEME.equals(theme.themeSource)
				|| FROM_ICON_ASSETS.equals(theme.themeSource);
	}

	/**
	 * Only updates the stored preference. mCurrentTheme, the icon cache and the overlay map stay
	 * as they are.
	 */
	public void updateTheme(OLTheme theme) {

		mThemePreference.update(theme);
	}

	/**
	 * Unlike applyTheme, this neither reloads overlay icons nor notifies listeners, so
	 * mAPKResourceProcessor stays the one chosen for the previous theme until loadOverLayIcons
	 * runs again.
	 */
	public void loadTheme(OLTheme theme) {
		IconCache ic = LauncherAppState.getInstance().getIconCache();
		// The icon cache is flushed before the theme switches, so icons drawn from the old theme
		// are not served for the new one.
		if(ic != null)
			ic.flush();// 加载桌面图标前flush下
		mThemePreference.save(theme);
		mCurrentTheme = theme;
		OLIconUtils.reset();
	}

	public void applyTheme(OLTheme theme) {
		IconCache ic = LauncherAppState.getInstance().getIconCache();
		if(ic != null)
			ic.flush();// 加载桌面图标前flush下
		mThemePreference.save(theme);
		mCurrentTheme = theme;
		OLIconUtils.reset();

		loadOverLayIcons();
		OLThemeNotification.notifyThemeChange();
	}

	/**
	 * Mutates the caller's theme object. For example, a theme with source FROMGO is saved with
	 * FROM_ICON_GO, so isIconTheme then returns true. Sources that are already FROM_ICON_ values
	 * pass through unchanged.
	 */
	public void applyIconTheme(OLTheme theme) {
		IconCache ic = LauncherAppState.getInstance().getIconCache();
		if(ic != null)
			ic.flush();// 加载桌面图标前flush下
		OLIconUtils.reset();
		if (theme.themeSource.equals(FROMLOCAL)) {
			theme.themeSource = FROM_ICON_LOCAL;
		} else if (theme.themeSource.equals(FROMLOCALGOTHEME)) {
			theme.themeSource = FROM_ICON_LOCAL_GOTHEME;
		} else if (theme.themeSource.equals(FROMGO)) {
			theme.themeSource = FROM_ICON_GO;
		} else if (theme.themeSource.equals(FROMASSETS)) {
			theme.themeSource = FROM_ICON_ASSETS;
		}
		mThemePreference.save(theme);
		mCurrentTheme = theme;
		loadOverLayIcons();
		OLThemeNotification.notifyThemeChange();

	}


	public Bitmap getIconBitmap(String iconName) {
		return getIconBitmap(mCurrentTheme, iconName);
	}

	/**
	 * Returns null when iconName is null, when the location matches no case, or when the theme
	 * package is not installed; in that last case the NameNotFoundException is only logged. Res
	 * and Apk load the resources of themePackageName and read the icon through the current APK
	 * processor.
	 */
	public Bitmap getIconBitmap(OLTheme olTheme, String iconName) {
		Resources resources;
		Bitmap bitmap = null;

		if (iconName != null) {
			switch (olTheme.iconPackageLocation) {
			case IconLocation.Res:
			case IconLocation.Apk:
				try {
					resources = mPackageManager
							.getResourcesForApplication(olTheme.themePackageName);
					if (resources != null) {
						bitmap =mAPKResourceProcessor.getBitmap(resources,
								olTheme.themePackageName, iconName);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case IconLocation.Asset:
				bitmap =mAssetResourceProcessor.getIconBitmap(olTheme, iconName);
				break;
			case IconLocation.SDCard:
				bitmap =mSDResourceProcessor.getIconBitmap(olTheme, iconName);
				break;
			case IconLocation.Data:
				bitmap =mDataResourceProcessor.getIconBitmap(olTheme, iconName);
				break;
			case IconLocation.GoZip:
				bitmap =mGoZipFileResourceProcessor.getIconBitmap(olTheme, iconName);
				break;
			default:
				break;
			}
		}

		return bitmap;
	}

	/**
	 * Always reads from the default theme through the asset processor, whatever the current theme
	 * is.
	 */
	public Bitmap getSpecialIconBitmap(String iconName) {
		return mAssetResourceProcessor.getIconBitmap(mDefaultTheme, iconName);
	}
	
	public Bitmap getWallpaperIconBitmap(String bgName) {
		return mAssetResourceProcessor.getWallpaperIconBitmap(bgName);
	}

	public Bitmap getBitmap(String imagename) {
		return getBitmap(mCurrentTheme, imagename);
	}

	/**
	 * Same dispatch as getIconBitmap, but asks each processor for a general image instead of an
	 * icon, so the two can differ for the same name.
	 */
	public Bitmap getBitmap(OLTheme olTheme, String imagename) {
		Resources resources;
		Bitmap bitmap = null;
		if (imagename != null) {
			switch (olTheme.iconPackageLocation) {
			case IconLocation.Res:
			case IconLocation.Apk:
				try {
					resources = mPackageManager
							.getResourcesForApplication(olTheme.themePackageName);
					if (resources != null) {
						bitmap =mAPKResourceProcessor.getBitmap(resources,
								olTheme.themePackageName, imagename);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case IconLocation.Asset:
				bitmap = mAssetResourceProcessor.getBitmap(olTheme,imagename);
				break;
			case IconLocation.SDCard:
				bitmap =mSDResourceProcessor.getBitmap(olTheme, imagename);
				break;
			case IconLocation.Data:
				bitmap =mDataResourceProcessor.getBitmap(olTheme, imagename);
				break;
			case IconLocation.GoZip:
				bitmap =mGoZipFileResourceProcessor.getBitmap(olTheme, imagename);
				break;
			default:
				break;
			}
		}
		return bitmap;
	}

	/**
	 * Only SDCard themes yield bytes; every other location returns null.
	 */
	public byte[] getThemePreviewByte(OLTheme theme){
		byte[] preByte = null;
		switch (theme.iconPackageLocation) {
		case IconLocation.Res:
			break;
		case IconLocation.Asset:
			break;
		case IconLocation.SDCard:
			// Fallback chain: themepreview.jpg as raw bytes, then the same name through
			// getPreviewBitmap, then theme_preview0.jpg to theme_preview2.jpg. The first two steps
			// accept any non-null array, while the loop also skips empty ones and returns null if
			// all three fail.
			preByte = mSDResourceProcessor.getBitmapByte(theme, "themepreview.jpg");
	        if (preByte == null) {
	            preByte = mSDResourceProcessor.getPreviewBitmap(mContext, theme, "themepreview.jpg");
	            if (preByte == null) {
	                for (int i = 0; i < 3; i++) {
	                    preByte = mSDResourceProcessor.getBitmapByte(theme, "theme_preview" + i + ".jpg");
	                    if (preByte != null && preByte.length != 0) {
	                        return preByte;
	                    }
	                }
	                return null;
	            }
	        }
			break;
		case IconLocation.Data:
			break;
		case IconLocation.GoZip:
			break;
		case IconLocation.Apk:
		default:
			break;
		}
		return preByte;
	}

	/**
	 * Synchronized so that two callers do not scan the theme directories at once. Each call builds
	 * a new list, so the same theme found in two places appears twice.
	 */
	public synchronized ArrayList<OLTheme> getBuiltInThemes(Context context) {
		ArrayList<OLTheme> items = new ArrayList<OLTheme>();

		File theme_dir_rom = new File(OLConfigUtils.getSystemConfigThemePath());
		File theme_dir_sd = new File(OLConfigUtils.getThemePath(context));
		File theme_dir_data = new File(OLConfigUtils.getFilesDirThemePath(context));

		File[] themeFiles_rom = null;
        File[] themeFiles;

        // Themes in the app's files directory come first in the result.
        if (theme_dir_data.isDirectory()) {

            themeFiles = theme_dir_data.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    String tmp = name.toLowerCase();
                    return tmp.endsWith(".zip") || tmp.endsWith(".lqt");
                }
            });

            String filePath, filename;

            OLTheme defaultTheme;

            for (File file : themeFiles) {
                defaultTheme = OLThemeFileUtils.parseZipFileToTheme(file);
                filePath = file.getName().toLowerCase();
                // For example, "Ocean.LQT" becomes filePath "ocean.lqt", fileName "ocean", resId
                // "built_in-ocean" and themeType 3. The filter guarantees a dot, so lastIndexOf
                // never returns -1 here.
                filename = filePath.substring(0, filePath.lastIndexOf("."));
                if (defaultTheme != null) {
                	defaultTheme.fileName = filename;
                	if(filePath.endsWith(".lqt")){
                		defaultTheme.themeType = 3;
                	}
                    defaultTheme.resId = "built_in-" + filename;
                    items.add(defaultTheme);
                }
            }

        }

		// Themes from the system config path come next. Whether this listing finds any files also
		// decides whether the SD directory is scanned below.
		if (theme_dir_rom.isDirectory()) {

			themeFiles_rom = theme_dir_rom.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					String tmp = name.toLowerCase();
					return tmp.endsWith(".zip") || tmp.endsWith(".lqt");
				}
			});

			String filePath, filename;

			OLTheme defaultTheme;

			for (File file : themeFiles_rom) {
				defaultTheme = OLThemeFileUtils.parseZipFileToTheme(file);
				filePath = file.getName().toLowerCase();
				filename = filePath.substring(0, filePath.lastIndexOf("."));
				if (defaultTheme != null) {
					defaultTheme.fileName = filename;
					if(filePath.endsWith(".lqt")){
						defaultTheme.themeType = 3;
					}
					defaultTheme.resId = "built_in-" + filename;
					items.add(defaultTheme);
				}
			}

		}

		// The SD theme directory is read only when the system listing is null or empty, so system
		// themes override SD ones instead of being merged with them.
		if (themeFiles_rom==null||themeFiles_rom.length == 0) {
			if (theme_dir_sd.isDirectory()) {

				themeFiles = theme_dir_sd.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						String tmp = name.toLowerCase();
						return tmp.endsWith(".zip") || tmp.endsWith(".lqt");
					}
				});

				String filePath, filename;

				OLTheme defaultTheme;

				for (File file : themeFiles) {
					defaultTheme = OLThemeFileUtils.parseZipFileToTheme(file);
					filePath = file.getName().toLowerCase();
					filename = filePath.substring(0, filePath.lastIndexOf("."));
					if (defaultTheme != null) {
						if(filePath.endsWith(".lqt")){
							defaultTheme.themeType = 3;
						}
						defaultTheme.fileName = filename;
						defaultTheme.resId = "built_in-" + filename;
						items.add(defaultTheme);
					}
				}
			}
		}

		// Asset themes come last and are read through the "themes/" prefix. An IOException from
		// listing is logged and the themes gathered so far are still returned.
		String filePathString = "themes" + File.separator;

		try {
			String[] lists = mContext.getAssets().list("themes");
			String filePath, filename;
			OLTheme defaultTheme;
			for (String list : lists) {
				defaultTheme = OLThemeFileUtils.parseAssetsZipFileToTheme(filePathString
						+ list);
				filePath = list.toLowerCase();
				filename = filePath.substring(0, filePath.lastIndexOf("."));
				if (defaultTheme != null) {
					if(filePath.endsWith(".lqt")){
						defaultTheme.themeType = 3;
					}
					defaultTheme.fileName = filename;
					defaultTheme.resId = "built_in-" + filename;
					items.add(defaultTheme);
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return items;
	}

	/**
	 * A null theme means the current theme. Res, Apk and GoZip locations give no stream and return
	 * null, which makes applyThemeWallpaper fall back to getBitmap.
	 */
	public InputStream getWallpaperInputStream(String filename, OLTheme theme) {

		InputStream inputStream = null;

		if (filename != null) {
			if (theme == null) {
				theme = mCurrentTheme;
			}
			switch (theme.iconPackageLocation) {
			case IconLocation.Res:
				break;
			case IconLocation.Asset:
				inputStream = mAssetResourceProcessor.getInputStream(theme,filename);
				break;
			case IconLocation.SDCard:
				inputStream =mSDResourceProcessor.getInputStream(theme,filename);
				break;
			case IconLocation.Data:
				inputStream =mDataResourceProcessor.getInputStream(theme,filename);
				break;
			case IconLocation.Apk:
			default:
			}
		}

		return inputStream;
	}

	public InputStream getWallpaperInputStream(String filename) {
		return getWallpaperInputStream(filename, mCurrentTheme);
	}

	/**
	 * Same dispatch as getWallpaperInputStream, but always for the current theme.
	 */
	public InputStream getFileInputStream(String filename) {

		InputStream inputStream = null;

		if (filename != null) {

			switch (mCurrentTheme.iconPackageLocation) {
			case IconLocation.Res:
				break;
			case IconLocation.Asset:
				inputStream = mAssetResourceProcessor.getInputStream(mCurrentTheme, filename);
				break;
			case IconLocation.SDCard:
				inputStream =mSDResourceProcessor.getInputStream(mCurrentTheme,filename);
				break;
			case IconLocation.Data:
				inputStream =mDataResourceProcessor.getInputStream(mCurrentTheme,filename);
				break;
			case IconLocation.Apk:
			default:
			}
		}

		return inputStream;
	}

	/**
	 * The work runs on a new thread, so synchronized guards only the thread start, not the
	 * wallpaper write.
	 */
	public synchronized void applyThemeWallpaper(final Context context,
			final OLTheme theme) {
		new Thread() {
			public void run() {
				String filename;
				// The file name is picked from the current theme's source, not from the theme
				// argument. A FROMLOCALGOTHEME current theme asks for "default_wallpaper", any
				// other for "wallpaper_default.jpg".
				if (getTheme().themeSource.equals(OLThemeManager.FROMLOCALGOTHEME)) {
					filename = "default_wallpaper";
				}else{
					filename = "wallpaper_default.jpg";
				}
				if (filename != null) {
					WallpaperManager wm = WallpaperManager
							.getInstance(context);
					InputStream inputStream = null;
					try {
						inputStream = getWallpaperInputStream(filename, theme);
						if (inputStream != null) {
							wm.setStream(inputStream);
							// The finally block still closes the stream after this return, so a
							// successful setStream never leaks it.
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(inputStream != null){
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// 没有壁纸流或设置失败时，改用图片设置壁纸
					try {
						// Reached when there is no stream or setStream threw. getBitmap also
						// handles GoZip themes, which getWallpaperInputStream does not, so those
						// themes get their wallpaper here.
						Bitmap wp = getBitmap(theme, filename);
						if (wp != null) {
							wm.setBitmap(wp);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	public synchronized void applyCurrentThemeWallpaper(Context context) {
		applyThemeWallpaper(context, mCurrentTheme);
	}

	public synchronized void applyDefaultThemeWallpaper(Context context) {
		applyThemeWallpaper(context, mDefaultTheme);
	}

	/**
	 * Returns true for unknown locations. It also returns true when a Res or Apk package is
	 * missing, because the exception only breaks out of the switch; such a theme therefore never
	 * triggers the constructor's fallback.
	 */
	private boolean testTheme() {
		Resources resources;
		switch (mCurrentTheme.iconPackageLocation) {
		case IconLocation.Res:
		case IconLocation.Apk:
			try {
				resources = mPackageManager
						.getResourcesForApplication(mCurrentTheme.themePackageName);
				if (resources != null) {
					return mAPKResourceProcessor.testTheme(resources);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case IconLocation.Asset:
			return mAssetResourceProcessor.testTheme(mCurrentTheme);
		case IconLocation.SDCard:
			return mSDResourceProcessor.testTheme(mCurrentTheme);
		case IconLocation.Data:
			return mDataResourceProcessor.testTheme(mCurrentTheme);
		case IconLocation.GoZip:
			return mGoZipFileResourceProcessor.testTheme(mCurrentTheme);
		default:
			break;
		}
		return true;
	}

	private boolean readZipDefaultTheme() {
		return false;
	}

	@SuppressWarnings("deprecation")
	private String getResolution() {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// 由于宽高有可能不对，目前先按照宽来区分
		String resolution = DEFAULT_RESOLUTION;
		if (width >= 1080) {
			resolution = "1080x1920/";
		} else if (width >= 720) {
			resolution = "720x1280/";
		} else if (width >= 540) {
			resolution = "540x960/";
		} else if (width >= 480) {
			resolution = "480x800/";
		}
		return resolution;
	}

	/**
	 * commit writes synchronously, so the flag is on disk before the constructor returns.
	 */
	private void saveUsedDefaultTheme() {
		SharedPreferences preferences = mContext.getSharedPreferences(
				USE_DEFAULT_THEME, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(USE_DEFAULT_THEME_KEY, true).commit();
	}

	private boolean isUseDefaultTheme() {
		SharedPreferences preferences = mContext.getSharedPreferences(
				USE_DEFAULT_THEME, Context.MODE_PRIVATE);
		boolean isUseDefaultTheme = preferences.getBoolean(
				USE_DEFAULT_THEME_KEY, false);

		if (isUseDefaultTheme) {
			return true;
		}
		return false;
	}

	/**
	 * Both branches read overlays from this launcher's own package, not the theme package. Only
	 * the processor type follows the theme source, and the new processor replaces the field that
	 * later Res and Apk lookups use.
	 */
	private void loadOverLayIcons() {
		String pkgName;
		if (mCurrentTheme.themeSource.equals(OLThemeManager.FROMGO)
				|| mCurrentTheme.themeSource.equals(OLThemeManager.FROMLOCALGOTHEME)) {
			mAPKResourceProcessor = new GOAPKResourceProcessor();
			pkgName = mContext.getPackageName();
		} else {
			mAPKResourceProcessor = new APKResourceProcessor();
			pkgName = mContext.getPackageName();
		}
		Resources resources;
		try {
			resources = mPackageManager.getResourcesForApplication(pkgName);
			if (resources != null) {
				mAPKResourceProcessor.loadOverlayIcons(resources, pkgName,
						mThemeIconHashMap);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}



	public static boolean applyNQTheme(String themeFilePath) {
		return applyNQTheme(themeFilePath, "");
	}

	/**
	 * Dispatch is by case-sensitive suffix: ".zt1" builds a GoZip theme and ".zip" an SDCard
	 * theme. Any other suffix, "a.ZIP" included, returns false without applying anything.
	 */
	public static boolean applyNQTheme(String themeFilePath, String title) {
		boolean ret = false;

		OLTheme olTheme = null;

		if (themeFilePath.endsWith(".zt1")) {// GO本地主题文件
			olTheme = makeGOLocalTheme(themeFilePath);
		} else if (themeFilePath.endsWith(".zip")) {// OL本地主题文件
			olTheme = makeLocalTheme(themeFilePath);
		}

		if (olTheme == null) {
			ret = false;
		} else {
			// The flags and title are set before OLResourceManager receives the theme.
			olTheme.isCurrentTheme = true;
			olTheme.isApplyNewTheme = true;// 用于标识这是刚设置的主题
			olTheme.title = title;
			OLResourceManager.getInstance().applyTheme(olTheme);
			ret = true;
		}
		return ret;
	}

	/**
	 * Same flow as applyNQTheme, but builds icon-source themes and hands them to applyIconTheme.
	 */
	public static boolean applyNQIconTheme(String themeFilePath, String title) {
		boolean ret = false;

		OLTheme olTheme = null;

		if (themeFilePath.endsWith(".zt1")) {// GO本地主题文件
			olTheme = makeGOLocalIconTheme(themeFilePath);
		} else if (themeFilePath.endsWith(".zip")) {// OL本地主题文件
			olTheme = makeLocalIconTheme(themeFilePath);
		}

		if (olTheme == null) {
			ret = false;
		} else {
			olTheme.isCurrentTheme = true;
			olTheme.isApplyNewTheme = true;// 用于标识这是刚设置的主题
			olTheme.title = title;
			OLResourceManager.getInstance().applyIconTheme(olTheme);
			ret = true;
		}
		return ret;
	}


	/**
	 * The result satisfies isDefaultVenusTheme: location Asset, source FROMASSETS and folder
	 * "venus/".
	 */
	public static OLTheme makeDefaultTheme(String packageName) {
		OLTheme theme = new OLTheme();
		theme.iconPackageLocation = OLThemeManager.IconLocation.Asset;
		theme.themeSource = OLThemeManager.FROMASSETS;
		theme.themePackageName = packageName;
		theme.themeResourceFolder = THEME_DEFAULT_ASSEST_THEME_FOLDER;
		return theme;
	}

	/**
	 * All three fields must match. A theme from makeDefaultIconTheme fails because its source is
	 * FROM_ICON_ASSETS.
	 */
	public static boolean isDefaultVenusTheme(OLTheme theme) {
		return theme.iconPackageLocation == OLThemeManager.IconLocation.Asset
				&& theme.themeSource.equals(OLThemeManager.FROMASSETS)
				&& theme.themeResourceFolder
						.equals(OLThemeManager.THEME_DEFAULT_ASSEST_THEME_FOLDER);
	}
	
	public static OLTheme makeDefaultIconTheme(String packageName) {
		OLTheme theme = new OLTheme();
		theme.iconPackageLocation = OLThemeManager.IconLocation.Asset;
		theme.themeSource = OLThemeManager.FROM_ICON_ASSETS;
		theme.themePackageName = packageName;
		theme.themeResourceFolder = THEME_DEFAULT_ASSEST_THEME_FOLDER;
		return theme;
	}

	/**
	 * Returns null unless the path names an existing regular file. The theme starts as the asset
	 * default and then gets a GoZip location and the file's absolute path, keeping the default
	 * resource folder.
	 */
	private static OLTheme makeGOLocalTheme(String themeFilePath) {
		OLTheme olTheme = null;
		File themeFile = null;

		if (themeFilePath != null) {
			themeFile = new File(themeFilePath);
			if (themeFile != null && themeFile.exists() && themeFile.isFile()) {
				try {
					olTheme = makeDefaultTheme(LauncherAppState.getInstance()
							.getContext().getPackageName());

					olTheme.themeSource = OLThemeManager.FROMLOCALGOTHEME;
					olTheme.iconPackageLocation = IconLocation.GoZip;
					olTheme.themeZipFilePath = themeFile.getAbsolutePath();

				} catch (Exception e) {
					olTheme = null;
					e.printStackTrace();
				}
			}
		}
		return olTheme;
	}
	
	private static OLTheme makeGOLocalIconTheme(String themeFilePath) {
		OLTheme olTheme = null; 
		File themeFile = null;

		if (themeFilePath != null) {
			themeFile = new File(themeFilePath);
			if (themeFile != null && themeFile.exists() && themeFile.isFile()) {
				try {
					olTheme = makeDefaultTheme(LauncherAppState.getInstance()
							.getContext().getPackageName());

					olTheme.themeSource = OLThemeManager.FROM_ICON_LOCAL_GOTHEME;
					olTheme.iconPackageLocation = IconLocation.GoZip;
					olTheme.themeZipFilePath = themeFile.getAbsolutePath();

				} catch (Exception e) {
					olTheme = null;
					e.printStackTrace();
				}
			}
		}
		return olTheme;
	}

	/**
	 * Unlike the GO variant, this does not check that the file exists. If any step in the try
	 * block throws, the plain asset default theme is returned instead, so applyNQTheme still
	 * reports success.
	 */
	private static OLTheme makeLocalTheme(String themeFileStr) {
		File themeFile = new File(themeFileStr);
		OLTheme olTheme = makeDefaultTheme(LauncherAppState.getInstance()
				.getContext().getPackageName());

		olTheme.themeSource = OLThemeManager.FROMLOCAL;
		olTheme.iconPackageLocation = IconLocation.SDCard;

		try {
			String entryResolution = OLResourceManager.getInstance().getResolution();
			olTheme.themeZipFilePath = themeFile.getAbsolutePath();
			// The entry prefix is the device resolution when the archive has an "icon/" directory
			// for it; otherwise "480x800/" is used.
			if (OLThemeFileUtils.availableDirectory(olTheme.themeZipFilePath, "icon/" + entryResolution)) {
				olTheme.themeEntryFilePrefix= entryResolution;
			} else {
				olTheme.themeEntryFilePrefix= "480x800/";
			}
		} catch (Exception e) {

			e.printStackTrace();

			olTheme = makeDefaultTheme(LauncherAppState.getInstance()
					.getContext().getPackageName());
		}

		return olTheme;
	}
	
	/**
	 * Same steps as makeLocalTheme, but tags the theme FROM_ICON_LOCAL.
	 */
	private static OLTheme makeLocalIconTheme(String themeFileStr) {
		File themeFile = new File(themeFileStr);
		OLTheme olTheme = makeDefaultTheme(LauncherAppState.getInstance()
				.getContext().getPackageName());

		olTheme.themeSource = OLThemeManager.FROM_ICON_LOCAL;
		olTheme.iconPackageLocation = IconLocation.SDCard;

		try {
			String entryResolution = OLResourceManager.getInstance().getResolution();
			olTheme.themeZipFilePath = themeFile.getAbsolutePath();
			if (OLThemeFileUtils.availableDirectory(olTheme.themeZipFilePath, "icon/" + entryResolution)) {
				olTheme.themeEntryFilePrefix= entryResolution;
			} else {
				olTheme.themeEntryFilePrefix= "480x800/";
			}
		} catch (Exception e) {

			e.printStackTrace();

			olTheme = makeDefaultTheme(LauncherAppState.getInstance()
					.getContext().getPackageName());
		}

		return olTheme;
	}
	
	/**
	 * Works only on the current theme. GoZip themes read through getIconBitmapJpg, and Res and Apk
	 * behave as in getIconBitmap.
	 */
	public Bitmap getResolutionIconBitmap(String filename) {
		Resources resources;
		Bitmap bitmap = null;

		if (filename != null) {
			switch (mCurrentTheme.iconPackageLocation) {
			case IconLocation.Res:
			case IconLocation.Apk:
				try {
					resources = mPackageManager
							.getResourcesForApplication(mCurrentTheme.themePackageName);
					if (resources != null) {
						bitmap =mAPKResourceProcessor.getBitmap(resources,
								mCurrentTheme.themePackageName, filename);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case IconLocation.Asset:
				bitmap = mAssetResourceProcessor.getResolutionIconBitmap(mCurrentTheme, filename);
				break;
			case IconLocation.SDCard:
				bitmap =mSDResourceProcessor.getResolutionIconBitmap(mCurrentTheme, filename);
				break;
			case IconLocation.Data:
				bitmap =mDataResourceProcessor.getResolutionIconBitmap(mCurrentTheme, filename);
				break;
			case IconLocation.GoZip:
				bitmap =mGoZipFileResourceProcessor.getIconBitmapJpg(mCurrentTheme, filename);
				break;
			default:
				break;
			}
		}
		return bitmap;
	}
	
	/**
	 * Always served from the asset processor, whatever the current theme is.
	 */
	public Bitmap getDashIconDefaultMaskBitmap() {
		return mAssetResourceProcessor.getDashIconDefaultMaskBitmap();
	}

}
