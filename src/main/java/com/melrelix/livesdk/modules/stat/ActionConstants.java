/*
 * Holds action codes for stat logging, each stored as its numeric code written as a string.
 */
package com.melrelix.livesdk.modules.stat;

public class ActionConstants {

    /**
     * 进入主页
     */
    public static final String ACTION_LOG_2000 = "2000";

    /**
     * 点击应用
     */
    public static final String ACTION_LOG_2001 = "2001";

    /**
     * 翻页
     */
    public static final String ACTION_LOG_2002 = "2002";


}
