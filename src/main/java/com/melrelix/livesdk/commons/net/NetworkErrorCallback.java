/*
 * Error callback that also reports a missing network connection separately.
 */
package com.melrelix.livesdk.commons.net;

/**
 * 网络错误回调
 * 
 */
public interface NetworkErrorCallback extends ErrorCallback {

	public void onNoNetwork();
	
}
