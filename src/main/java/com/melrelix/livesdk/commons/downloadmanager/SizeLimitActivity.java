package com.melrelix.livesdk.commons.downloadmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melrelix.livesdk.commons.mydownloadmanager.DownloadController;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.utils.ResourceUtils;

/**
 * Tells the user that a download (the intent's data ends in its id) is too large for the operator
 * network: it can wait in the queue for Wi-Fi, or be cancelled.
 */
public class SizeLimitActivity extends Activity implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {

	private long mDownloadId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The download id is the last path segment of the intent's data. For example,
		// …/downloads/42 gives 42.
		mDownloadId = ContentUris.parseId(getIntent().getData());
		// A missing extra counts as Wi-Fi required, which picks the Wi-Fi title.
		boolean isWifiRequired = getIntent().getBooleanExtra("isWifiRequired", true);
		new AlertDialog.Builder(this)
				.setTitle(ResourceUtils.getString(this, isWifiRequired ? "notification_need_wifi_for_size"
						: "dialog_title_queued_body"))
				.setMessage(ResourceUtils.getString(this, "dialog_queued_body"))
				.setPositiveButton(ResourceUtils.getString(this, "button_queue_for_wifi"), this)
				.setNegativeButton(ResourceUtils.getString(this, "button_cancel_download"), this)
				.setOnCancelListener(this)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the negative button cancels: it stops the download and deletes its row. The
		// positive button just closes, leaving the download queued.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			DownloadController.getInstance(this).cancelDownload(mDownloadId);
			getContentResolver().delete(DownloadTable.DOWNLOAD_URI, "downloadId = ?",
					new String[] { String.valueOf(mDownloadId) });
		}
		finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
}
