/*
 * Adapts the generic DownloadController to a single wallpaper. init binds the wallpaper and a
 * DownloadView and reuses any download already registered for the wallpaper's URL. The overridden
 * hooks answer the base class through WallpaperManager: starting a download, applying the finished
 * wallpaper, supplying button labels and reporting progress. init must run before any hook,
 * because every hook reads mWallpaper.
 */
package com.melrelix.livesdk.modules.wallpaper;

import android.content.Context;
import android.os.Handler;

import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadController;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadView;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ResourceUtils;

public class WallpaperDownloadControll extends DownloadController {

	private Wallpaper mWallpaper;
	/**
	 * Records the id of the wallpaper whose download was last requested; an empty string means no
	 * request since the last init.
	 */
	private String mWallpaperID = "";

	public WallpaperDownloadControll(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected void beforeDownload() {
		// A repeated tap on the same wallpaper does not start a second download; the id is
		// recorded before the request and cleared when the screen binds the controller again.
		if (!mWallpaper.getStrId().equals(mWallpaperID)) {
			mWallpaperID = mWallpaper.getStrId();
			mDownloadView.showProgress(0L, mWallpaper.getLongSize());
			// A null id leaves mDownloadId unchanged and skips startDownload, but the id is
			// already recorded, so further taps do nothing until init runs again.
			Long downloadID = WallpaperManager.getInstance(mContext).downloadWallpaper(mWallpaper);
			if (downloadID != null) {
				mDownloadId = downloadID;
				startDownload();
			}
			StatManager.getInstance().onAction(0,
					WallpaperActionConstants.ACTION_LOG_3807, mWallpaper.getResIdAndTid(), 0, "");
			
		}

	}

	@Override
	protected void onFinishClick() {
		// Tapping the finished button applies the downloaded wallpaper and logs the apply event.
		WallpaperManager.getInstance(mContext).applyWallpaper(mWallpaper, true);
		StatManager.getInstance().onAction(0,
                WallpaperActionConstants.ACTION_LOG_3808, mWallpaper.getResIdAndTid(), 0, "2");
	}


	@Override
	protected String getNormalString() {
		return ResourceUtils.getString(mContext, "nq_label_download");
	}


	@Override
	protected String getFinishString() {
		return ResourceUtils.getString(mContext, "nq_label_use");
	}
	

	@Override
	protected void getStateByChild(DownloadState state) {
	    // The button state is copied field by field from WallpaperManager's status for this
	    // wallpaper.
	    WallpaperManager.WallpaperStatus status = WallpaperManager.getInstance(mContext).getStatus(mWallpaper);
		state.status = status.statusCode;
		state.downloadedBytes = status.downloadedBytes;
		state.totalBytes = status.totalBytes;
	}

	public void init(Wallpaper wallpaper, DownloadView mDownloadView) {
		mWallpaper = wallpaper;
		// Clearing the recorded id lets the next tap start a download again.
		mWallpaperID = "";
		Long downloadID = MyDownloadManager.getInstance(mContext).getDownloadIdByUrl(
				mWallpaper.getStrWallpaperUrl());
		if (downloadID != null) {
			mDownloadId = downloadID;
		}
		// The base init runs last, so it sees the download id looked up above.
		super.init(mDownloadView);

	}

}
