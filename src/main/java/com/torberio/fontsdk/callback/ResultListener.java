package com.torberio.fontsdk.callback;

/**
 * Receives a cache's result on the thread that made the cache.
 */
public interface ResultListener {

	/**
	 * From FontSdk.getFontList, data is a List of FontInfo.
	 */
	void onSuccess(Object data);

	void onErr(String msg);
}
