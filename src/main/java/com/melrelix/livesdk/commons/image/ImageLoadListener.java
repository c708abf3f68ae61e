/*
 * Callback receiving a decoded Bitmap on completion, or an error through ErrorCallback.
 */
package com.melrelix.livesdk.commons.image;

import android.graphics.Bitmap;

import com.melrelix.livesdk.commons.net.ErrorCallback;

public interface ImageLoadListener extends ErrorCallback {
	public void onLoadComplete(Bitmap bitmap);
}
