/*
 * Focusable, clickable tile sized from dimension resources, with a foreground overlay and a
 * centre-cropped image child that fills it. Callers set the image as a drawable, a bitmap or a
 * background colour. They also attach data describing the shown wallpaper: type, path, URI, tile
 * source, ID, index, colour string and name. The view stores these but does not use them. Its
 * "current" flag adds the state_currentWallpaper drawable state, so state-aware drawables on the
 * tile, such as the foreground, can show which tile is current.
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

public class OLWallpaperTileView extends FrameLayout
{
    private boolean mIsCurrent = false;

    private int mWallpaperType;

    private String mWallpaperPath;

    private Uri mWallpaperUri;

    private TiledImageRenderer.TileSource mTileSource;

    private ImageView imageView;

    private Object mWallpaper;

    private String mCurrentWallpaperID;

    private int mIndex;

    private String mColorStr;

    private String mName;

    /**
     * The drawable state merged in while the tile is marked current.
     */
    private static final int[] CURRENT_STATE_SET = {
            OLR.attr.state_currentWallpaper};

    public OLWallpaperTileView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        // Dimensions are truncated to whole pixels; for example, 72.6 px becomes 72.
        int width = (int) getResources().getDimension(OLR.dimen.configCenerIconWidth);
        int height = (int) getResources().getDimension(OLR.dimen.configCenerIconHeight);
        // These params fix the tile size only if the parent adds the view without passing its own
        // params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        setLayoutParams(params);
        setForeground(getResources().getDrawable(OLR.drawable.ol_wallpaper_tile_fg));
        setFocusable(true);
        setClickable(true);
        // The child is created in the constructor, so every image and colour setter below can use
        // it without a null check.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(imageView, ivParams);

    }

    public int getIndex()
    {
        return mIndex;
    }

    public void setIndex(int index)
    {
        this.mIndex = index;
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
        imageView.setImageBitmap(bitmap);
        // The scale type is set again so a bitmap tile stays centre-cropped, even if the scale
        // type was changed elsewhere.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * This override colours the image child instead of the frame. The colour shows through where
     * the image is empty or transparent, and the frame's own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        imageView.setBackgroundColor(color);
    }

    /**
     * Returns the image child's background drawable, not a colour int, so it pairs with
     * setBackgroundColor above; it is null if no background was set.
     */
    public Drawable getBackgroundColor()
    {
        return imageView.getBackground();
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
        // The drawable state is rebuilt only on a real change, so repeated calls with the same
        // value cost nothing.
        if (isCurrent != mIsCurrent)
        {
            mIsCurrent = isCurrent;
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

    public String getName()
    {
        return mName;
    }

    public void setName(String mName)
    {
        this.mName = mName;
    }

    public String getColorStr()
    {
        return mColorStr;
    }

    public void setColorStr(String colorStr)
    {
        this.mColorStr = colorStr;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // One slot is reserved for the current state; without it, mergeDrawableStates would run
        // past the end of the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isCurrent())
        {
            mergeDrawableStates(drawableState, CURRENT_STATE_SET);
        }
        return drawableState;
    }
}
