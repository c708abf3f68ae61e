/*
 * Holds one wallpaper group: its name, publish time, text colour string and description, the
 * wallpapers in display order, and an ad flag. It is built either empty, for filling through
 * setters, or from a TNewWallpaperGroup. In the second case every TWallpaperResource becomes a
 * Wallpaper made with the application context.
 */
package com.melrelix.livesdk.modules.wallpaper;

import com.nq.interfaces.launcher.TNewWallpaperGroup;
import com.nq.interfaces.launcher.TWallpaperResource;
import com.melrelix.livesdk.commons.AppContext;

import java.util.ArrayList;
import java.util.List;

public class WallpaperGroup {
    private String groupName;
    private long publishtime;
    private String textcolor;
    private String groupDesc;
    /**
     * Starts as an empty list, so a group built with the no-argument constructor returns a
     * non-null list until setList replaces the reference.
     */
    private List<Wallpaper> list = new ArrayList<Wallpaper>();
    /**
     * Stays false unless setIsAdWallpaper is called; WallpaperFragment's adapter reads it to pick
     * the view type.
     */
    private boolean isAdWallpaper = false;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public List<Wallpaper> getList() {
        return list;
    }

    public void setList(List<Wallpaper> list) {
        this.list = list;
    }

    /**
     * Copies the header fields, then appends one Wallpaper per resource in the source order. The
     * for-each loop requires getWallpapers to return a non-null list.
     */
    public WallpaperGroup(TNewWallpaperGroup tMarkWallpaper) {
        this.groupName = tMarkWallpaper.getWallpaperMarkName();
        this.publishtime = tMarkWallpaper.getPublishDate();
        this.textcolor = tMarkWallpaper.getColor();
        this.groupDesc = tMarkWallpaper.getWallpaperMarkDesc();
        List<TWallpaperResource> wallpapers = tMarkWallpaper.getWallpapers();
        for (TWallpaperResource resource : wallpapers) {

            Wallpaper wallpaper = new Wallpaper(resource, AppContext.getContext());
            this.list.add(wallpaper);
        }
    }

    public WallpaperGroup() {
    }

    public boolean isAdWallpaper() {
        return isAdWallpaper;
    }

    public void setIsAdWallpaper(boolean isAdWallpaper) {
        this.isAdWallpaper = isAdWallpaper;
    }

}
