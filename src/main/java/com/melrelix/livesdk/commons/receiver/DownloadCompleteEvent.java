/*
 * Holds the system download id that PackageEventMonitor posts when a download finishes.
 */
package com.melrelix.livesdk.commons.receiver;

public class DownloadCompleteEvent {

    public long downloadId;

    public DownloadCompleteEvent(long downLoadId) {
        super();
        this.downloadId = downLoadId;
    }

    public long getDownloadId() {
        return downloadId;
    }
}
