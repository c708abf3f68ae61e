/*
 * Holds one wallpaper entry: id, name, an int type, author and version, a size, icon and picture
 * paths, a download count, an optional small preview, a daily icon, an update time, a group name
 * and a tId string. Each public field carries a distinct @Index number from 1 to 15, and each
 * getter or setter only reads or writes that field. Unlike the theme entry, the picture is a
 * single string and there are no price fields.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TWallpaperResource
{
    /** 资源ID （唯一标识） */
    @Index(1)
    public String resourceId;
    /** 资源名称 */
    @Index(2)
    public String name;
    /** 壁纸类型 */
    @Index(3)
    public int type;
    /** 作者 */
    @Index(4)
    public String author;
    /** 版本 */
    @Index(5)
    public String version;
    /**
     * The only field here without a description; a free string, null until set.
     */
    @Index(6)
    public String source;
    /** 资源大小 */
    @Index(7)
    public int size;
    /** 图标 */
    @Index(8)
    public String icon;
    /** 大图路径 */
    @Index(9)
    public String picture;
    /** 下载量 */
    @Index(10)
    public int downloadNum;
    /** 预览小图（若无此字段，显示icon） */
    @Index(11)
    public String previewPicture;
    /** 每日一推新的图标 */
    @Index(12)
    public String dailyIcon;
    /** 更新时间 */
    @Index(13)
    public long publishTime;
    /** 主题所属分组名称：推荐+最新 */
    @Index(14)
    public String groupName;
    /**统计id*/
    @Index(15)
    public String tId;

    /**
     * Described as unique, but nothing in this class enforces uniqueness.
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

    /**
     * A bare int; any value is accepted and unset reads 0.
     */
    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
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
     * Unlike the theme entry, no unit is named here; as an int it tops out at 2,147,483,647.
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
     * One string path, not a list as in the theme entry.
     */
    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public int getDownloadNum()
    {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum)
    {
        this.downloadNum = downloadNum;
    }

    /**
     * The field description says to show the icon when this is missing, but this getter does no
     * fallback; it returns null, and callers must choose the icon themselves.
     */
    public String getPreviewPicture()
    {
        return previewPicture;
    }

    public void setPreviewPicture(String previewPicture)
    {
        this.previewPicture = previewPicture;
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
     * A long with no unit fixed here; it reads 0 until set.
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

    public String getTId()
    {
        return tId;
    }

    public void setTId(String tId)
    {
        this.tId = tId;
    }

}
