/*
 * Response for virtual folders: a display count, two int operation codes for folders and for apps,
 * and the list of folders. Nothing ties the count to the list length, so a count of 3 with a
 * five-folder list is accepted as is.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TVirtualFolderAppResp
{
    /** 显示的虚拟应用数量 */
    @Index(1)
    public int showCount;

    /** 虚拟文件夹操作 */
    @Index(2)
    public int folderIsOpr;

    /** 虚拟应用操作 */
    @Index(3)
    public int resourceIsOpr;

    /** 虚拟文件夹资源列表 */
    @Index(4)
    public List<TVirtualFolder> virtualFolderResources;

    /**
     * Reads 0 if never set, which would show no apps if taken literally.
     */
    public int getShowCount()
    {
        return showCount;
    }

    public void setShowCount(int showCount)
    {
        this.showCount = showCount;
    }

    /**
     * Bare int codes; any value is accepted and unset reads 0.
     */
    public int getFolderIsOpr()
    {
        return folderIsOpr;
    }

    public void setFolderIsOpr(int folderIsOpr)
    {
        this.folderIsOpr = folderIsOpr;
    }

    public int getResourceIsOpr()
    {
        return resourceIsOpr;
    }

    public void setResourceIsOpr(int resourceIsOpr)
    {
        this.resourceIsOpr = resourceIsOpr;
    }

    /**
     * The stored list itself, not a copy; null when unset.
     */
    public List<TVirtualFolder> getVirtualFolderResources()
    {
        return virtualFolderResources;
    }

    public void setVirtualFolderResources(List<TVirtualFolder> virtualFolderResources)
    {
        this.virtualFolderResources = virtualFolderResources;
    }

}
