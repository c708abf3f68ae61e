/*
 * Draws a flag bitmap scaled to the view's size, with a number written across it at a 45 degree
 * upward slant. Bitmaps and paints are rebuilt in every onMeasure, so onDraw relies on a measure
 * pass having run first. setPoint stores the number and asks for a redraw.
 */
package com.melrelix.livesdk.commons.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melrelix.livesdk.utils.ResourceUtils;

public class PointFlagView extends View {

	private Bitmap flagBitmap;
	private Paint bitmapPaint;
	private int point;
	private int measuredWidth;
	private int measuredHeight;
	private Paint textPaint;

	public PointFlagView(Context context) {
		super(context);
	}

	public PointFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PointFlagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		initBitmaps();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(flagBitmap, 0, 0, bitmapPaint);
		// For a 200x200 view: shift by (50, 50), rotate -45 degrees about (50, 50), width = 100 *
		// 0.7 = 70, text size 56, text drawn at (25, 28) in the rotated frame.
		canvas.translate(measuredWidth / 4, measuredHeight / 4);
		canvas.rotate(-45.0f, measuredWidth / 4, measuredHeight / 4);
		// measuredWidth / 2 is integer division, done before the double math.
		int width = (int) ((double) (measuredWidth / 2) * 0.7);
		int textsize = (int) ((double) width * 0.8);
		textPaint.setTextSize(textsize);
		canvas.drawText(String.valueOf(point),
				(int) ((double) textsize * 0.45),
				(int) ((double) textsize * 0.5), textPaint);
	}

	public void setPoint(int type) {
		this.point = type;
		invalidate();
	}

	private void initBitmaps() {
		// The drawable is looked up by name through ResourceUtils and decoded again on each
		// measure.
		flagBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtils.getDrawableId(getContext(), "nq_bg_label"));
		// Passing false scales without filtering, using nearest-neighbour sampling.
		flagBitmap = Bitmap.createScaledBitmap(flagBitmap, measuredWidth,
				measuredHeight, false);
		bitmapPaint = new Paint();
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
	}
}
