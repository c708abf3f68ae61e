/*
 * Maps launcher app category codes to special-folder types, resolves their localized titles, and
 * records per type in SharedPreferences whether a folder still uses its default name.
 * convertAppCodeType normalizes incoming codes and getSpecialFolderTitle turns a type into text.
 * The three preference methods share one file and the key pattern "special_folder_" plus the type
 * number.
 */
package com.milarix.launcher5.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.milarix.launcher5.resources.OLR;

public class OLSpecialFolderUtils {
	
    /**
     * The generic folder type is 100, not 0, and is the fallback for unknown codes.
     */
    public final static int CATEGORY_000 = 100;// 文件夹
    public final static int CATEGORY_103 = 103;// 游戏
    public final static int CATEGORY_106 = 106;// 视频
    public final static int CATEGORY_114 = 114;// 系统分类
    public final static int CATEGORY_116 = 116;// 娱乐
    public final static int CATEGORY_117 = 117;// 云存储
    public final static int CATEGORY_119 = 119;// 阅读
    public final static int CATEGORY_127 = 127;// 音乐
    public final static int CATEGORY_128 = 128;// 专题
    public final static int CATEGORY_124 = 124;// 在线
    public final static int CATEGORY_120 = 120;// 聊天
    public final static int CATEGORY_122 = 122;// 工具
    public final static int CATEGORY_200 = 200;// 快选

    /**
     * 保存是否默认文件夹名的SharedPre 文件名
     */
    public final static String CONFIG_SPECIAL_FOLDER_PREFERENCES_FILE_NAME = "spiclal_folder_preferences";

    /**
     * Listed codes pass through, 128 becomes 122 and anything else becomes 100: 103 stays 103, 128
     * returns 122 and 105 returns 100.
     */
    public static int convertAppCodeType(int code) {
        if (CATEGORY_122 == code
                || CATEGORY_200 == code
                || CATEGORY_120 == code
                || CATEGORY_114 == code
                || CATEGORY_124 == code
                || CATEGORY_103 == code
                || CATEGORY_106 == code
                || CATEGORY_117 == code
                || CATEGORY_119 == code
                || CATEGORY_000 == code
                || CATEGORY_127 == code
                || CATEGORY_116 == code
                ) {
            return code;
        } else if (CATEGORY_128 == code) {
            // 专题类型
            return CATEGORY_122;
        } else {
        	return CATEGORY_000;
        }
    }

    /**
     * Private mode keeps the preference file to this app.
     */
    private static final int MODE = Context.MODE_PRIVATE;

    private static int getSpecialFolderTitleResId(Context context, int type) {
    	int resId;
        switch (type) {
            case CATEGORY_000:
            	resId = OLR.string.special_folder_000;
                break;

            case CATEGORY_103:
            	resId = OLR.string.special_folder_103;
                break;

            case CATEGORY_106:
            	resId = OLR.string.special_folder_106;
                break;

            case CATEGORY_114:
            	resId = OLR.string.special_folder_114;
                break;

            case CATEGORY_116:
            	resId = OLR.string.special_folder_116;
                break;

            case CATEGORY_117:
            	resId = OLR.string.special_folder_117;
                break;

            case CATEGORY_119:
            	resId = OLR.string.special_folder_119;
                break;

            case CATEGORY_120:
            	resId = OLR.string.special_folder_120;
                break;

            case CATEGORY_122:
            	resId = OLR.string.special_folder_122;
                break;
                
            case CATEGORY_124:
            	resId = OLR.string.special_folder_124;
                break;
                
            case CATEGORY_127:
            	resId = OLR.string.special_folder_127;
                break;
                
            // Case 128 still has its own title here, though convertAppCodeType never produces 128.
            case CATEGORY_128:
            	resId = OLR.string.special_folder_128;
                break;
                
            case CATEGORY_200:
            	resId = OLR.string.special_folder_200;
                break;

            // Unknown types are logged and fall back to the generic folder title rather than
            // failing.
            default:
                Log.i("SpecialFolder", "getSpecialFolderTitle=>" + type);
                resId = OLR.string.special_folder_000;
                break;
        }
        return resId;
    }
    
    /**
     * 获取特殊文件夹名称
     * 
     * @param type
     * @return
     */
    public static String getSpecialFolderTitle(Context context, int type) {
    	int resId = getSpecialFolderTitleResId(context, type);
        // Resolved through the context's current resources, so the title follows the device
        // language.
        return context.getResources().getString(resId);
    }

    /**
     * 是否是默认的文件夹名称
     * 
     * @param type
     * @return
     */
    public static boolean isDefaultFolderName(Context context, int type) {
        final SharedPreferences sp = context.getSharedPreferences(
                CONFIG_SPECIAL_FOLDER_PREFERENCES_FILE_NAME, MODE);
        String key = "special_folder_" + type;
        // Defaults to true, so a type never written counts as using its default name; type 103,
        // for example, is stored under "special_folder_103".
        return sp.getBoolean(key, true);
    }

    /**
     * 设置创建后是否自定义命名
     * 
     * @param type
     */
    public static void setIsDefaultFolderName(Context context,
            int type, boolean is) {
        final SharedPreferences sp = context.getSharedPreferences(
                CONFIG_SPECIAL_FOLDER_PREFERENCES_FILE_NAME, MODE);
        String key = "special_folder_" + type;
        // commit writes synchronously before returning.
        sp.edit().putBoolean(key, is).commit();
    }
    /**
     * 重置文件夹名称的设置
     */
    public static void removeAllFolderInfoInSp(Context context){
    	final SharedPreferences sp = context.getSharedPreferences(
                CONFIG_SPECIAL_FOLDER_PREFERENCES_FILE_NAME, MODE);
    	// Clearing drops every key, so each type reads as default-named again.
    	sp.edit().clear().commit();
    }
}
