package com.milarix.theme.filter;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * 描述图标过渡渲染效果接口类
 */
public interface IconFilterApi {

    /**
     * 设置系统应用壳图标
     * 
     * @param context
     * @param pkgName
     */
    public void setThemeOverlayIcon(Context context, String pkgName);

    /**
     * 获取Icon
     * 
     * @param context
     * @param componentName
     * @param icon
     * @param isFocused
     * @param overlay
     * @return
     */
    public Bitmap getIcon(Context context, ComponentName componentName, Bitmap icon, boolean isFocused, String overlay);

    /**
     * 获取壁纸的输入流
     * 
     * @deprecated 已停用
     * @param context
     * @return
     */
    @Deprecated
    public InputStream getWallpaper(Context context);

    /**
     * 处理壁纸
     * 
     * @param context
     * @param isLiveWallpaper
     */
    public void applyWallpaper(Context context, boolean isLiveWallpaper);

    /**
     * 释放资源
     */
    public void onDestory();

    /**
     * 获取图标与文字之间的间距
     * 
     * @param context
     * @return
     */
    public int getIconTextGap(Context context);

    /**
     * 获取文件夹背景
     * 
     * @param context
     * @param isOpen
     * @return
     */
    public Bitmap getFolderIcon(Context context, String isOpen);

    /**
     * Unlike the other methods here, this takes only a package name and no Context, so an
     * implementation must handle it without one.
     */
    public boolean notifyLqThemeChanged(String packageName);
}
