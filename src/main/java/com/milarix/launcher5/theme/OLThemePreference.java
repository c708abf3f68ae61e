/*
 * Stores the current theme in the SharedStore file "themeConfigFile" and rebuilds it into an
 * OLTheme. The rebuilt theme is cached in mTheme until clear. getThemeFromPreference returns the
 * lazily built default theme when no icon-package location can be resolved. update writes every
 * field in one commit but does not refresh the cache. save also raises the wallpaper-change flag
 * for themes that are not icon themes.
 */
package com.milarix.launcher5.theme;

import android.content.Context;

import com.milarix.launcher5.theme.utils.SharedStore;

/**
 * Theme的预存，主要存储当前主题的基本信息
 */
public class OLThemePreference
{
	public static final String THEMECONFIGFILE = "themeConfigFile";
	private Context mContext;
	/**
	 * Owns the preference file; every read and write here goes through it.
	 */
	private SharedStore mShareStore;//预存的存储
	private OLTheme mDefaultTheme;
	private OLTheme mTheme;
	
	public OLThemePreference(Context context)
	{
		this.mContext = context;
		mShareStore = new SharedStore(context,THEMECONFIGFILE);
	}
	
	public OLTheme getThemeFromPreference()
	{
		// After the first load the cached object is returned, so later writes through update are
		// not seen until clear.
		if (mTheme != null)
		{
			return mTheme;
		}
		mTheme = new OLTheme();
		mTheme.themePackageName =  mShareStore.getString(ThemePreferenceKey.THEMEPACKAGENAME, "");
		mTheme.themeSource =  mShareStore.getString(ThemePreferenceKey.THEMESOURCE,"");
        mTheme.isApplyNewTheme = mShareStore.getBoolean(ThemePreferenceKey.ISAPPLYNEWTHEME,false);
        // Defaults to false when absent, unlike OLTheme's own initial value of true.
        mTheme.isThemeRandomBackboard = mShareStore.getBoolean(ThemePreferenceKey.ISTHEMERANDOMBACKBOARD,false);
        mTheme.themeZipFilePath = mShareStore.getString(ThemePreferenceKey.THEMEZIPFILEPATH,"");
        mTheme.themeResourceFolder = mShareStore.getString(ThemePreferenceKey.THEMERESOURCEFOLDER,"");
        mTheme.themeResourceResolution = mShareStore.getString(ThemePreferenceKey.THEME_RESOURCE_RESOLUTION,"");
		mTheme.themeEntryFilePrefix =  mShareStore.getString(ThemePreferenceKey.THEMEENTRYFILEPREFIX,"");
		mTheme.title =  mShareStore.getString(ThemePreferenceKey.THEMETITLE,"");
		mTheme.themeType = mShareStore.getInt(ThemePreferenceKey.THEMETYPE, 0);
	
		// 优先通过key:themeiconpackagelocation2(int)判断图标包位置类型,
		// 若未存储,再通过旧的字符串key:themeiconpackagelocation判断
		int lttype = mShareStore.getInt(ThemePreferenceKey.THEMEICONPACKAGELOCATION2, 0);
		// 0 means the int key is absent or was saved as 0, so the older string key is consulted.
		if(lttype == 0)
		{
			String locationStr = mShareStore.getString(ThemePreferenceKey.THEMEICONPACKAGELOCATION, "");
			// First match wins; a stored string containing both "Asset" and "Apk" maps to 2.
			if(locationStr.contains("Res")){
				lttype = 1;
			}else if(locationStr.contains("Asset")){
				lttype = 2;
			}else if(locationStr.contains("SDCard")){
				lttype = 3;
			}else if(locationStr.contains("Data")){
				lttype = 4;
			}else if(locationStr.contains("Apk")){
				lttype = 5;
			}else if(locationStr.contains("GoZip")){
				lttype = 6;
			}
		}
		// Without a location every loaded field is dropped and the default theme is cached and
		// returned instead.
		if(lttype != 0){
			mTheme.iconPackageLocation = lttype;
		} else{
			mTheme = getDefaultTheme();
		}
		return mTheme;
	}
	
	/**
	 * 记录主题包的壁纸已改变
	 */
	public void setThemeWallpaperChange(){
	    mShareStore.putBoolean(ThemeChangeKey.THEME_WALLPAPER_CHANGE, true);
        mShareStore.commit();
	}
	
	/**
	 * 重置主题包的壁纸改变情况
	 */
	public void clearThemeWallpaperChange(){
	    mShareStore.putBoolean(ThemeChangeKey.THEME_WALLPAPER_CHANGE, false);
        mShareStore.commit();
	}
	
	/**
	 * 主题包的壁纸是否改变
	 */
	public boolean isThemeWallpaperChange(){
	    // Defaults to true, so a store that never recorded the flag, or one just cleared, reports
	    // a change.
	    return mShareStore.getBoolean(ThemeChangeKey.THEME_WALLPAPER_CHANGE,true);
	}
    
    public OLTheme getDefaultTheme()
	{
		if (mDefaultTheme == null)
		{
			// Built once per instance from this app's package name.
			mDefaultTheme = OLThemeManager.makeDefaultTheme(mContext.getPackageName());
		}
		return mDefaultTheme;
	}

	/**
	 * 保存并将theme对象中的数值保存在预存文件中
	 */
    public void save(OLTheme theme)
    {
        update(theme);
        // Only non-icon themes mark the wallpaper as changed.
        if (!OLThemeManager.isIconTheme(theme)) {
            setThemeWallpaperChange();
        }
    }

	/**
	 * 将theme对象中的数值保存在预存文件中
	 */
	public void update(OLTheme theme)
	{
        // Only the int location key is written, never the older string key, so reads after a save
        // skip the string mapping unless the location is 0.
        mShareStore.putInt(ThemePreferenceKey.THEMEICONPACKAGELOCATION2, theme.iconPackageLocation);
		mShareStore.putString(ThemePreferenceKey.THEMEPACKAGENAME, theme.themePackageName);
		mShareStore.putString(ThemePreferenceKey.THEMESOURCE, theme.themeSource);
		mShareStore.putBoolean(ThemePreferenceKey.ISAPPLYNEWTHEME, theme.isApplyNewTheme);
        mShareStore.putBoolean(ThemePreferenceKey.ISTHEMERANDOMBACKBOARD, theme.isThemeRandomBackboard);
        mShareStore.putString(ThemePreferenceKey.THEMEZIPFILEPATH, theme.themeZipFilePath);
        mShareStore.putString(ThemePreferenceKey.THEMERESOURCEFOLDER, theme.themeResourceFolder);
        mShareStore.putString(ThemePreferenceKey.THEME_RESOURCE_RESOLUTION, theme.themeResourceResolution);
        mShareStore.putString(ThemePreferenceKey.THEMEENTRYFILEPREFIX, theme.themeEntryFilePrefix);
        mShareStore.putString(ThemePreferenceKey.THEMETITLE, theme.title);        
        mShareStore.putInt(ThemePreferenceKey.THEMETYPE, theme.themeType);
		// A single commit persists all the puts above together.
		mShareStore.commit();
	}
	
	public void clear()
	{
		// Removes every key, including the wallpaper flag, and drops the cache so the next read
		// reloads or falls back to the default.
		mShareStore.clear();
		mTheme = null;
	}
	
	//定义存放到预存中的主题相应的关键字
    static class ThemePreferenceKey
    {
    	/**
    	 * These strings are the stored key names; renaming one orphans values already saved under
    	 * it.
    	 */
    	public static String THEMEICONPACKAGELOCATION2 = "themeiconpackagelocation2";
        public static String THEMEICONPACKAGELOCATION= "themeiconpackagelocation";
        public static String THEMEPACKAGENAME= "themePackageName";
        public static String THEMESOURCE= "themesource";
        public static String ISAPPLYNEWTHEME="isApplyNewTheme";
        public static String ISTHEMERANDOMBACKBOARD="isThemeRandomBackboard";
        public static String THEMEZIPFILEPATH="themeZipFilePath";
        public static String THEMERESOURCEFOLDER="themeResourceFolder";
        public static String THEME_RESOURCE_RESOLUTION = "themeResourceResolution";
        public static String THEMEENTRYFILEPREFIX="themeEntryFilePrefix";
        public static String THEMETITLE="themeTitle";
        public static String THEMETYPE="themeType";
    }
    
    static class ThemeChangeKey {
        static String THEME_WALLPAPER_CHANGE="theme_wallpaper_change";
    }
}
