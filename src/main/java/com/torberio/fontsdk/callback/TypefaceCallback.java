package com.torberio.fontsdk.callback;

import android.graphics.Typeface;

/**
 * Receives a loaded typeface, or the reason it failed, on the main thread.
 */
public interface TypefaceCallback {

	void onSuccess(String fontId, Typeface typeface);

	/**
	 * Called instead of onSuccess whenever the message's what is not 0.
	 */
	void onErr(String fontId, String errorMsg);
}
