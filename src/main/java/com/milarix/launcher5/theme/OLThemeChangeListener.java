package com.milarix.launcher5.theme;

/**
 * 主题改变广播接口
 * 
 */
public interface OLThemeChangeListener
{

    /**
     * 改变所有界面主题
     */
    public void onThemeChange();

}
