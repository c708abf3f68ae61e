/*
 * Root layout that hands the bottom system-window inset to the hosting OLWallpaperPickerActivity,
 * which uses it as the wallpaper strip's vertical offset.
 */
package com.milarix.launcher5.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class OLWallpaperRootView extends RelativeLayout
{
    private final OLWallpaperPickerActivity activity;

    public OLWallpaperRootView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflation needs an OLWallpaperPickerActivity as the context; any other context throws
        // ClassCastException here.
        activity = (OLWallpaperPickerActivity) context;
    }

    public OLWallpaperRootView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        activity = (OLWallpaperPickerActivity) context;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets)
    {
        activity.setWallpaperStripYOffset(insets.bottom);
        // Returning true marks the insets as consumed, so they are not passed further.
        return true;
    }
}
