/*
 * Callback for a feedback upload, adding a success hook to ErrorCallback.
 */
package com.melrelix.livesdk.modules.feedback;

import com.melrelix.livesdk.commons.net.ErrorCallback;

//意见反馈数据回调借口
public interface FeedBackListener extends ErrorCallback{

	public void feedbackSucc();
}
