/*
 * Group of wallpapers under one mark: a name, a publish time as a long, a display colour string, a
 * description and the list of TWallpaperResource items, each field numbered by @Index.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TNewWallpaperGroup {

    @Index(1)
    public String wallpaperMarkName;

    /**
     * Publish date held as a long; it is 0 when unset.
     */
    @Index(2)
    public long publishDate;

    /**
     * Stored as sent; as the example shows, hex digits may arrive in either letter case, so
     * compare without regard to case.
     */
    @Index(3)
    public String color;  // #FF9900  #ff9900

    @Index(4)
    public String wallpaperMarkDesc;

    /**
     * The list reference is kept as given; null means no list was set, which differs from an empty
     * list.
     */
    @Index(5)
    public List<TWallpaperResource> wallpapers;

    public String getWallpaperMarkName() {
        return wallpaperMarkName;
    }

    public void setWallpaperMarkName(String wallpaperMarkName) {
        this.wallpaperMarkName = wallpaperMarkName;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWallpaperMarkDesc() {
        return wallpaperMarkDesc;
    }

    public void setWallpaperMarkDesc(String wallpaperMarkDesc) {
        this.wallpaperMarkDesc = wallpaperMarkDesc;
    }

    public List<TWallpaperResource> getWallpapers() {
        return wallpapers;
    }

    public void setWallpapers(List<TWallpaperResource> wallpapers) {
        this.wallpapers = wallpapers;
    }
}
