package com.melrelix.livesdk.commons.ui;

import android.graphics.drawable.Drawable;

/**
 * Told when an AsyncImageView has shown its loaded image.
 */
public interface LoadCallback {

	/**
	 * Called on the posted Runnable, only for the current request, with the shown bitmap.
	 */
	void loadComplete(Drawable drawable);
}
