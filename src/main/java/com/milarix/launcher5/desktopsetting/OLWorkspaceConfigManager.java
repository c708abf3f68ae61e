/*
 * Reads and writes workspace and configuration-center settings in one private SharedPreferences
 * file and commits each write synchronously. The workspace effect code has two writers:
 * setWorkspaceEffectValue also passes the code to LauncherAppState, while
 * previewWorkspaceEffectValue only stores it. When nothing is stored, the getters return the
 * caller's default for the effect code, null for the name strings and -1 for the color value.
 */
package com.milarix.launcher5.desktopsetting;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher5.LauncherAppState;

/**
 * Workspace Preferences配置管理类
 */
public class OLWorkspaceConfigManager {

    /**
     * Every method opens this file name with MODE_PRIVATE, so all keys below share one file; the
     * effect code itself is kept under the key string workspace_effects_position.
     */
    public static final String COM_MILARIX_LAUNCHER_DEFAULT_CONFIG = "com_milarix_launcher_default_config";
    /** Preference文件中桌面支持图标文字Key */
    public static final String SUPPORT_ICON_TEXT = "support_icon_text";
    /** 首页循环滚屏Key */
    public static final String CONFIG_KEY_SCROLL_LOOP = "scroll_loop";
    /** Preference文件中翻页效果名称Key */
    public static final String CONFIG_KEY_WORKSPACE_EFFECT_NAME = "workspace_effects_name";
    /** Preference文件中翻页效果ID */
    public static final String CONFIG_KEY_WORKSPACE_EFFECT_ID = "workspace_effects_position";
    /** Preference文件中预览效果时翻页效果ID */
    public static final String CONFIG_KEY_PREVIEW_WORKSPACE_EFFECT_ID = "preview_workspace_effects_position";
    /** Preference 主题名称Key */
    public static final String CONFIG_KEY_CONFIGCENTER_THEME_NAME = "configcenter_theme_name";
    /** Preference MiColor名称Key */
    public static final String CONFIG_KEY_CONFIGCENTER_MICOLOR_NAME = "configcenter_micolor_name";
    /** Preference 颜色值Key */
    public static final String CONFIG_KEY_CONFIGCENTER_COLOR_VALUE = "configcenter_color_value";
    /** Preference 壁纸名称Key */
    public static final String CONFIG_KEY_CONFIGCENTER_WALLPAPER_NAME = "configcenter_wallpaper_name";

    /**
     * 设置翻页效果ID
     */
    public static void setWorkspaceEffectValue(Context context, int value) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CONFIG_KEY_WORKSPACE_EFFECT_ID, value);
        // The value is committed before LauncherAppState is updated, so the stored and in-memory
        // effect codes match once the method returns.
        editor.commit();
        LauncherAppState.getInstance().setWorkspaceBarrelEffectID(value);
    }

    /**
     * 设置翻页效果名称
     */
    public static void setWorkspaceEffectName(Context context, String value) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        // The effect name is kept under its own key, apart from the effect code.
        preferences.edit().putString(CONFIG_KEY_WORKSPACE_EFFECT_NAME, value).commit();
    }

    /**
     * 获取翻页效果ID
     */
    public static int getWorkspaceEffectValue(Context context, int defaultEffect) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        // defaultEffect is returned only when the key is absent; OLScreenEffectSelectActivity
        // passes the workspace_default_effect_id resource value.
        int value = preferences.getInt(CONFIG_KEY_WORKSPACE_EFFECT_ID, defaultEffect);
        return value;
    }

    /**
     * 获取翻页效果名称
     */
    public static String getWorkspaceEffectName(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        // Returns null when no name has been saved.
        String currentWorkspaceEffectName = preferences.getString(CONFIG_KEY_WORKSPACE_EFFECT_NAME,
                null);
        return currentWorkspaceEffectName;
    }

    /**
     * 预览翻页效果ID
     */
    public static void previewWorkspaceEffectValue(Context context, int value) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        // Writes the same key as setWorkspaceEffectValue but skips LauncherAppState, so the
        // running state keeps its previous code until setWorkspaceEffectValue is called.
        preferences.edit().putInt(CONFIG_KEY_WORKSPACE_EFFECT_ID, value).commit();
    }

    /**
     * 设置ConfigCenter主题名称
     */
    public static void setConfigCenterThemeName(Context context, String value) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        // The theme name, MiColor name and color value each use their own key and are read back
        // through the matching getter.
        preferences.edit().putString(CONFIG_KEY_CONFIGCENTER_THEME_NAME, value).commit();
    }

    /**
     * 获取ConfigCenter主题名称
     */
    public static String getConfigCenterThemName(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        // Returns null until setConfigCenterThemeName has run; the MiColor name getter behaves the
        // same way.
        String themName = preferences.getString(CONFIG_KEY_CONFIGCENTER_THEME_NAME, null);
        return themName;
    }

    /**
     * 设置ConfigCenter miColorName
     */
    public static void setConfigCenterMiColorName(Context context, String value) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        preferences.edit().putString(CONFIG_KEY_CONFIGCENTER_MICOLOR_NAME, value).commit();
    }

    /**
     * 获取ConfigCenter miColorName
     */
    public static String getConfigCenterMiColorName(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        String miColorName = preferences.getString(CONFIG_KEY_CONFIGCENTER_MICOLOR_NAME, null);
        return miColorName;
    }

    /**
     * 设置ConfigCenter colorvalue
     */
    public static void setConfigCenterColorValue(Context context, int value) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        preferences.edit().putInt(CONFIG_KEY_CONFIGCENTER_COLOR_VALUE, value).commit();
    }

    /**
     * 获取ConfigCenter colorvalue
     */
    public static int getConfigCenterColorValue(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(COM_MILARIX_LAUNCHER_DEFAULT_CONFIG, Context.MODE_PRIVATE);
        // -1 means no color was stored. Opaque white as an ARGB int is also -1, so a stored white
        // reads the same as the unset case.
        int colorValue = preferences.getInt(CONFIG_KEY_CONFIGCENTER_COLOR_VALUE, -1);
        
        return colorValue;
    }

}
