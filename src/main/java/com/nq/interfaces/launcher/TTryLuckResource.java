/*
 * Holds one try-luck result: a module code plus at most one filled entry among app, theme and
 * wallpaper, and a link string. Field comments pair module 0 with the app, 1 with the theme and 2
 * with the wallpaper, but this class does not check that only the matching entry is set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TTryLuckResource
{
    @Index(1)
    public int moduleType;   //moduleTyp参数对应enableModule类型
    @Index(2)
    public TAppResource app; //如果是模块0，返回应用内返回信息
    @Index(3) 
    public TThemeResource theme; //如果是模块1，返回主题内返回信息
    @Index(4)
    public TWallpaperResource wallpaper; //如果是模块2，返回壁纸内返回信息
    @Index(5)
    public String url; //具体链接地址

    /**
     * Any int is accepted; 0 is both the default and the code for the app module, so an unset
     * result looks like an app result.
     */
    public int getModuleType()
    {
        return moduleType;
    }
    public void setModuleType(int moduleType)
    {
        this.moduleType = moduleType;
    }
    public TAppResource getApp()
    {
        return app;
    }
    public void setApp(TAppResource app)
    {
        this.app = app;
    }
    public TThemeResource getTheme()
    {
        return theme;
    }
    public void setTheme(TThemeResource theme)
    {
        this.theme = theme;
    }
    public TWallpaperResource getWallpaper()
    {
        return wallpaper;
    }
    public void setWallpaper(TWallpaperResource wallpaper)
    {
        this.wallpaper = wallpaper;
    }
    public String getUrl()
    {
        return url;
    }
    public void setUrl(String url)
    {
        this.url = url;
    }
   
}
