/*
 * Holds the action codes sent to StatManager.onAction for wallpaper events. The detail screen logs
 * 3806 when it is created, and the download controller logs 3807 and 3808.
 */
package com.melrelix.livesdk.modules.wallpaper;

public class WallpaperActionConstants {
    
    /**
     * 进入商店壁纸Tab
     */
    public static final String ACTION_LOG_3805 = "3805";
    
    
    /**
     * 进入壁纸详情页
     */
    public static final String ACTION_LOG_3806 = "3806";
    
    /**
     * 执行壁纸下载
     */
    public static final String ACTION_LOG_3807 = "3807";
    
    /**
     * 执行壁纸应用
     */
    public static final String ACTION_LOG_3808 = "3808";

}
