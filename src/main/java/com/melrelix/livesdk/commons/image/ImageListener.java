/*
 * Receives an image request's result: getImageSucc with the requested URL and drawable, or onErr.
 */
package com.melrelix.livesdk.commons.image;

import android.graphics.drawable.BitmapDrawable;

import com.melrelix.livesdk.commons.net.ErrorCallback;

/**
 * Callback for an image request.
 */
public interface ImageListener extends ErrorCallback {
	
	public void getImageSucc(String url, BitmapDrawable bitmap);
}
