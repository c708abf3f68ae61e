package com.milarix.launcher5.iconfilter;

import android.graphics.drawable.Drawable;

/**
 * AsyncImageView drawable load callback
 */
public interface AsyncImageViewLoadCallback {

	/**
	 * called when drawable load completed
	 */
	public void loadComplete(Drawable result);
}
