/*
 * Holds one theme entry as a plain bag of values: identity and descriptive text, download and
 * rating counts, price fields, image references and two small integer codes for the theme format
 * and version. Each public field carries a distinct @Index number from 1 to 28 in declaration
 * order, and every field also has a getter and setter that only read or write that same field,
 * with no checks or conversion. The class is reused inside other types in this package, such as
 * topic, try-luck and widget entries.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TThemeResource
{
    /** 资源ID （唯一标识） */
    @Index(1)
    public String resourceId;
    /** 资源名称 */
    @Index(2)
    public String name;
    /** 作者 */
    @Index(3)
    public String author;
    /** 版本号 */
    @Index(4)
    public String version;
    /**
     * The only field in this block without a description; it is a free string that nothing here
     * parses, and it stays null until set.
     */
    @Index(5)
    public String source;
    /** 资源大小 （字节数） */
    @Index(6)
    public int size;
    /** 图标 */
    @Index(7)
    public String icon;
    /** 预览图 */
    @Index(8)
    public List<String> picture;
    /** 下载链接 */
    @Index(9)
    public String downloadUrl;
    /** 下载量 */
    @Index(10)
    public int downloadNum;
    /** 评价分值 */
    @Index(11)
    public int points;
    /** 每日一推新的图标 */
    @Index(12)
    public String dailyIcon;
    /** 主题大图 */
    @Index(13)
    public String zteIcon;
    /** 所需强币数量 */
    @Index(14)
    public int consumePoints;
    /** 强币标签： 0：不显示，上传你购买 1：新品，可以购买  1：热卖 */
    @Index(15)
    public int pointsFlag;
    /** 资源最近的一次发布时间 */
    @Index(16)
    public long publishTime;
    /** 所属主题分组名称 ：推荐+最新 */
    @Index(17)
    public String groupName;
    /** 当前价格 */
    @Index(18)
    public double consumeMoney;
    /** 用户是否已购买 */
    @Index(19)
    public int isPurchased;
    /** SS列表页预览图 */
    @Index(20)
    public String lateralPic;
    /** SS主题包 */
    @Index(21)
    public String themePkg;
    /** 主题介绍 */
    @Index(22)
    public String introduction;
    /** 桌面预览icon */
    @Index(23)
    public String desktopIcon;
    /** 颜色地址 */
    @Index(24)
    public String color;
    /** 点击类型 */
    @Index(25)
    public int clickActionType;
    /** 统计id */
    @Index(26)
    public String tId;
    /** 主题类型 1--91格式；2--狂奔主题 */
    @Index(27)
    public int themeType;
    /** 主题版本 1--91v0.3主题；2--狂奔v1.0主题 */
    @Index(28)
    public int themeVersion;

    /**
     * resourceId is described as unique, but nothing in this class checks or keeps uniqueness; two
     * instances can hold the same id.
     */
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

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    /**
     * The byte count is an int, so the largest size it can hold is 2,147,483,647 bytes, just under
     * 2 GiB; no range check is made.
     */
    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object; the result
     * is null if no list was ever set.
     */
    public List<String> getPicture()
    {
        return picture;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show up here.
     */
    public void setPicture(List<String> picture)
    {
        this.picture = picture;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Like the other int counters, an unset value reads as 0, which cannot be told apart from a
     * real count of zero.
     */
    public int getDownloadNum()
    {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum)
    {
        this.downloadNum = downloadNum;
    }

    public int getPoints()
    {
        return points;
    }

    public void setPoints(int points)
    {
        this.points = points;
    }

    public String getDailyIcon()
    {
        return dailyIcon;
    }

    public void setDailyIcon(String dailyIcon)
    {
        this.dailyIcon = dailyIcon;
    }

    public String getZteIcon()
    {
        return zteIcon;
    }

    public void setZteIcon(String zteIcon)
    {
        this.zteIcon = zteIcon;
    }

    public int getConsumePoints()
    {
        return consumePoints;
    }

    public void setConsumePoints(int consumePoints)
    {
        this.consumePoints = consumePoints;
    }

    /**
     * The flag is a bare int; any value is accepted, and an object built without a call here holds
     * 0.
     */
    public int getPointsFlag()
    {
        return pointsFlag;
    }

    public void setPointsFlag(int pointsFlag)
    {
        this.pointsFlag = pointsFlag;
    }

    /**
     * A long with no unit fixed by this class; callers must agree on the unit themselves.
     */
    public long getPublishTime()
    {
        return publishTime;
    }

    public void setPublishTime(long publishTime)
    {
        this.publishTime = publishTime;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * Price is kept as a double, so decimal amounts are not exact: 0.1 + 0.2 gives
     * 0.30000000000000004, not 0.3.
     */
    public double getConsumeMoney()
    {
        return consumeMoney;
    }

    public void setConsumeMoney(double consumeMoney)
    {
        this.consumeMoney = consumeMoney;
    }

    /**
     * A purchase state held as an int rather than a boolean; it is 0 until set, and no other value
     * is rejected.
     */
    public int getIsPurchased()
    {
        return isPurchased;
    }

    public void setIsPurchased(int isPurchased)
    {
        this.isPurchased = isPurchased;
    }

    public String getLateralPic()
    {
        return lateralPic;
    }

    public void setLateralPic(String lateralPic)
    {
        this.lateralPic = lateralPic;
    }

    public String getThemePkg()
    {
        return themePkg;
    }

    public void setThemePkg(String themePkg)
    {
        this.themePkg = themePkg;
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    public String getDesktopIcon()
    {
        return desktopIcon;
    }

    public void setDesktopIcon(String desktopIcon)
    {
        this.desktopIcon = desktopIcon;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public int getClickActionType()
    {
        return clickActionType;
    }

    public void setClickActionType(int clickActionType)
    {
        this.clickActionType = clickActionType;
    }

    public String getTId()
    {
        return tId;
    }

    public void setTId(String tId)
    {
        this.tId = tId;
    }

    /**
     * The field comment lists codes 1 and 2; an unset field is 0, which matches neither code.
     */
    public int getThemeType()
    {
        return themeType;
    }

    public void setThemeType(int themeType)
    {
        this.themeType = themeType;
    }

    /**
     * Same rule as the theme type: the listed codes are 1 and 2, and the default 0 is neither.
     */
    public int getThemeVersion()
    {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion)
    {
        this.themeVersion = themeVersion;
    }

}
