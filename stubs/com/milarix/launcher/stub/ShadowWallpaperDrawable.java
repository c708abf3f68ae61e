package com.milarix.launcher.stub;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Stand-in for the device's wallpaper service (registered in robolectric.properties):
 * Robolectric keeps the wallpaper set through WallpaperManager but does not hand it back from
 * getDrawable(). This does, and like a device gives a plain screen-sized default before any is set.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperDrawable extends ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
        // With none set this gives dark grey; Android gives its built-in default wallpaper.
        if (bitmap == null) {
            DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources()
                    .getDisplayMetrics();
            bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
        }
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }
}
