/*
 * Counts how many caches and how many views hold this drawable, and recycles the underlying bitmap
 * once both counts fall to zero or below, but only if the drawable has been displayed at least
 * once.
 */
package com.melrelix.livesdk.commons.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.melrelix.livesdk.commons.log.Log2;

/**
 * 缓存管理,通过引用计数实现对bitmap的回收
 */
public class ReferenceCountedBitmapDrawable extends BitmapDrawable {
	private int cacheCount = 0;
	private int displayCount = 0;
	/**
	 * Once set to true it never goes back to false, so a bitmap that was only cached and never
	 * shown is not recycled when it leaves the cache.
	 */
	private boolean wasDisplayed;

	public ReferenceCountedBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public void setDisplayed(boolean isDisplayed) {
		synchronized (this) {
			if (isDisplayed) {
				displayCount++;
				wasDisplayed = true;
			} else {
				displayCount--;
			}
		}
		recycleIfUnused();
	}

	public void setCached(boolean isCached) {
		synchronized (this) {
			if (isCached) {
				cacheCount++;
			} else {
				cacheCount--;
			}
		}
		recycleIfUnused();
	}

	private synchronized void recycleIfUnused() {
		if (cacheCount <= 0 && displayCount <= 0 && wasDisplayed
				&& hasValidBitmap()) {
			Log2.debug("No longer being used or cached so recycling. "
					+ toString());
			getBitmap().recycle();
		}
	}

	private synchronized boolean hasValidBitmap() {
		Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}
}
