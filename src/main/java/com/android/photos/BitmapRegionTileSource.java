package com.android.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import com.android.photos.views.TiledImageRenderer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tiles of a picture read from a Uri (decoded region by region) or held as a Bitmap. The preview
 * is a copy no larger than PREVIEW_SIZE on its long side.
 */
public class BitmapRegionTileSource implements TiledImageRenderer.TileSource {
    /**
     * Tag for the warning logged when a picture cannot be read.
     */
    private static final String TAG = "BitmapRegionTileSource";
    private static final int PREVIEW_SIZE = 1024;

    private BitmapRegionDecoder mDecoder;
    private Bitmap mBitmap;
    private Bitmap mPreview;
    private int mWidth;
    private int mHeight;
    private final int mTileSize;
    private final int mRotation;

    public BitmapRegionTileSource(Context context, Uri uri, int tileSize, int rotation) {
        mTileSize = tileSize;
        mRotation = rotation;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                mDecoder = BitmapRegionDecoder.newInstance(in, false);
            } finally {
                in.close();
            }
            mWidth = mDecoder.getWidth();
            mHeight = mDecoder.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Halve until the long side fits; doubling keeps the sample size a power of two. A
            // 4000-pixel side takes inSampleSize 4 and gives a 1000-pixel preview.
            while (Math.max(mWidth, mHeight) / options.inSampleSize > PREVIEW_SIZE) {
                options.inSampleSize *= 2;
            }
            mPreview = mDecoder.decodeRegion(new Rect(0, 0, mWidth, mHeight), options);
        } catch (Exception e) {
            // A picture that cannot be read shows nothing.
            Log.w(TAG, "cannot read " + uri, e);
            // With both mDecoder and mBitmap null, getTile returns null for every tile, and
            // mPreview may be null as well.
            mDecoder = null;
        }
    }

    public BitmapRegionTileSource(Context context, Bitmap bitmap, int tileSize, int rotation) {
        mTileSize = tileSize;
        mRotation = rotation;
        mBitmap = bitmap;
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        // A copy, so that releasing the preview leaves the caller's bitmap alone.
        float scale = Math.min(1f, PREVIEW_SIZE / (float) Math.max(mWidth, mHeight));
        // For 3000 by 2000 the scale is 0.341 and the preview 1024 by 683; small pictures keep
        // scale 1. Math.max keeps a one-pixel-thin side from rounding to 0.
        mPreview = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(mWidth * scale)),
                Math.max(1, Math.round(mHeight * scale)), true);
        // createScaledBitmap may hand back the source itself when the size is unchanged.
        if (mPreview == bitmap) {
            mPreview = bitmap.copy(bitmap.getConfig(), false);
        }
    }

    public int getTileSize() {
        return mTileSize;
    }

    public int getImageWidth() {
        return mWidth;
    }

    public int getImageHeight() {
        return mHeight;
    }

    public int getRotation() {
        return mRotation;
    }

    public Bitmap getPreview() {
        return mPreview;
    }

    public Bitmap getTile(int level, int x, int y) {
        // Level 2 with 256-pixel tiles spans 1024 image pixels, read at every 4th pixel back to
        // about 256.
        int span = mTileSize << level;
        Rect rect = new Rect(x, y, x + span, y + span);
        // Clips tiles on the right and bottom edges; a tile wholly outside the image has nothing
        // to draw.
        if (!rect.intersect(0, 0, mWidth, mHeight)) {
            return null;
        }
        if (mDecoder != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1 << level;
            return mDecoder.decodeRegion(rect, options);
        }
        if (mBitmap == null) {
            return null;
        }
        // Crop at full size, then shrink by 2^level to match what the decoder would give.
        Bitmap region = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(),
                rect.height());
        return Bitmap.createScaledBitmap(region, Math.max(1, rect.width() >> level),
                Math.max(1, rect.height() >> level), true);
    }
}
