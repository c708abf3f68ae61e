package com.android.launcher5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

/**
 * The picture of the dragged item, over everything in the drag layer; it follows the touch.
 */
public class DragView extends View {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int mRegistrationX;
    private final int mRegistrationY;
    private final DragLayer mDragLayer;
    private boolean mHasDrawn = false;

    /** The registration point is where the touch sits within the bitmap. */
    public DragView(Launcher launcher, Bitmap bitmap, int registrationX, int registrationY) {
        super(launcher);
        mDragLayer = launcher.getDragLayer();
        mBitmap = bitmap;
        mRegistrationX = registrationX;
        mRegistrationY = registrationY;
        // Measured at once so getMeasuredWidth and getMeasuredHeight give the bitmap's size even
        // before the first layout, as getViewRectRelativeToSelf reads them.
        measure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turns true at the first draw and never goes back to false.
        mHasDrawn = true;
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    /** The part of the picture that shows the item: all of it. */
    public Rect getDragRegion() {
        return new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }

    public boolean hasDrawn() {
        return mHasDrawn;
    }

    /** Tints the picture, e.g. over a drop target; 0 takes the tint off. */
    public void setColor(int color) {
        // SRC_ATOP tints only where the picture has pixels, keeping its shape and alpha.
        mPaint.setColorFilter(color != 0 ? new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP) : null);
        invalidate();
    }

    /** Adds the view to the drag layer under the touch. */
    public void show(int touchX, int touchY) {
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(mBitmap.getWidth(), mBitmap.getHeight());
        // With x and y left at 0, the view sits at the layer's top left and move() places it by
        // translation alone.
        lp.customPosition = true;
        setLayoutParams(lp);
        mDragLayer.addView(this);
        move(touchX, touchY);
    }

    /** Moves the view so the registration point sits under the touch. */
    void move(int touchX, int touchY) {
        // Example: touch (120, 80) and registration (20, 30) put the view at (100, 50).
        setTranslationX(touchX - mRegistrationX);
        setTranslationY(touchY - mRegistrationY);
    }

    void remove() {
        // Does nothing if the view is not in a parent, so it may be called more than once.
        if (getParent() != null) {
            mDragLayer.removeView(this);
        }
    }
}
