/*
 * Wraps one widget slot: an id, an int type and five nested entry references for app, wallpaper,
 * theme, web and TLockerResource. Nothing here links the type to which reference is filled, so
 * several or none may be set at once, and a reader must check for null on each. Accessors only
 * read or write the fields, and nested objects are kept by reference.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TWidgetResource
{
    @Index(1)
    public String resourceId;
    /**
     * The only plain value beside the id; unset reads 0, and it is not checked against the nested
     * fields.
     */
    @Index(2)
    public int type;
    @Index(3)
    public TAppResource appResource;
    @Index(4)
    public TWallpaperResource wallpaperResource;
    @Index(5)
    public TThemeResource themeResource;
    @Index(6)
    public TWebResource webResource;
    @Index(7)
    public TLockerResource lockerResource;

    public String getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Returns the nested object itself; edits to it change this widget's entry too.
     */
    public TAppResource getAppResource()
    {
        return appResource;
    }

    public void setAppResource(TAppResource appResource)
    {
        this.appResource = appResource;
    }

    public TWallpaperResource getWallpaperResource()
    {
        return wallpaperResource;
    }

    public void setWallpaperResource(TWallpaperResource wallpaperResource)
    {
        this.wallpaperResource = wallpaperResource;
    }

    public TThemeResource getThemeResource()
    {
        return themeResource;
    }

    public void setThemeResource(TThemeResource themeResource)
    {
        this.themeResource = themeResource;
    }

    public TWebResource getWebResource()
    {
        return webResource;
    }

    public void setWebResource(TWebResource webResource)
    {
        this.webResource = webResource;
    }

    /**
     * Stored and returned by reference like the other nested entries; null unless set.
     */
    public TLockerResource getLockerResource()
    {
        return lockerResource;
    }

    public void setLockerResource(TLockerResource lockerResource)
    {
        this.lockerResource = lockerResource;
    }

}
