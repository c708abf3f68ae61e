/*
 * Describes one web entry with an id, name, preview, icon and daily icon, an int jump code, a link
 * string, an int type and a tId string. Accessors only read or write the public fields; no link is
 * checked, and unset ints read 0.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TWebResource
{
    /**
     * Named id, not resourceId as in the other entry types, so code that reads ids across types
     * must handle this one apart.
     */
    @Index(1)
    public String id;
    @Index(2)
    public String name;
    @Index(3)
    public String preview;
    @Index(4)
    public String icon;
    @Index(5)
    public String dailyIcon;
    /**
     * A bare int; nothing here ties its value to whether linkUrl is set.
     */
    @Index(6)
    public int jumpType;
    @Index(7)
    public String linkUrl;
    /**
     * Any int is accepted; the default 0 is indistinguishable from a real code of 0.
     */
    @Index(8)
    public int type;
    @Index(9)
    public String tId;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPreview()
    {
        return preview;
    }

    public void setPreview(String preview)
    {
        this.preview = preview;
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

    public int getJumpType()
    {
        return jumpType;
    }

    public void setJumpType(int jumpType)
    {
        this.jumpType = jumpType;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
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
