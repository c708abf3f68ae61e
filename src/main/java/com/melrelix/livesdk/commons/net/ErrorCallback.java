/*
 * Callback with a single no-argument hook for reporting a failure.
 */
package com.melrelix.livesdk.commons.net;

/**
 * 错误回调
 * 
 */
public interface ErrorCallback {

	public void onErr();
	
}
