/*
 * Receives a download's result bytes, receive progress and content length.
 */
package com.melrelix.livesdk.utils;

public interface DownloadCallback {
    public void onHttpResult(int requestId, byte[] data);

    public void onRecvProgress(byte[] url, int recvBytes);

    public void onContentLength(long contentLength);
}
