/*
 * Holds the icons shown in a widget's dock bar as an ordered list with no repeated entries, plus
 * one optional page indicator icon. Each entry supplies a normal bitmap, a focused bitmap and a
 * click handler. dispose recycles the bitmaps of every entry and of the indicator, so it belongs
 * after the icons are no longer drawn.
 */
package com.milarix.uiengine.backends.android.widget;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class LQWidgetDockBarInfo{
    private ArrayList<IconInfo> icons;
    private IconInfo pageIndicator;

    public interface IconInfo {
        int onClick();
        Bitmap getIcon();
        Bitmap getFocusedIcon();
    }

    public LQWidgetDockBarInfo() {
        icons = new ArrayList<IconInfo>();
        pageIndicator = null;
    }

    /**
     * contains() relies on equals, so adding an entry already in the list leaves the list
     * unchanged and returns false.
     */
    public boolean addIcon(IconInfo info) {
        boolean ret = false;
        if (!icons.contains(info)) {
            ret = icons.add(info);
        }
        return ret;
    }

    public int getIconNum() {
        return icons.size();
    }

    /**
     * An index outside the list gives null rather than an exception: with three icons, index 3 or
     * -1 returns null.
     */
    public IconInfo getIcon(int index) {
        if (index >= 0 && index < icons.size()) {
            return icons.get(index);
        } else {
            return null;
        }
    }

    public void clearAll() {
        icons.clear();
    }

    /**
     * remove icon by index
     * @param index
     * @return
     */
    public boolean removeIcon(int index) {
        // Later icons move down one place, so with icons at 0, 1 and 2, removing 0 puts the old
        // icon 1 at index 0.
        if (index >= 0 && index < icons.size()) {
            icons.remove(index);
            return true;
        } else {
            return false;
        }
    }

    /**
     * get page indicator icon, if not set, null is returned.
     * @return
     */
    public IconInfo getPageIndicator() {
        return pageIndicator;
    }

    /**
     * set page indicator icon
     */
    public void setPageIndicator(IconInfo info){
        pageIndicator = info;
    }

    /**
     * Entries stay in the list after this call, and null bitmaps are skipped by recycleBitmap.
     */
    public void dispose() {
        for(int i=0; i<icons.size(); i++) {
            recycleBitmap(icons.get(i).getIcon());
            recycleBitmap(icons.get(i).getFocusedIcon());
        }
        if(pageIndicator != null) {
            recycleBitmap(pageIndicator.getIcon());
            recycleBitmap(pageIndicator.getFocusedIcon());
        }
    }

    private void recycleBitmap(Bitmap tempBitmap) {
        if (null != tempBitmap && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
    }
}
