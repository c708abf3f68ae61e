/*
 * Describes one discovery topic: its id, name, icons and a single preview image, plus the time of
 * its latest update. It can carry recent items in three separate lists of theme, app and wallpaper
 * entries, and nothing here requires any of them to be filled or to agree with the type code.
 * Every getter and setter reads or writes its public field directly, and list references are kept
 * as given, not copied.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * The three lists have the same field description, so only their element types tell them apart.
 */
public class TTopicResource
{
    /** 发现资源Id (界面返回用) */
    @Index(1)
    public String resourceId;
    /** 发现资源名称 (界面显示用) */
    @Index(2)
    public String name;
    /** 发现资源图标 (界面显示用) */
    @Index(3)
    public String icon;
    /** 每日推荐图标 */
    @Index(4)
    public String dailyIcon;
    /** 预览图片 */
    @Index(5)
    public String picture;
    /** 最新更新时间 */
    @Index(6)
    public long lastPublishTime;
    /** 该类资源最近更新列表 */
    @Index(7)
    public List<TThemeResource> themes;
    /** 该类资源最近更新列表 */
    @Index(8)
    public List<TAppResource> apps;
    /** 该类资源最近更新列表 */
    @Index(9)
    public List<TWallpaperResource> wallpapers;
    /** 该类别的描述 */
    @Index(10)
    public String desc;
    /** 发现资源类型 (界面显示用)*/
    @Index(11)
    public int type;

    public String getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public String getDailyIcon()
    {
        return dailyIcon;
    }

    public void setDailyIcon(String dailyIcon)
    {
        this.dailyIcon = dailyIcon;
    }

    /**
     * Unlike the theme entry, which keeps a list of preview images, this preview is a single
     * string.
     */
    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    /**
     * A long with no unit fixed here; it reads 0 until set.
     */
    public long getLastPublishTime()
    {
        return lastPublishTime;
    }

    public void setLastPublishTime(long lastPublishTime)
    {
        this.lastPublishTime = lastPublishTime;
    }

    /**
     * Returns the stored list, not a copy; null when the topic carries no theme list.
     */
    public List<TThemeResource> getThemes()
    {
        return themes;
    }

    public void setThemes(List<TThemeResource> themes)
    {
        this.themes = themes;
    }

    /**
     * Returns the stored list, not a copy; null when unset.
     */
    public List<TAppResource> getApps()
    {
        return apps;
    }

    public void setApps(List<TAppResource> apps)
    {
        this.apps = apps;
    }

    /**
     * Returns the stored list, not a copy; null when unset.
     */
    public List<TWallpaperResource> getWallpapers()
    {
        return wallpapers;
    }

    public void setWallpapers(List<TWallpaperResource> wallpapers)
    {
        this.wallpapers = wallpapers;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    /**
     * A bare int code; an unset topic reads 0, and no value is checked.
     */
    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

}
