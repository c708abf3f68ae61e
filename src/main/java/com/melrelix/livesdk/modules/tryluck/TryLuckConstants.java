/*
 * Module-type codes for try-luck resources, and the sourceType value that marks try-luck rows in
 * cache tables.
 */
package com.melrelix.livesdk.modules.tryluck;

public class TryLuckConstants {
    public static final int TYPE_APP = 1;
    public static final int TYPE_THEME = 2;
    public static final int TYPE_WALLPAPER = 3;
    public static final int TYPE_BROWSER = 4;

    public static final int STORE_MODULE_TYPE_TRY_LUCK = 16;
}
