/*
 * Shared wallpaper settings: the store tab index used to return to the store, a local image
 * folder, and the list page size.
 */
package com.melrelix.livesdk.modules.wallpaper;

public class WallpaperConstants {
    
    /**
     * 商店 壁纸tab的index
     */
    public static final int STORE_FRAGMENT_INDEX_WALLPAPER = 2;
    
    
    public static final String STORE_IMAGE_LOCAL_PATH_WALLPAPER = "/LiveStore/wallpaper/";
    
    //壁纸一页最多加载
    public static final int STORE_WALLPAPER_LIST_PAGE_SIZE = 5;

}
