/*
 * Holds the action codes passed to StatManager.onAction by the update flow: the prompt logs 3004
 * when opened, 3005 on incremental confirm and 3006 on cancel.
 */
package com.melrelix.livesdk.modules.incrementupdate;

public class IncrementUpdateConstants {
    public static final String ACTION_LOG_3001 = "3001";
    public static final String ACTION_LOG_3002 = "3002";
    public static final String ACTION_LOG_3003 = "3003";
    public static final String ACTION_LOG_3004 = "3004";
    public static final String ACTION_LOG_3005 = "3005";
    public static final String ACTION_LOG_3006 = "3006";
}
