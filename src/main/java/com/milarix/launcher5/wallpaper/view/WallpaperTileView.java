/*
 * Focusable, clickable thumbnail tile sized from dimension resources, with a foreground overlay
 * and a centre-cropped image child. Callers attach the wallpaper's type, path, URI, tile source
 * and ID, which the view only stores. It keeps two flags, checked and current. Changing either one
 * through its setter or toggle rebuilds the drawable state, and each flag that is set adds
 * state_currentWallpaper.
 */
package com.milarix.launcher5.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.photos.views.TiledImageRenderer;
import com.milarix.launcher5.resources.OLR;

public class WallpaperTileView extends FrameLayout
{
    /**
     * Both flags start false; each flag's setter refreshes the drawable state only when its value
     * changes.
     */
    private boolean mChecked = false;
    private boolean mIsCurrent = false;

    private int mWallpaperType;

    private String mWallpaperPath;

    private Uri mWallpaperUri;

    private TiledImageRenderer.TileSource mTileSource;

    private ImageView imageView;

    private Object mWallpaper;

    private String mCurrentWallpaperID;

    /**
     * Both arrays hold the same attribute, so a checked tile and a current tile produce the same
     * drawable state.
     */
    private static final int[] CHECKED_STATE_SET = {OLR.attr.state_currentWallpaper};
    private static final int[] CURRENT_STATE_SET = {OLR.attr.state_currentWallpaper};

    public WallpaperTileView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        int width = (int) getResources().getDimension(OLR.dimen.wallpaperThumbnailWidth);
        int height = (int) getResources().getDimension(OLR.dimen.wallpaperThumbnailHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        setLayoutParams(params);
        setForeground(getResources().getDrawable(OLR.drawable.ol_wallpaper_tile_fg));
        setFocusable(true);
        setClickable(true);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(imageView, ivParams);

    }

    public Uri getWallpaperUri()
    {
        return mWallpaperUri;
    }

    public void setWallpaperUri(Uri mWallpaperUri)
    {
        this.mWallpaperUri = mWallpaperUri;
    }

    public int getWallpaperType()
    {
        return mWallpaperType;
    }

    public void setWallpaperType(int wallpaperType)
    {
        mWallpaperType = wallpaperType;
    }

    public TiledImageRenderer.TileSource getTileSource()
    {
        return mTileSource;
    }

    public void setTileSource(TiledImageRenderer.TileSource tileSource)
    {
        this.mTileSource = tileSource;
    }

    public void setTileImage(Drawable drawable)
    {
        imageView.setImageDrawable(drawable);
    }

    public void setTileImageBitmap(Bitmap bitmap)
    {
        // Only the bitmap is set; the scale type stays the centre crop chosen in initView unless
        // changed elsewhere.
        imageView.setImageBitmap(bitmap);
    }

    public boolean isChecked()
    {
        return mChecked;
    }

    public String getCurrentWallpaperID()
    {
        return mCurrentWallpaperID;
    }

    public void setCurrentWallpaperID(String currentWallpaperID)
    {
        mCurrentWallpaperID = currentWallpaperID;
    }

    public boolean isCurrent()
    {
        return mIsCurrent;
    }

    public void setIsCurrent(boolean isCurrent)
    {
        if (isCurrent != mIsCurrent)
        {
            mIsCurrent = isCurrent;
            refreshDrawableState();
        }
    }

    /**
     * Skipping unchanged values avoids rebuilding the drawable state for nothing.
     */
    public void setChecked(boolean checked)
    {
        if (checked != mChecked)
        {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public String getWallpaperPath()
    {
        return mWallpaperPath;
    }

    public void setWallpaperPath(String wallpaperPath)
    {
        this.mWallpaperPath = wallpaperPath;
    }

    public Object getWallpaper()
    {
        return mWallpaper;
    }

    public void setWallpaper(Object wallpaper)
    {
        this.mWallpaper = wallpaper;
    }

    public void toggle()
    {
        // Flipping through setChecked makes a toggle refresh the drawable state just as a direct
        // set does.
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Two extra slots are reserved, one for each set that may be merged. When a tile is both
        // checked and current, both merges append, and the same attribute fills both slots.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (isChecked())
        {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        if (isCurrent())
        {
            mergeDrawableStates(drawableState, CURRENT_STATE_SET);
        }
        return drawableState;
    }
}
