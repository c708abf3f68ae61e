/*
 * Static accessors for launcher configuration; most read a value from shared preferences and fall
 * back to a resource default when the key has never been stored. Two stores are used: the private
 * file named by CONFIG_LAUNCHER_PREFERENCES holds most settings, while the app's default shared
 * preferences hold one-time state flags such as first XML load, default wallpaper set, blurred
 * folder background reset, the empty static screen list and the "showtheme" override. Nothing is
 * cached, so each getter opens the store and resolves its resource again, and the next read sees a
 * value written by a setter. Setters call commit, so the write has finished when they return. Some
 * flags ignore stored and resource values below API level 21.
 */
package com.milarix.launcher5.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.android.launcher5.DynamicGrid;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.desktopsetting.OLDesktopSettingActivity;

import java.util.Set;

/**
 * Holds no instance state; every member is static and only needs a Context, so any component can
 * call it without setup or call order.
 */
public class OLOpenConfigManager {
    /**
     * Public so that other code can open the same private file by name and write keys that the
     * getters below read.
     */
    public final static String CONFIG_LAUNCHER_PREFERENCES = "launcher_config_preferences";

    /**
     * The string values, not the constant names, are what gets persisted, and several differ from
     * their constant names; changing a string makes previously stored values invisible, so getters
     * fall back to resource defaults.
     */
    private final static String CONFIG_WORKSPACE_DEFAULT_SCREEN = "config_workspace_default_screen";
    private final static String CONFIG_DRAWER_BGALPHA = "config_drawer_bgAlpha";
    private final static String CONFIG_IS_FIRST_LOAD_XML = "config_is_first_load_xml";
    private static final String CONFIG_IS_SET_DEFAULT_WALLPAPER = "config_is_set_default_wallaper";
    private static final String CONFIG_EMPTY_STATIC_SCREEN_LIST = "config_empty_static_screen_list";
    private static final String CONFIG_VISIBLE_LAUNCHER_WALLPAPER = "config_visible_ollauncher_wallpaper";
    private static final String CONFIG_ENABLE_GOOGLE_SEARCHBAR = "config_visible_searchbar";
    private static final String CONFIG_ENABLE_ICON_NAME_TWO_LINES = "config_enable_icon_name_two_lines";
    private static final String CONFIG_ENABLE_EFFECT_SETTING = "config_visible_effect_settings";
    private static final String CONFIG_ENABLE_LAUNCHER_SETTING = "config_visible_ollauncher_settings";
    private static final String CONFIG_VISIBLE_LAUNCHER_SETTING = "config_visible_launcher_settings";
    private static final String CONFIG_ENABLE_SHOW_THEME = "config_visible_ollauncher_theme";
    private static final String CONFIG_ENABLE_50_DRAWER = "config_enable_50_drawer";
    private static final String CONFIG_ENABLE_DESKSETTING_ABOUT = "config_enable_desksetting_about";
    private static final String CONFIG_ENABLE_50_ANIMATION = "config_enable_50_animation";
    private static final String CONFIG_ENABLE_50_OVERVIEW_CELLLAYOUT = "config_enable_50_overview_celllayout";
    private static final String CONFIG_ENABLE_OVERVIEW_ICON_TRANSPARENT = "config_overview_icon_transparent";
    private static final String CONFIG_ENABLE_MTK_UNREAD = "config_enable_mtk_unread";
    private static final String CONFIG_ENABLE_UNREAD = "config_enable_unread";
    private static final String CONFIG_DEFAULT_THEME = "config_default_theme";
    private static final String CONFIG_WORKSPACE_ICONS_ROWS_COLS = "config_workspace_icons_rows_cols";
    private static final String CONFIG_DRAWER_ICONS_ROWS_COLS = "config_drawer_icons_rows_cols";
    private static final String CONFIG_USE_BUILTIN_THEME_WALLPAPER_IN_FIRST = "config_use_built_theme_wallpaper_in_first";
    private static final String CONFIG_WALLPAPER_MOVABLE = "config_wallpaper_movable";
    private static final String CONFIG_EMPTY_STATIC_SCREENS_COUNT = "config_empty_static_screens_count";
    private static final String CONFIG_APP_ICON_SIZE = "config_app_icon_size";
    private static final String CONFIG_APP_ICON_TEXT_SIZE = "config_app_icon_text_size";

    private final static String CONFIG_FOLDER_ICON_STYLE = "config_foldericon_style";
    private final static String CONFIG_FOLDER_STYLE = "config_folder_style";
    private final static String CONFIG_NEED_RESET_BLUR_FOLDER_BG = "config_need_reset_blur_folder_bg";

    private static final String CONFIG_KEY_SCROLL_LOOP = "workspace_scroll_loop";
    private static final String CONFIG_KEY_ENABLE_WALLPAPER_BLUR = "config_key_enable_wallpaper_blur";
    private static final String CONFIG_KEY_DEFAULT_ICON_FILTER_THEME = "config_default_icon_filter_theme";
    private static final String CONFIG_BACKPRESSED_MOVE_TO_DEFAULT_SCREEN = "config_backpressed_move_to_default_screen";

    private static final String CONFIG_KEY_CLEARUP_MODE = "config_icon_mode";

    private static final String CONFIG_ALLAPPS_BUTTON_POSITION = "config_allapps_button_position";
    /**
     * Private mode keeps the file readable and writable only by this app.
     */
    private static final int MODE = Context.MODE_PRIVATE;
    private static final String CONFIG_KEY_NEED_RELOAD_DATA = "need_reload_data";
    private static final String CONFIG_HOTSEAT_ICON_NUM = "config_hotseat_icon_num";
    private static final String CONFIG_HOTSEAT_ICON_TEXT_VISIBlE = "config_hotseat_icon_text_visible";

    // set/get default workspace.Integer
    public static int getWorkspaceDefaultScreen(Context context) {
        // Java evaluates the resource default before getInt runs, so the integer resource must
        // exist even when a value is stored; a missing resource throws
        // Resources.NotFoundException.
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        return prefs.getInt(CONFIG_WORKSPACE_DEFAULT_SCREEN,  getIntger(context,R.integer.config_workspace_default_screen));
    }

    public static void setWorkspaceDefaultScreen(Context context, int defaultScreen) {
        // Writes only when the current effective value (stored, else resource default) is
        // non-negative. For example, with a resource default of -1 and nothing stored the call
        // does nothing; after 3 is stored, a call with -1 succeeds and then blocks any later
        // write.
        if (getWorkspaceDefaultScreen(context) >= 0) {
            SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                    MODE);
            Editor edit = prefs.edit();
            edit.putInt(CONFIG_WORKSPACE_DEFAULT_SCREEN, defaultScreen);
            // commit writes synchronously; its boolean result is ignored, so a failed write goes
            // unnoticed.
            edit.commit();
        }

    }

    public static int getDrawerBgAlpha(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Falls back to the drawer alpha integer resource when the private file has no stored
        // value.
        return prefs.getInt(CONFIG_DRAWER_BGALPHA, getIntger(context,R.integer.config_drawer_bgAlpha));
    }

    // set/get is first load xml,Boolean
    public static boolean isFirstLoadXml(Context context) {
        // Uses the default store, not the private file; the default of true makes a fresh install
        // report a first load until setFirstLoadXml(false) is called.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPrefs.getBoolean(CONFIG_IS_FIRST_LOAD_XML, true);
    }

    public static void setFirstLoadXml(Context context, boolean isFirstLoad) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = defaultPrefs.edit();
        edit.putBoolean(CONFIG_IS_FIRST_LOAD_XML, isFirstLoad);
        edit.commit();
    }

    public static boolean getDefaultWallpaper(Context context) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so callers see "not set" until setDefaultWallpaper(true) has been
        // committed.
        return defaultPrefs.getBoolean(CONFIG_IS_SET_DEFAULT_WALLPAPER, false);
    }

    public static void setDefaultWallpaper(Context context, boolean isSetWallpaper) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = defaultPrefs.edit();
        edit.putBoolean(CONFIG_IS_SET_DEFAULT_WALLPAPER, isSetWallpaper);
        edit.commit();
    }

    public static void setEmptyStaticScreenList(Context context, Set<String> set) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = defaultPrefs.edit();
        edit.putStringSet(CONFIG_EMPTY_STATIC_SCREEN_LIST, set);
        edit.commit();
    }

    public static Set<String> getEmptyStaticScreenList(Context context) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null, not an empty set, when nothing was stored, so callers must check for null
        // before iterating.
        return defaultPrefs.getStringSet(CONFIG_EMPTY_STATIC_SCREEN_LIST, null);

    }

    public static boolean isShowGoogleSearchBar(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Stored under the key "config_visible_searchbar"; the resource boolean supplies the value
        // until that key exists.
        return defaultPrefs.getBoolean(CONFIG_ENABLE_GOOGLE_SEARCHBAR,
                getBoolean(context, R.bool.config_visible_searchbar));
    }

    public static boolean isEnableIconNameTwoLines(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        return defaultPrefs.getBoolean(CONFIG_ENABLE_ICON_NAME_TWO_LINES,
                getBoolean(context, R.bool.config_enable_icon_name_two_lines));
    }

    public static boolean isShowTheme(Context context) {

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean show = false;
        // A "showtheme" entry in the default store takes precedence: if it holds false, this
        // returns false even when the private file and resource both say true. The private file
        // and resource are consulted only when that entry is absent.
        if (defaultPrefs.contains("showtheme")) {
            show = defaultPrefs.getBoolean("showtheme", false);
        } else {
            defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES, MODE);
            show = defaultPrefs.getBoolean(CONFIG_ENABLE_SHOW_THEME,
                    getBoolean(context, R.bool.config_visible_ollauncher_theme));
        }
        return show;

    }

    public static boolean isShowSystemSetting(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Uses a different key from isShowLauncherSetting, so the two visibility flags are stored
        // and defaulted independently.
        return defaultPrefs.getBoolean(CONFIG_ENABLE_LAUNCHER_SETTING,
                getBoolean(context, R.bool.config_visible_ollauncher_settings));
    }

    public static boolean isShowEffectSetting(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        return defaultPrefs.getBoolean(CONFIG_ENABLE_EFFECT_SETTING,
                getBoolean(context, R.bool.config_visible_effect_settings));
    }

    public static boolean isShowLauncherSetting(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Key "config_visible_launcher_settings" is distinct from the
        // "config_visible_ollauncher_settings" key read by isShowSystemSetting.
        return defaultPrefs.getBoolean(CONFIG_VISIBLE_LAUNCHER_SETTING,
                getBoolean(context, R.bool.config_visible_launcher_settings));
    }

    public static boolean isEnableAndroidLDrawer(Context context) {
        boolean result = false;
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);

        // Below API level 21 the result stays false whatever is stored; the preferences object is
        // fetched but not read in that case.
        if (Build.VERSION.SDK_INT >= 21) {
            result = defaultPrefs.getBoolean(CONFIG_ENABLE_50_DRAWER,
                    getBoolean(context, R.bool.config_enable_50_drawer));
        }

        return result;
    }

    public static boolean isEnableAndroidLanimation(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);

        // Unlike the drawer and overview flags, this one has no API-level check, so a true value
        // applies on any platform version.
        return defaultPrefs.getBoolean(CONFIG_ENABLE_50_ANIMATION,
                getBoolean(context, R.bool.config_enable_50_animation));
    }

    public static boolean isEnable50OverviewCelllayout(Context context) {
        boolean result = false;
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Same gating as isEnableAndroidLDrawer: false below API level 21, stored or resource
        // value otherwise.
        if (Build.VERSION.SDK_INT >= 21) {
            result = defaultPrefs.getBoolean(CONFIG_ENABLE_50_OVERVIEW_CELLLAYOUT,
                    getBoolean(context, R.bool.config_enable_50_overview_celllayout));
        }
        return result;
    }

    public static boolean isShowDesksettingAbout(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Falls back to the resource boolean when the private file has no stored "about" flag.
        return defaultPrefs.getBoolean(CONFIG_ENABLE_DESKSETTING_ABOUT,
                getBoolean(context, R.bool.config_enable_desksetting_about));
    }

    public static boolean isEnableOverviewIconTransparent(Context context) {
        boolean result = false;
        // The gate here is the reverse of the other API checks: below API level 21 the result is
        // forced to true and neither store nor resource is read.
        if (Build.VERSION.SDK_INT < 21) {
            result = true;
        } else {
            SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                    MODE);
            result = defaultPrefs.getBoolean(CONFIG_ENABLE_OVERVIEW_ICON_TRANSPARENT,
                    getBoolean(context, R.bool.config_overview_icon_transparent));
        }
        return result;
    }

    public static boolean isShowSystemWallpaper(Context context) {
        return false;
    }

    public static boolean isEnableMtkUnread(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Resource boolean is the fallback; the value read here also decides isEnableUnread.
        return defaultPrefs.getBoolean(CONFIG_ENABLE_MTK_UNREAD,
                getBoolean(context, R.bool.config_enable_mtk_unread));
    }

    public static boolean isEnableUnread(Context context) {
        // Derived only as the negation of the MTK flag, so for any context exactly one of
        // isEnableMtkUnread and isEnableUnread is true.
        boolean result = !isEnableMtkUnread(context);
        return result;
    }

    public static String getConfigDefaultTheme(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // No resource fallback: returns null when no default theme has been stored, and callers
        // must handle that.
        return defaultPrefs.getString(CONFIG_DEFAULT_THEME, null);
    }

    public static String getWorkspaceIconsRowsCols(Context context){
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Returned as the raw stored or resource string; this method does no parsing or validation
        // of the rows/cols format.
        return prefs.getString(CONFIG_WORKSPACE_ICONS_ROWS_COLS, getString(context,R.string.config_workspace_icons_rows_cols));
    }

    public static String getDrawerIconsRowsCols(Context context){
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Same lookup as the workspace grid string but with its own key and resource, so the
        // drawer grid can differ.
        return prefs.getString(CONFIG_DRAWER_ICONS_ROWS_COLS, getString(context,R.string.config_drawer_icons_rows_cols));
    }

    public static boolean isConfigUseBuiltInThemeWallpaper(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);

        // Resource boolean supplies the value until the private file stores this key.
        boolean result = defaultPrefs.getBoolean(CONFIG_USE_BUILTIN_THEME_WALLPAPER_IN_FIRST,
                getBoolean(context, R.bool.config_use_built_theme_wallpaper_in_first));
        return result;

    }

    public static boolean isConfigWallpaperMovable(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES, MODE);
        // Falls back to the resource boolean for wallpaper scrolling when no value is stored.
        return  defaultPrefs.getBoolean(CONFIG_WALLPAPER_MOVABLE, getBoolean(context, R.bool.config_wallpaper_movable));
    }

    public static int getEmptyStaticScreensCount(Context context){
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES, MODE);

        int emptyCount = 0;

        try {
            // getInt throws ClassCastException if the key holds a non-int value, and the resource
            // lookup can throw when missing; either is caught below and leaves the result at 0.
            emptyCount = defaultPrefs.getInt(CONFIG_EMPTY_STATIC_SCREENS_COUNT, getIntger(context, R.integer.config_empty_static_screens_count));
            // Negative counts are clamped, e.g. a stored -2 returns 0, so callers get a value of 0
            // or more.
            if(emptyCount<=0){
                emptyCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emptyCount;
    }


    public static int getAppIconSizePX(Context context){
        DisplayMetrics dm =  context.getResources().getDisplayMetrics();
        // The stored or resource value is in dp; it is passed with the display metrics to
        // DynamicGrid.pxFromDp to get a pixel size.
        int dpValue = getAppIconSize(context);
        return DynamicGrid.pxFromDp(dpValue, dm);
    }


    public static int getAppIconSize(Context context){
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES, MODE);
        // Resource integer is the fallback; this is the dp value that getAppIconSizePX converts.
        int dpValue = defaultPrefs.getInt(CONFIG_APP_ICON_SIZE, getIntger(context, R.integer.config_app_icon_size));
        return dpValue;
    }

    public static float getAppIconTextSize(Context context){
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES, MODE);
        // getFloat parses the resource text, so a NumberFormatException from it reaches callers
        // here even when a size is stored, because the default is evaluated first.
        float fontsize = defaultPrefs.getFloat(CONFIG_APP_ICON_TEXT_SIZE, getFloat(context, R.dimen.config_app_icon_text_size));
        return fontsize;
    }



    public static boolean isShowDashApp(Context context){
        // Read only from the resource; no preference key overrides it, so it changes only with the
        // resource configuration.
        return getBoolean(context, R.bool.config_visible_dash_app);
    }

    public static boolean isEnableDashAppStyleChange(Context context){
        // Resource-only flag with no stored override.
        return getBoolean(context, R.bool.config_dash_icon_style_follow_theme);
    }

    public static boolean isCreateStoreEntry(Context context){
        // Resource-only flag with no stored override.
        return getBoolean(context, R.bool.config_create_store_entry);
    }

    public static int getFolderIconStyle(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Folder icon style integer comes from the private file, else the resource default.
        return defaultPrefs.getInt(CONFIG_FOLDER_ICON_STYLE,
                getIntger(context, R.integer.config_foldericon_style));
    }

    public static int getFolderStyle(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Folder style uses its own key, separate from the folder icon style, with a resource
        // integer as fallback.
        return defaultPrefs.getInt(CONFIG_FOLDER_STYLE, getIntger(context, R.integer.config_folder_style));
    }

    public static boolean isNeedResetFolderBlurBg(Context context) {
        // Lives in the default store and defaults to true, so a reset is reported as needed until
        // setNeedResetFolderBlurBg(false) is committed.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPrefs.getBoolean(CONFIG_NEED_RESET_BLUR_FOLDER_BG, true);
    }

    public static void setNeedResetFolderBlurBg(Context context, boolean isNeedReset) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = defaultPrefs.edit();
        // The class-qualified constant is the same key the getter reads.
        edit.putBoolean(OLOpenConfigManager.CONFIG_NEED_RESET_BLUR_FOLDER_BG, isNeedReset);
        edit.commit();
    }

    /**
     * Each helper below resolves a resource on every call; a missing id throws
     * Resources.NotFoundException to the caller.
     */
    private static int getIntger(Context context, int id) {
        return context.getResources().getInteger(id);
    }


    private static boolean getBoolean(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    private static float getFloat(Context context, int id) {
        // Reads the resource as text and parses it; Float.parseFloat throws NumberFormatException
        // if that text is not a plain number.
        return Float.parseFloat(context.getResources().getString(id));
    }

    private static String getString(Context context, int id){
        return context.getResources().getString(id);
    }
    public static boolean isEnableMediaPages(Context context) {
        // Resource-only flag with no stored override.
        return getBoolean(context, R.bool.config_enable_media_pages);
    }


    public static boolean getWorkspaceLoop(Context context) {
        boolean mIsWorkspaceLoop = false;
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Resource value is the fallback when the private file lacks the "workspace_scroll_loop"
        // key.
        boolean result = context.getResources().getBoolean(R.bool.workspace_scroll_loop);
        mIsWorkspaceLoop = defaultPrefs.getBoolean(CONFIG_KEY_SCROLL_LOOP,result);
        return mIsWorkspaceLoop;
    }

    public static boolean isDefaltIconFilterTheme(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Resource default comes first and is replaced by a stored value only if the key exists.
        boolean result = context.getResources().getBoolean(R.bool.config_default_icon_filter_theme);
        boolean isIconFilter = defaultPrefs.getBoolean(CONFIG_KEY_DEFAULT_ICON_FILTER_THEME,result);
        return isIconFilter;
    }

    public static boolean getEnableWallpaperBlur(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // The resource boolean is read first and then replaced by the stored value when one
        // exists.
        boolean result = context.getResources().getBoolean(R.bool.is_enable_wallpaper_blur);
        result = defaultPrefs.getBoolean(CONFIG_KEY_ENABLE_WALLPAPER_BLUR,result);
        return result;
    }

    public static boolean isBackPressedMoveToDefaultScreen(Context context) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Same two-step lookup: resource default, then the stored override if present.
        boolean result = context.getResources().getBoolean(R.bool.is_backpressed_move_to_default_screen);

        result = defaultPrefs.getBoolean(CONFIG_BACKPRESSED_MOVE_TO_DEFAULT_SCREEN,result);
        return result;
    }

    // Stored as 2 for folder mode, 1 for normal mode
    public static void setClearUpMode(Context context, OLDesktopSettingActivity.ClearUpMode value){
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // Any value other than Folder_mode stores 1, and a null value throws NullPointerException
        // from equals.
        prefs.edit().putInt(CONFIG_KEY_CLEARUP_MODE,value.equals(OLDesktopSettingActivity.ClearUpMode.Folder_mode) ?
                2 : 1).commit();
    }

    public static OLDesktopSettingActivity.ClearUpMode getClearUpMode(Context context){
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES,
                MODE);
        // The resource integer is the fallback when no mode has been stored.
        int value =  prefs.getInt(CONFIG_KEY_CLEARUP_MODE,context.getResources().getInteger(R.integer.config_icon_mode));
        // Only 2 maps to Folder_mode; every other number, e.g. 0 or 3, gives Normal_mode.
        return (value == 2)? OLDesktopSettingActivity.ClearUpMode.Folder_mode: OLDesktopSettingActivity.ClearUpMode.Normal_mode;
    }

    public static boolean IsNeedReloadData(Context context){
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES, MODE);
        // Defaults to true, so a reload is reported as needed until setIsNeedReloadData(false) has
        // been committed.
        return  prefs.getBoolean(CONFIG_KEY_NEED_RELOAD_DATA,true);
    }

    public static void setIsNeedReloadData(Context context, boolean value){
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES, MODE);
        // commit writes synchronously, so a following IsNeedReloadData call sees the new value.
        prefs.edit().putBoolean(CONFIG_KEY_NEED_RELOAD_DATA,value).commit();
    }

    public static boolean getHotseatIconTextVisibility(Context context){
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_LAUNCHER_PREFERENCES, MODE);

        // Resource boolean is the fallback for hotseat label visibility.
        boolean result = context.getResources().getBoolean(R.bool.config_hotseat_icon_text_visible);

        // Returns the stored value when present, else the resource default read above.
        return prefs.getBoolean(CONFIG_HOTSEAT_ICON_TEXT_VISIBlE,result);
    }
}
