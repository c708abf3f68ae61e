package com.melrelix.livesdk.commons.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading bar: a block that moves across the view and back while loading.
 */
public class MoveBackView extends View {

	/**
	 * Milliseconds for one trip across and back.
	 */
	private static final long PERIOD = 1200;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mLoading;
	private boolean mReverse;
	private long mStart;

	public MoveBackView(Context context) {
		this(context, null);
	}

	public MoveBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xff2196f3);
	}

	/**
	 * Shows the view and starts the block; with reverse it starts from the right edge.
	 */
	public void startLoading(boolean reverse) {
		mReverse = reverse;
		mLoading = true;
		mStart = System.currentTimeMillis();
		setVisibility(VISIBLE);
		invalidate();
	}

	/**
	 * Stops the block and hides the view.
	 */
	public void stopLoading() {
		mLoading = false;
		setVisibility(GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mLoading) {
			return;
		}
		int width = getWidth();
		int block = width / 4;
		// Fraction of the current period, from 0 to below 1; 300 ms in gives 0.25.
		float t = ((System.currentTimeMillis() - mStart) % PERIOD) / (float) PERIOD;
		// Triangle wave: t 0.25 and t 0.75 both give phase 0.5, going out and coming back.
		float phase = t < 0.5f ? t * 2 : (1 - t) * 2;
		if (mReverse) {
			phase = 1 - phase;
		}
		// With width 400 the block is 100 and left runs from 0 to 300, so it never leaves the
		// view.
		float left = phase * (width - block);
		canvas.drawRect(left, 0, left + block, getHeight(), mPaint);
		// Redraws about every 16 ms; the chain ends at the first onDraw after stopLoading().
		postInvalidateDelayed(16);
	}
}
