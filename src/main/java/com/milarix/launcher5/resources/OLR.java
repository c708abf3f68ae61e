/*
 * Central access point for resource values. Its static fields hold new instances of R's nested
 * classes, so callers reach their members through OLR, as in OLR.style.relateDialogStyle. The
 * get...Value methods look up an int by a string key through OLRFileUtil. When that lookup throws,
 * they log a warning and fall back to 0. The int-id methods are thin wrappers over Context and
 * Resources, and the nested Constants class holds fixed numbers grouped under settings and menu
 * names.
 */
package com.milarix.launcher5.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.utils.OLLogUtils;
import com.milarix.launcher5.utils.OLRFileUtil;

/**
 * R资源文件夹文件类
 *
 */
public class OLR {

    public static R.color color = new R.color();

    public static R.drawable drawable = new R.drawable();

    public static R.mipmap mipmap = new R.mipmap();

    public static R.string string = new R.string();

    public static R.style style = new R.style();

    public static R.layout layout = new R.layout();

    public static R.id id = new R.id();

    public static R.array array = new R.array();

    public static R.integer integer = new R.integer();

    public static R.dimen dimen = new R.dimen();

    public static R.bool bool = new R.bool();

    public static R.raw raw = new R.raw();

    public static R.styleable styleable = new R.styleable();

    public static R.attr attr = new R.attr();

    public static R.xml xml = new R.xml();

    public static R.menu menu = new R.menu();

    public static R.plurals plurals = new R.plurals();

    /**
     * Any exception from OLRFileUtil is caught and becomes 0; for example, a missing key "abc"
     * logs "getDrawableValue->key:abc not exsit" and returns 0, so 0 is the sign that the lookup
     * failed.
     */
    public static int getDrawableValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getDrawableValue(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getDrawableValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    /**
     * Same catch-and-return-0 pattern as getDrawableValue, applied to layout keys.
     */
    public static int getLayoutValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getLayoutValue(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getLayoutValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    /**
     * Returns an int, not text; getString(Context, int) is the method here that produces text from
     * an int.
     */
    public static int getStringValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getStringValue(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getStringValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    /**
     * Delegates to OLRFileUtil.getInteger; a failed lookup and a looked-up result of 0 look the
     * same to the caller.
     */
    public static int getIntegerValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getInteger(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getIntegerValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    /**
     * The result is the int from getDimen, or 0 with a warning when getDimen throws.
     */
    public static int getDimensionValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getDimen(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getDimensionValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    public static int getXMLValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getXML(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getXMLValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    /**
     * Yields an int from getBool rather than a boolean; a failure gives 0.
     */
    public static int getBooleanValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getBool(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getBooleanValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    /**
     * The key lookup for ids follows the same pattern: 0 and a warning on any exception.
     */
    public static int getIdValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getIdValue(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getIdValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    public static int getAnimValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getAnimValue(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getAnimValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    /**
     * Delegates to OLRFileUtil.getAarryValue, with the same 0 fallback and a warning naming this
     * method.
     */
    public static int getAarryValue(Context context, String key) {
        int keyValue = 0;
        try {
            keyValue = OLRFileUtil.getInstance(context).getAarryValue(key);
        } catch (Exception e) {
            OLLogUtils.w("LFR", "getAarryValue->key:" + key + " not exsit");
        }
        return keyValue;
    }

    public static String getString(Context context, int id) {
        // Throws Resources.NotFoundException for an unknown id; unlike the key lookups above,
        // nothing here is caught.
        return context.getString(id);
    }

    public static int getInteger(Context context, int id) {
        return context.getResources().getInteger(id);
    }

    public static boolean getBoolean(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    /**
     * Returns the dimension already converted to pixels as a float, for example 10.4 stays 10.4.
     */
    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    public static int getDimensionPixelSize(Context context, int id) {
        // The same pixel value as a whole number: 10.4 becomes 10, and a nonzero value is never
        // rounded down to 0.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    public static int getColor(Context context, int id) {
        // Returns the color as a packed ARGB int.
        return context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        // Returns a Drawable for the id; like the other wrappers, it throws for an unknown id
        // rather than returning null.
        return context.getResources().getDrawable(id);
    }

    /**
     * 保存系统中用到的常量.
     */
    public static class Constants {
        /**
         * 界面
         */
        public static final int live_desksetting_default_desktop_button = 2131492932;
        /**
         * These are compile-time constants, so they can serve as switch case labels; nothing in
         * this class computes them from OLR.id or the key lookups.
         */
        public static final int live_settings_check_update_layout = 2131492940;
        public static final int live_settings_key_backup = 2131493292;
        public static final int live_settings_key_restore = 2131493295;
        public static final int live_settings_key_clearup_folder = 2131493288;
        public static final int live_settings_key_clearup_allapps = 2131493290;
        public static final int live_settings_restore_defaults_layout = 2131493298;
        public static final int live_settings_back = 2131492934;
        public static final int live_settings_effect_select_relayout = 2131492935;

        /**
         * Menu相关
         */
        public static final int ol_menu_add_widget = 2131493334;
        /**
         * Menu entries; each is a fixed number that nothing in this class computes or checks.
         */
        public static final int ol_menu_theme_store = 2131493335;
        public static final int ol_menu_wallpaper_store = 2131493336;
        public static final int ol_menu_desktop_editing = 2131493337;
        public static final int ol_menu_application_manager = 2131493338;
        public static final int ol_menu_desktop_setting = 2131493339;
        public static final int ol_menu_system_setting = 2131493340;
    }

    /**
     * Package-private, so only code in the resources package can name these categories.
     */
    enum RType {
        LAYOUT, ID, STRING, STYLE, ATTR, COLOR, DRAWABLE, REFS, XML, ANIM, ANIMATOR, MENU, RAW, ARRAY
    }
}
