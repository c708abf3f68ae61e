/*
 * Adapts the shared download button controller to a single App. A click logs a stat action, then
 * either downloads through AppManager or opens the store detail page. The finish click launches
 * the app if it is installed, and otherwise installs the downloaded APK. Labels and progress come
 * from install checks and AppManager status. init must supply the App before the base controller
 * is set up, because every override reads mApp.
 */
package com.melrelix.livesdk.modules.mustinstall;

import android.content.Context;
import android.os.Handler;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadController;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadView;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.PackageUtils;

public class MustInstallAppDownloadController extends DownloadController {
	/**
	 * Null until init runs; each override dereferences it.
	 */
	private App mApp;

	public MustInstallAppDownloadController(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected void beforeDownload() {
		StatManager.getInstance().onAction(1, "3921",
				mApp.getStrId(), 1, mApp.getStrPackageName());
		// Action type 2 downloads the app directly, type 1 jumps to its store page
		if(mApp.getIntDownloadActionType() == 2){
			// Keeps AppManager's download id in the inherited field before startDownload runs.
			mDownloadId = AppManager.getInstance(mContext).downloadApp(mApp);
			startDownload();
		} else if(mApp.getIntDownloadActionType() == 1){
			GpJumpHelper.startGpDetail(mContext, mApp.getStrId(), mApp.getStrAppUrl(), mApp.getStrPackageName());
		}
	}

	@Override
	protected void onFinishClick() {
		if(PackageUtils.isInstalled(mContext, mApp.getStrPackageName())){
			PackageUtils.startApp(mContext, mApp.getStrPackageName());
		}else{
			PackageUtils.installApk(mContext,mApp.getStrAppPath());
		}
	}

	@Override
	protected String getNormalString() {
		return mContext.getString(R.string.nq_label_download);
	}

	@Override
	protected String getFinishString() {
		return PackageUtils.isInstalled(mContext, mApp.getStrPackageName()) ? 
				mContext.getString(R.string.download_open) : mContext.getString(R.string.nq_install);
	}

	@Override
	protected void getStateByChild(DownloadState state) {
		// Copies AppManager's status into the given state and refreshes mDownloadId from it.
		AppManager.Status status = AppManager.getInstance(mContext).getStatus(mApp);
		state.status = status.statusCode;
		state.downloadedBytes = status.downloadedBytes;
		state.totalBytes = status.totalBytes;
		mDownloadId = status.downloadId;
	}
	
	public void init(App app, DownloadView downloadView){
		// Assigned before super.init so that the overrides already see the app.
		mApp = app;
		super.init(downloadView);
	}
}
