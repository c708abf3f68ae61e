/*
 * Stand-in for the maker's renamed copy of the support library's ViewPager: support-v4 r7's
 * ViewPager plus the PageTransformer hook of later releases, which one caller uses.
 */
package android.support.v4.lqsoft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewPager extends android.support.v4.view.ViewPager {

	/**
	 * Called for each page as it scrolls; position is the page's offset from the centre in page
	 * widths: 0 centred, -1 one page to the left, 1 one to the right.
	 */
	public interface PageTransformer {
		void transformPage(View page, float position);
	}

	private PageTransformer mPageTransformer;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * reverseDrawingOrder is accepted for the callers' signature; pages keep their drawing order.
	 */
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		mPageTransformer = transformer;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		if (mPageTransformer == null || width <= 0) {
			return;
		}
		// Decor views reach the transformer too; the support library's ViewPager skips them.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float pagePosition = (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) width;
			mPageTransformer.transformPage(child, pagePosition);
		}
	}
}
