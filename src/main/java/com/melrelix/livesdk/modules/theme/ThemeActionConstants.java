/*
 * Holds the string action-type codes used in theme log entries. Each constant's value is the
 * number in its name. The codes cover failures in space, backup, SHA1 check and unzip, with
 * separate codes for the upgrade path, plus the service version and theme-apply events.
 */
package com.melrelix.livesdk.modules.theme;

/**
 * 日志 actionType 常量定义, 常量定义使用规则:<br>
 * 数量以ACTION_LOG_开头
 */
public class ThemeActionConstants {
    
    /**files/iappid_default/theme目录硬盘不足*/
    public static final String ACTION_LOG_3801 = "3801";
    /**备份没成功*/
    public static final String ACTION_LOG_3802 = "3802";
    /**SHA1校验没成功*/
    public static final String ACTION_LOG_3803 = "3803";
    /**解压缩失败,可能缺少空间*/
    public static final String ACTION_LOG_3804 = "3804";

    /**升级:备份没成功*/
    public static final String ACTION_LOG_3822 = "3822";
    /**升级:SHA1校验没成功*/
    public static final String ACTION_LOG_3823 = "3823";
    /**升级:解压缩失败,可能缺少空间*/
    public static final String ACTION_LOG_3824 = "3824";

    /** service版本号 */
    public static final String ACTION_LOG_3826 = "3826";
    
    /** 备份文件与现有数据不一致 */
    public static final String ACTION_LOG_3827 = "3827";
    /** 应用主题 */
    public static final String ACTION_LOG_3828 = "3828";
    /** 应用主题时，用户选中的 theme 文件不存在 */
    public static final String ACTION_LOG_3829 = "3829";
    
    /**
     * This code follows the same name-equals-value pattern, but it sits apart from the sequence
     * and has no description.
     */
    public final static String ACTION_LOG_3825 = "3825";

}
