/*
 * Mutable model for one wallpaper entry that callers fill and read through paired getters and
 * setters. It holds the entry's position, source kind, colour string, URI, file paths, preview
 * bitmap and an untyped wallpaper object, plus flags for selection, long press and whether its
 * view needs redrawing. It has no logic of its own: every setter stores its argument unchecked,
 * and every getter returns the stored field.
 */
package com.milarix.launcher5.wallpaper;

import android.graphics.Bitmap;
import android.net.Uri;

public class OLWallpaperTileItem
{
    /**
     * Values meant for mWallpaperType; setWallpaperType does not check them, so any int is stored.
     */
    public static final int WALLPAPER_TYPE_ONLINE = 101;
    public static final int WALLPAPER_TYPE_LOCAL = 100;
    private int mIndex;
    private int mWallpaperType;
    private String mColorStr;
    private Uri mWallpaperUri;
    private Bitmap mPreviewBitmap;
    /**
     * Untyped payload, so callers must cast it back to the type they stored.
     */
    private Object mWallpaper;
    private String mCurrentWallpaperID;
    /**
     * A new item starts selectable and long-pressable, but unselected and with no pending view
     * refresh.
     */
    private boolean isSelectable = true;
    private boolean isSelected;
    /**
     * Both paths stay null until set, so readers must handle a null return.
     */
    private String previewPath = null;
    private String strWallpaperPath = null;
    private boolean isLongPressable = true;
    private boolean isNeedRefreshItemView = false;
    /**
     * Public and separate from mIndex, with no accessor; it starts at 0 and callers write it
     * directly.
     */
    public int viewIndex = 0;

    private String mName;

    public OLWallpaperTileItem()
    {
        // This matches the default false, so a new item is never selected.
        isSelected = false;
    }

    public int getIndex()
    {
        return mIndex;
    }

    public void setIndex(int mIndex)
    {
        this.mIndex = mIndex;
    }

    public String getColorStr()
    {
        return mColorStr;
    }

    public void setColorStr(String colorStr)
    {
        mColorStr = colorStr;
    }

    public Uri getWallpaperUri()
    {
        return mWallpaperUri;
    }

    public void setWallpaperUri(Uri wallpaperUri)
    {
        mWallpaperUri = wallpaperUri;
    }

    public int getWallpaperType()
    {
        return mWallpaperType;
    }

    public void setWallpaperType(int wallpaperType)
    {
        mWallpaperType = wallpaperType;
    }

    public Object getWallpaper()
    {
        return mWallpaper;
    }

    public void setWallpaper(Object wallpaper)
    {
        mWallpaper = wallpaper;
    }

    public String getCurrentWallpaperID()
    {
        return mCurrentWallpaperID;
    }

    public void setCurrentWallpaperID(String currentWallpaperID)
    {
        mCurrentWallpaperID = currentWallpaperID;
    }

    public boolean isSelectable()
    {
        return isSelectable;
    }

    public void setSelectable(boolean isSelectable)
    {
        this.isSelectable = isSelectable;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public boolean isLongPressable()
    {
        return isLongPressable;
    }

    public void setLongPressable(boolean isLongPressable)
    {
        this.isLongPressable = isLongPressable;
    }

    public boolean isNeedRefreshItemView()
    {
        return isNeedRefreshItemView;
    }

    public void setNeedRefreshItemView(boolean isNeedRefreshItemView)
    {
        this.isNeedRefreshItemView = isNeedRefreshItemView;
    }

    public String getPreviewPath()
    {
        return previewPath;
    }

    public void setPreviewPath(String previewPath)
    {
        this.previewPath = previewPath;
    }

    public String getWallpaperPath()
    {
        return strWallpaperPath;
    }

    public void setWallpaperPath(String wallpaperPath)
    {
        this.strWallpaperPath = wallpaperPath;
    }

    public Bitmap getWallpaperPreviewBitmap()
    {
        return mPreviewBitmap;
    }

    /**
     * Only the reference is kept; the item never recycles or copies the bitmap.
     */
    public void setWallpaperPreviewBitmap(Bitmap bitmap)
    {
        mPreviewBitmap = bitmap;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String mName)
    {
        this.mName = mName;
    }
}
