/*
 * Drives one app's download button on the points screen, extending DownloadController with the
 * click action, the labels shown and the source of download state. init stores the app and any
 * known download id before handing the view to the base class. beforeDownload picks the action
 * from the app's download action type, then flags the resource with PointsManager. onFinishClick
 * opens an installed app and reports its reward, or installs the downloaded APK.
 */
package com.melrelix.livesdk.modules.points;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadController;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadView;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.PackageUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

public class PointDownloadController extends DownloadController {

	private App mApp;
	
	public PointDownloadController(Context context, Handler handler) {
		super(context, handler);
		
	}

	@Override
	protected void beforeDownload() {
		StatManager.getInstance().onAction(1, "3907", mApp.getResIdAndTid(), 1,mApp.getStrPackageName()+"_Get credits");
		// Type 2 downloads through AppManager and keeps the id; type 1 goes through GpJumpHelper;
		// type 3 opens the app URL only when it is non-empty. Other types are only logged and
		// flagged.
		if (mApp.getIntDownloadActionType() == 2) {
			mDownloadId = AppManager.getInstance(mContext).downloadApp(mApp);
			startDownload();
		} else if (mApp.getIntDownloadActionType() == 1) {
			GpJumpHelper.startGpDetail(mContext, mApp.getStrId(), mApp.getStrAppUrl(), mApp.getStrPackageName());
		} else if (mApp.getIntDownloadActionType() == 3) {
			String appUrl = mApp.getStrAppUrl();
			if (!TextUtils.isEmpty(appUrl)) {
				Uri uri = Uri.parse(appUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
		
		// An id of 0 means no download is known, so -1 is passed instead.
		PointsManager.getInstance(mContext).flagPointResource(mApp, (mDownloadId == 0 ? -1l : mDownloadId), "");
		
	}

	@Override
	protected void onFinishClick() {
		if (PackageUtils.isInstalled(mContext, mApp.getStrPackageName())) {
			PackageUtils.startApp(mContext, mApp.getStrPackageName());
			// Opening an installed app also reports its track id to rewardPoints; when the app is
			// not installed, the APK at its local path is installed instead.
			PointsManager.getInstance(mContext).rewardPoints(mApp.getTrackId(), true, "", 0,null);
			StatManager.getInstance().onAction(1, "3821", mApp.getResIdAndTid(), 1,mApp.getStrPackageName());
		} else {
			PackageUtils.installApk(mContext, mApp.getStrAppPath());
		}
	}

	@Override
	protected String getNormalString() {
		return ResourceUtils.getString(mContext, "nq_label_download");
	}

	@Override
	protected String getFinishString() {
		return PackageUtils.isInstalled(mContext, mApp.getStrPackageName()) ? ResourceUtils.getString(mContext, "download_open") : ResourceUtils.getString(mContext, "nq_install");
	}

	@Override
	protected void getStateByChild(DownloadState state) {
		// Also refreshes mDownloadId from AppManager, so later flagging sees the current id.
		AppManager.Status status = AppManager.getInstance(mContext).getStatus(mApp);
		state.status = status.statusCode;
		state.downloadedBytes = status.downloadedBytes;
		state.totalBytes = status.totalBytes;
		mDownloadId = status.downloadId;
	}
	
	public void init(App app, DownloadView view) {
		mApp = app;
		// Reuses an id MyDownloadManager already holds for this URL, so an earlier download is
		// found. mApp is set before super.init, so any override called from it can read the app.
		Long lDownloadId = MyDownloadManager.getInstance(mContext).getDownloadId(mApp.getStrAppUrl());
		if (lDownloadId != null) {
			mDownloadId = lDownloadId;
		}
		super.init(view);
	}

}
