/*
 * A fixed-size, focusable, clickable tile that shows a theme preview image under a foreground
 * drawable. It can be marked as current, which adds an extra state to the view's drawable state so
 * that state-aware drawables can react to it. setTileImage accepts only a BitmapDrawable and
 * ignores other drawable types. It hands the bitmap to an inner image view together with a matrix
 * that scales the bitmap to the tile width. The inner view then paints the bitmap itself, using
 * that stored matrix.
 */
package com.milarix.launcher5.theme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milarix.launcher5.resources.OLR;

public class OLThemeTileView extends FrameLayout {
	private CustomImageView imageView;
	private FrameLayout.LayoutParams params;
	
	private boolean mIsCurrent = false;
	/**
	 * Merged into the drawable state only while mIsCurrent is true.
	 */
	private static final int[] CURRENT_STATE_SET = {OLR.attr.state_currentTheme};
	private String mName;
	
	public OLThemeTileView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		int width = (int)getResources().getDimension(OLR.dimen.configCenerIconWidth);
		int height = (int)getResources().getDimension(OLR.dimen.configCenerIconHeight);
		// Kept as a field because drawImageByMatrix reads its width and height to fit the bitmap.
		params = new FrameLayout.LayoutParams(width, height);
		
		setLayoutParams(params); 
		setForeground(getResources().getDrawable(OLR.drawable.ol_theme_tile_fg));
		
		setFocusable(true);
	    setClickable(true);
		
		imageView = new CustomImageView(context);
		LayoutParams imageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(imageView, imageViewParams);
	}

	public void setTileImage(Drawable drawable){
		drawImageByMatrix(drawable);
	}
	
	public boolean isCurrent() {
		return mIsCurrent;
	}

	public void setIsCurrent(boolean isCurrent) {
		// Refreshing only on a real change avoids needless redraws; refreshDrawableState leads to
		// onCreateDrawableState, which adds or drops the current state.
		if(isCurrent != mIsCurrent) {
			this.mIsCurrent = isCurrent;
			refreshDrawableState();
		}
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to append the current-theme
        // state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isCurrent()) {
            mergeDrawableStates(drawableState, CURRENT_STATE_SET);
        }
        return drawableState;
    }

	// Scales the bitmap to the tile width and aligns it to the bottom of the tile.
	private void drawImageByMatrix(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			imageView.setImageBitmap(bitmap);
			
			int dwidth = bitmap.getWidth();
			int dheight = bitmap.getHeight();

			// Example: a 200x300 tile with a 100x100 bitmap gives scale 2 and a scaled height of
			// 200, so dy = (300 - 200) * 0.5 = 50.
			float scale = (float)params.width / (float)dwidth;
			float dy = (params.height - dheight * scale) * 0.5f;

			Matrix mMatrix = new Matrix();
			mMatrix.setScale(scale, scale);
			// The cast applies before doubling, so dy 50 becomes (int)50.5 * 2 = 100, and the
			// image spans 100 to 300. When the scaled image is taller than the tile, dy is
			// negative and the image shifts upward instead.
			mMatrix.postTranslate(0, (int) (dy + 0.5f) * 2);
			imageView.setImageMatrix(mMatrix);
		}
	}

	/**
	 * setImageBitmap only stores the bitmap and never passes it to ImageView, so onDraw paints it
	 * by hand with the copied matrix and draws nothing while no bitmap is set.
	 */
	class CustomImageView extends ImageView {
		private Bitmap mBitmap;
		private Matrix mMatrix = new Matrix();
		public CustomImageView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if(mBitmap != null){
				canvas.drawBitmap(mBitmap, mMatrix, null);
				super.onDraw(canvas);
			}
		}

		@Override
		public void setImageMatrix(Matrix matrix) {
			// Matrix.set copies the values, so later changes to the caller's matrix do not alter
			// what is drawn.
			mMatrix.set(matrix);
			super.setImageMatrix(matrix);
		}

		public Bitmap getImageBitmap(){
			return mBitmap;
		}

		@Override
		public void setImageBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
		}
	}
}
