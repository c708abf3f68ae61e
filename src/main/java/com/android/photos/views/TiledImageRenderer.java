package com.android.photos.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a large image from square tiles: the preview when it is sharp enough for the scale shown,
 * else the tiles of the matching level over it. Level L tiles hold every 2^L-th pixel.
 */
public class TiledImageRenderer {

    /** An image that hands out a small preview and tiles of itself. */
    public static interface TileSource {
        int getTileSize();

        int getImageWidth();

        int getImageHeight();

        /** Degrees clockwise the image is turned to stand upright. */
        int getRotation();

        Bitmap getPreview();

        /** The tile whose top-left image pixel is (x, y), at the given level. */
        Bitmap getTile(int level, int x, int y);
    }

    /**
     * Without sizeOf, LruCache counts entries, so this holds 48 tiles of any mix of levels.
     */
    private static final int MAX_CACHED_TILES = 48;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final LruCache<String, Bitmap> mTiles = new LruCache<String, Bitmap>(MAX_CACHED_TILES);
    private TileSource mModel;

    public void setModel(TileSource model) {
        mModel = model;
        // Keys name only level and position, so tiles of the previous model would be drawn for the
        // new one.
        mTiles.evictAll();
    }

    /** imageToView maps image pixels onto the canvas; scale is canvas pixels per image pixel. */
    public void draw(Canvas canvas, Matrix imageToView, float scale) {
        if (mModel == null) {
            return;
        }
        Bitmap preview = mModel.getPreview();
        if (preview != null) {
            Matrix m = new Matrix(imageToView);
            // Stretches the preview over the full image size so imageToView applies to it
            // unchanged.
            m.preScale(mModel.getImageWidth() / (float) preview.getWidth(),
                    mModel.getImageHeight() / (float) preview.getHeight());
            canvas.drawBitmap(preview, m, mPaint);
            // The preview is enough when it has at least as many pixels across as the canvas
            // shows. An image 4000 wide at scale 0.2 fills 800 canvas pixels, and a 1000-pixel
            // preview covers that. Otherwise tiles go over it, and any missing tile leaves the
            // preview showing.
            if (preview.getWidth() >= mModel.getImageWidth() * scale) {
                return;
            }
        }
        int level = getLevel(scale);
        for (Point tile : getVisibleTiles(mModel, canvas.getWidth(), canvas.getHeight(),
                imageToView, level)) {
            // The level is part of the key, so tiles at the same position on different levels stay
            // apart.
            String key = level + "/" + tile.x + "/" + tile.y;
            Bitmap bitmap = mTiles.get(key);
            if (bitmap == null) {
                bitmap = mModel.getTile(level, tile.x, tile.y);
                if (bitmap == null) {
                    continue;
                }
                mTiles.put(key, bitmap);
            }
            Matrix m = new Matrix(imageToView);
            m.preTranslate(tile.x, tile.y);
            // Each tile pixel covers 2^level image pixels.
            m.preScale(1 << level, 1 << level);
            canvas.drawBitmap(bitmap, m, mPaint);
        }
    }

    /** The coarsest level whose pixels are still no larger than the canvas's. */
    static int getLevel(float scale) {
        int level = 0;
        // For scale 0.3 the level is 1: 2 × 0.3 ≤ 1, but 4 × 0.3 > 1.
        while ((1 << (level + 1)) * scale <= 1) {
            level++;
        }
        return level;
    }

    /** Top-left image pixels of the tiles the canvas shows, row by row from the top left. */
    static List<Point> getVisibleTiles(TileSource model, int width, int height,
            Matrix imageToView, int level) {
        List<Point> tiles = new ArrayList<Point>();
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        RectF visible = new RectF(0, 0, width, height);
        // mapRect gives the bounding box, so a rotated view may list tiles lying outside the
        // canvas.
        viewToImage.mapRect(visible);
        if (!visible.intersect(0, 0, model.getImageWidth(), model.getImageHeight())) {
            return tiles;
        }
        int span = model.getTileSize() << level;
        // The cast binds before the division. Since top is at least 0 after intersect, this rounds
        // down to a multiple of span: top 1500 with span 1024 starts at 1024.
        for (int y = (int) visible.top / span * span; y < visible.bottom; y += span) {
            for (int x = (int) visible.left / span * span; x < visible.right; x += span) {
                tiles.add(new Point(x, y));
            }
        }
        return tiles;
    }
}
