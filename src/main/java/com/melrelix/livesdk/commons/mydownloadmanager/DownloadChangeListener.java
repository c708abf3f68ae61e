/*
 * Single callback carrying a product key and ids together with an operation flag and a control
 * value.
 */
package com.melrelix.livesdk.commons.mydownloadmanager;

public interface DownloadChangeListener {
	public void onChange(String modelGoKey, long productId, boolean op, int control, long downloadId, long activeId);
}
