/*
 * Constants of the app store module; the page size of 24 decides when category lists stop loading
 * more pages.
 */
package com.melrelix.livesdk.modules.app;

/**
 * App模块常量类。
 * 
 */
public class AppConstant {
    public static final int STORE_MODULE_TYPE_MAIN = 0;

    public static final int STORE_APP_LIST_PAGE_SIZE = 24;

    public static final int STORE_FRAGMENT_INDEX_APP = 0;

    public static final String STORE_IMAGE_LOCAL_PATH_APP = "/LiveStore/app/";
}
