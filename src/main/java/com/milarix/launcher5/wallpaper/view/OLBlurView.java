/*
 * Frame layout that sets a bitmap built from the system wallpaper as the background of its
 * blur_img child. Setup happens in onFinishInflate, and only when the wallpaper-blur option is on.
 * setWallpaper builds the bitmap at the screen size once and then reuses it. wallpaperChanged
 * recycles the cached bitmap, so the next setWallpaper builds a fresh one.
 */
package com.milarix.launcher5.wallpaper.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.utils.OLBitmapUtils;
import com.milarix.launcher5.utils.OLUtils;

public class OLBlurView extends FrameLayout
{

    private ImageView mBlurImg;

    private Bitmap mCropBitmap;

    private WallpaperManager mWallpaperManager;

    private int mScreenWidth;

    private int mScreenHeight;

    public OLBlurView(Context context)
    {
        this(context, null);
    }

    public OLBlurView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // With blur off, mBlurImg and mWallpaperManager stay null, and setWallpaper then returns
        // without doing anything.
        if (!OLOpenConfigManager.getEnableWallpaperBlur(getContext()))
        {
            return;
        }

        mBlurImg = (ImageView) findViewById(OLR.id.blur_img);

        mWallpaperManager = WallpaperManager.getInstance(getContext());

        // Index 0 is used as width and index 1 as height for the wallpaper bitmap.
        int screenSize[] = OLUtils.getScreenSize(getContext());
        mScreenWidth = screenSize[0];
        mScreenHeight = screenSize[1];
    }

    public void setWallpaper()
    {
        if (mBlurImg == null || mWallpaperManager == null)
            return;

        // The bitmap is built only on the first call or after wallpaperChanged has cleared or
        // recycled it; otherwise the current background stays.
        if (mCropBitmap == null || mCropBitmap.isRecycled())
        {
            Drawable wallpaperDrawable = mWallpaperManager.getDrawable();
            mCropBitmap = OLBitmapUtils.createWallpaperBitmap(wallpaperDrawable, mScreenWidth, mScreenHeight);
            mBlurImg.setBackground(new BitmapDrawable(getContext().getResources(), mCropBitmap));
        }
    }

    public void wallpaperChanged()
    {
        if (mCropBitmap != null && !mCropBitmap.isRecycled())
        {
            mCropBitmap.recycle();
        }

        // Dropping the reference forces the next setWallpaper to rebuild from the current system
        // wallpaper.
        mCropBitmap = null;
    }
}
