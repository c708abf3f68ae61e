/*
 * Describes one virtual folder by id, name and icon, with the list of app entries shown inside it
 * and an int type code. Accessors only read or write the public fields, and the app list is stored
 * and returned by reference, so changes through either side are shared.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TVirtualFolder
{
    /** 文件夹Id */
    @Index(1)
    public String folderId;

    /** 文件夹名称 */
    @Index(2)
    public String folderName;

    /** 文件夹图标 */
    @Index(3)
    public String icon;

    /** 文件夹下的虚拟应用列表 */
    @Index(4)
    public List<TAppResource> virtualApps;

    /**
     * The only field here without a description; a bare int that reads 0 until set.
     */
    @Index(5)
    public int virtualType;

    public String getFolderId()
    {
        return folderId;
    }

    public void setFolderId(String folderId)
    {
        this.folderId = folderId;
    }

    public String getFolderName()
    {
        return folderName;
    }

    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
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
     * The stored list itself, not a copy; null if the folder was given no apps.
     */
    public List<TAppResource> getVirtualApps()
    {
        return virtualApps;
    }

    public void setVirtualApps(List<TAppResource> virtualApps)
    {
        this.virtualApps = virtualApps;
    }

    public int getVirtualType()
    {
        return virtualType;
    }

    public void setVirtualType(int virtualType)
    {
        this.virtualType = virtualType;
    }

}
