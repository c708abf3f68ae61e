package com.android.launcher5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.photos.views.TiledImageRenderer;
import com.android.photos.views.TiledImageRenderer.TileSource;

/**
 * Shows a tile source upright, filling the view; a drag pans it and a pinch zooms it, never
 * showing past its edges. getCrop() is the part shown, in the upright picture's pixels.
 */
public class CropView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    public interface TouchCallback {
        void onTouchDown();

        void onTap();

        void onTouchUp();
    }

    private final TiledImageRenderer mRenderer = new TiledImageRenderer();
    private final ScaleGestureDetector mScaleGestureDetector;
    private TileSource mSource;
    private TouchCallback mTouchCallback;
    // View pixels per picture pixel, and the upright picture's point at the view's centre.
    private float mScale;
    private float mCenterX, mCenterY;
    private float mLastX, mLastY;
    private float mDownX, mDownY;
    private long mTouchDownTime;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setTileSource(TileSource source, Runnable isReadyCallback) {
        mSource = source;
        mRenderer.setModel(source);
        Point size = getSourceDimensions();
        mCenterX = size.x / 2f;
        mCenterY = size.y / 2f;
        // Zero makes the next fit() start from the cover scale for this source.
        mScale = 0;
        invalidate();
        // Runs at once, on the caller's thread.
        if (isReadyCallback != null) {
            isReadyCallback.run();
        }
    }

    public void setTouchCallback(TouchCallback cb) {
        mTouchCallback = cb;
    }

    /** The upright picture's size, or null without a source. */
    public Point getSourceDimensions() {
        if (mSource == null) {
            return null;
        }
        // 90 or 270 degrees, negative ones too, swap width and height.
        if (mSource.getRotation() % 180 != 0) {
            return new Point(mSource.getImageHeight(), mSource.getImageWidth());
        }
        return new Point(mSource.getImageWidth(), mSource.getImageHeight());
    }

    /** The part shown, in the upright picture's pixels; null before it is shown. */
    public RectF getCrop() {
        fit();
        if (mScale == 0) {
            return null;
        }
        // Example: a 1080 px wide view at scale 2 shows 270 picture pixels either side of the
        // centre.
        float halfWidth = getWidth() / 2f / mScale;
        float halfHeight = getHeight() / 2f / mScale;
        return new RectF(mCenterX - halfWidth, mCenterY - halfHeight,
                mCenterX + halfWidth, mCenterY + halfHeight);
    }

    /** Keeps the picture covering the view: no smaller than that, centre within reach. */
    private void fit() {
        Point size = getSourceDimensions();
        if (size == null || size.x == 0 || size.y == 0 || getWidth() == 0) {
            return;
        }
        // The cover scale is a floor: a 2000 × 1000 picture in a 1000 × 1000 view needs max(0.5,
        // 1) = 1, however far it was pinched out.
        mScale = Math.max(mScale,
                Math.max(getWidth() / (float) size.x, getHeight() / (float) size.y));
        float halfWidth = getWidth() / 2f / mScale;
        float halfHeight = getHeight() / 2f / mScale;
        // The centre stays at least half a view from each edge, so no space beyond the picture
        // shows.
        mCenterX = Math.max(halfWidth, Math.min(size.x - halfWidth, mCenterX));
        mCenterY = Math.max(halfHeight, Math.min(size.y - halfHeight, mCenterY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size re-fits from the cover scale; the centre is kept and clamped on the next
        // fit().
        mScale = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fit();
        if (mScale == 0) {
            return;
        }
        Matrix imageToView = new Matrix();
        // Rotation is about the origin, so the rotated rect may lie at negative coordinates; the
        // translate below moves its corner back to zero and the centre to the origin before
        // scaling.
        imageToView.setRotate(mSource.getRotation());
        RectF upright = new RectF(0, 0, mSource.getImageWidth(), mSource.getImageHeight());
        imageToView.mapRect(upright);
        imageToView.postTranslate(-upright.left - mCenterX, -upright.top - mCenterY);
        imageToView.postScale(mScale, mScale);
        imageToView.postTranslate(getWidth() / 2f, getHeight() / 2f);
        mRenderer.draw(canvas, imageToView, mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Pan by the focus of the fingers that stay down.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mTouchDownTime = event.getEventTime();
                if (mTouchCallback != null) {
                    mTouchCallback.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Before the first fit the scale is zero, and dividing by it would give infinity.
                if (mScale != 0) {
                    // The picture follows the finger, so the centre moves the other way, in
                    // picture pixels.
                    mCenterX -= (x - mLastX) / mScale;
                    mCenterY -= (y - mLastY) / mScale;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchCallback != null) {
                    float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // A tap moved less than the touch slop and lasted less than the tap timeout.
                    if (Math.hypot(x - mDownX, y - mDownY) < slop && event.getEventTime()
                            - mTouchDownTime < ViewConfiguration.getTapTimeout()) {
                        mTouchCallback.onTap();
                    }
                    mTouchCallback.onTouchUp();
                }
                break;
        }
        // Updated on every event, ACTION_DOWN too, so the first move measures from the touch
        // point.
        mLastX = x;
        mLastY = y;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Pinching out may go below the cover scale; fit() raises it back on the next draw. A
        // scale of zero stays zero.
        mScale *= detector.getScaleFactor();
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
