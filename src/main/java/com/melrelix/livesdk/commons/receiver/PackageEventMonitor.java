/*
 * Turns three system signals into event-bus posts: an app being installed, a DownloadManager
 * download finishing, and any change under the download table's content URI. The one instance
 * built by getInstance registers a receiver or observer for each signal in its constructor. Every
 * callback only posts an event object and leaves all handling to subscribers.
 */
package com.melrelix.livesdk.commons.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;

/**
 * 1.用来监听app安装、下载完成和下载表内容变化.
 *
 */
public class PackageEventMonitor {
    /**
     * Created on the first getInstance call and never reset, so the listeners are registered only
     * once.
     */
    private static PackageEventMonitor instance;
    private Context context;

    private PackageEventMonitor(Context context) {
        this.context = context;

        PackageAddedReceiver mReceiver = new PackageAddedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        this.context.registerReceiver(mReceiver, filter);

        DownloadCompleteReceiver mDownloadReceiver = new DownloadCompleteReceiver();
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        this.context.registerReceiver(mDownloadReceiver, downloadFilter);

        // new Handler() binds to the calling thread's Looper, so onChange runs on that thread.
        DownloadTableObserver observer = new DownloadTableObserver(new Handler());
        // true also reports changes to URIs below DownloadTable.DOWNLOAD_URI, such as single rows.
        this.context.getContentResolver().registerContentObserver(DownloadTable.DOWNLOAD_URI, true, observer);
    }

    /**
     * Synchronized so that concurrent first calls cannot build and register twice; later calls
     * ignore their context argument.
     */
    public static synchronized PackageEventMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PackageEventMonitor(context);
        }
        return instance;
    }

    private class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // strip the "package:" prefix from the data URI
            String packageName = intent.getDataString().substring(8);
            // For example, package:com.example.app yields com.example.app.
            EventBus.getDefault().post(new PackageAddedEvent(packageName));
        }
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Yields -1 when the intent carries no download id extra.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.d("ReceiverDebug", "StoreReceiver MyDownloadReceiver:" + reference);
            // Each completed id is posted twice, first as a reference event and then as a complete
            // event.
            EventBus.getDefault().post(new DownloadReferenceEvent(reference));
            EventBus.getDefault().post(new DownloadCompleteEvent(reference));
        }
    }

    private class DownloadTableObserver extends ContentObserver {

        public DownloadTableObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // selfChange is ignored and the event carries no URI, so subscribers only learn that
            // something in the table changed.
            EventBus.getDefault().post(new ContentChangedEvent());
        }
    }

    public static class DownloadReferenceEvent {
        public long reference;

        public DownloadReferenceEvent(long reference) {
            super();
            this.reference = reference;
        }

    }

    public static class PackageAddedEvent {
        private String packageName;

        public PackageAddedEvent(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * A marker event with no data; its type alone signals a download table change.
     */
    public static class ContentChangedEvent {

    }
}
