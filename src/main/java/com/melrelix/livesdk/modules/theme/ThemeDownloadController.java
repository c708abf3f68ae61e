/*
 * Drives the download button for one theme. init binds the Theme and any download already recorded
 * for its URL. beforeDownload then either spends points through PointsManager or goes straight to
 * downloadTheme, which starts a tracked download through ThemeManager (click action 0) or opens a
 * store detail page (action 3). mThemeID stops the same theme from being started twice while a
 * start is still in progress. onFinishClick applies the finished theme, and getStateByChild feeds
 * ThemeManager's status to the base controller.
 */
package com.melrelix.livesdk.modules.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadController;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadView;
import com.melrelix.livesdk.modules.points.ConsumePointsListener;
import com.melrelix.livesdk.modules.points.PointAppDialog;
import com.melrelix.livesdk.modules.points.PointNotEnoughDialog;
import com.melrelix.livesdk.modules.points.PointRefreshEvent;
import com.melrelix.livesdk.modules.points.PointsManager;
import com.melrelix.livesdk.modules.points.PointsPreference;
import com.melrelix.livesdk.modules.points.SmallProgressDialog;
import com.melrelix.livesdk.modules.points.model.ConsumePointsResp;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.PackageUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ToastUtils;

public class ThemeDownloadController extends DownloadController implements ThemeManager.SaveThemeListener {

	private final Logger NqLog = LoggerFactory.getLogger(this.getClass().getSimpleName());

	/**
	 * Set by init; every overridden method dereferences it, so init must run before the button is
	 * used.
	 */
	private Theme mTheme;
	/**
	 * Id of the theme whose start is in progress; empty means none. saveSucc, saveErr and the
	 * store jump reset it.
	 */
	private String mThemeID = "";
	/**
	 * Set from outside through setIsFinish; when true, the not-enough-points dialog is not shown.
	 */
	private boolean mIsFinish;
	private SmallProgressDialog mWaitDialog;

	public ThemeDownloadController(Context ctx, Handler handler) {
		super(ctx, handler);
	}

	@Override
	protected void beforeDownload() {
		PointsPreference ps = PointsPreference.getInstance();
		boolean enable = ps.getBooleanValue("point_center_enable");
		// Only themes with points flag 2 cost points, and only while the point center is enabled;
		// every other theme downloads immediately.
		if (mTheme.getPointsflag() == 2 && enable) {
			// The wait dialog is shown before the request and dismissed in both onComsumeSucc and
			// onErr.
			showAppLoading();
			PointsManager.getInstance(mContext).consumePoints(mTheme.getStrId(), new ConsumePointsListener() {
				@Override
				public void onComsumeSucc(ConsumePointsResp resp) {
					NqLog.info("onComsumeSucc!");
					dismissAppLoading();
					int code = resp.respCode;
					NqLog.info("code=" + code);

					// Code 0 means points were just spent: toast, mark the theme as consumed,
					// download, and post PointRefreshEvent so point displays refresh. Code 1 means
					// already paid, so it only downloads; any other code is treated as not enough
					// points.
					if (code == 0) {
						// 成功
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								ToastUtils.showToast(mContext, "nq_consume_succ");
							}
						});
						PointsManager.getInstance(mContext).flagPointThemeConsume(mTheme.getStrId());
						downloadTheme();
						EventBus.getInstance().post(new PointRefreshEvent());

					} else if (code == 1) {
						// 已经消费
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								downloadTheme();
							}
						});

					} else {// 积分不足
						// Skips the dialog when setIsFinish(true) was called before the response
						// arrived.
						if (mIsFinish) {
							return;
						}
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// Overseas builds get PointNotEnoughDialog; other builds get
								// PointAppDialog, which also receives the theme id.
								if (AppInfo2.isOverseas()) {
									PointNotEnoughDialog dialog = new PointNotEnoughDialog(mContext, ResourceUtils.getStyleId(mContext, "Translucent_NoTitle"));
									dialog.show();
								} else {
									PointAppDialog dialog = new PointAppDialog(mContext, ResourceUtils.getStyleId(mContext, "Translucent_NoTitle"), mTheme.getStrId());
									dialog.show();
								}

							}
						});
					}
				}

				@Override
				public void onErr() {
					NqLog.info("consume theme onErr!");
					dismissAppLoading();
				}
			});

		} else {
			downloadTheme();
		}
	}

	@Override
	protected void onFinishClick() {// 应用
		NqLog.info("onfinshclick!");
		// Action 0 applies the downloaded theme and records a stat. Action 3 refreshes this app's
		// package state and then broadcasts the theme's package name. Other action types do
		// nothing.
		switch (mTheme.getClickActionType()) {
		case 0:
			ThemeManager.getInstance(mContext).applyTheme(mTheme);
			StatManager.getInstance().onAction(0, "3804", "", 1, "1");
			break;

		case 3:
			// 刷新包
			PackageUtils.notifyPackageChanged(mContext, mContext.getPackageName());

			// 再发送广播
			Intent i = new Intent();
			i.setAction("com.milarix.themeapk.apply_receiver");
			// Limits delivery of the broadcast to receivers inside this app's own package.
			i.setPackage(mContext.getPackageName());
			i.putExtra("pkg", mTheme.getPackName());
			mContext.sendBroadcast(i);
			break;

		default:
			break;
		}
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
		// Copies status code and byte counts from ThemeManager so the base controller can draw the
		// button state and progress.
		ThemeManager.ThemeStatus status = ThemeManager.getInstance(mContext).getStatus(mTheme);

		state.status = status.statusCode;
		state.downloadedBytes = status.downloadedBytes;
		state.totalBytes = status.totalBytes;
	}

	public void init(Theme theme, DownloadView view) {
		mTheme = theme;

		// Reuses a download already recorded for this theme URL so the button reflects it. A null
		// result leaves mDownloadId unchanged.
		Long downloadID = MyDownloadManager.getInstance(mContext).getDownloadId(mTheme.getStrThemeUrl());
		if (downloadID != null) {
			mDownloadId = downloadID;
		}

		// Called after mDownloadId is set, so the base init sees the existing download.
		super.init(view);
	}

	private void downloadTheme() {
		// 同一主题不重复处理
		if (mTheme.getStrId().equals(mThemeID)) {
			return;
		}
		mThemeID = mTheme.getStrId();

		switch (mTheme.getClickActionType()) {
		case 0:
			mDownloadView.showProgress(0L, mTheme.getLongSize());

			// If ThemeManager returns null, startDownload is skipped and mThemeID stays set; in
			// this class only saveSucc or saveErr clear it.
			Long downloadID = ThemeManager.getInstance(mContext).downloadTheme(mTheme);

			if (downloadID != null) {
				mDownloadId = downloadID;
				startDownload();
			}

			StatManager.getInstance().onAction(0, "3803", mTheme.getResIdAndTid(),
					1, "");
			break;

		case 3:

			GpJumpHelper.startGpDetail(mContext, mTheme.getStrId(), mTheme.getStrThemeUrl(), mTheme.getPackName());
			// The store jump starts no download, so the guard is cleared at once and a later tap
			// can jump again.
			mThemeID = "";
			break;

		default:
			break;
		}
	}

	/**
	 * 显示资源加载框
	 */
	private void showAppLoading() {
		mWaitDialog = new SmallProgressDialog(mContext, ResourceUtils.getStyleId(mContext, "HideDialog"));
		mWaitDialog.show();
	}

	/**
	 * 取消加载对话框
	 */
	private void dismissAppLoading() {
		// Precondition: showAppLoading must have created mWaitDialog first.
		mWaitDialog.dismiss();
	}

	public void setIsFinish(boolean isFinish) {
		mIsFinish = isFinish;
	}

	@Override
	public void saveSucc(long downloadId) {
		// Callback from ThemeManager: record the new id, start tracking it, and release the
		// duplicate-start guard.
		mDownloadId = downloadId;
		startDownload();
		mThemeID = "";
	}

	@Override
	public void saveErr() {
		ToastUtils.showToast(mContext, "nq_nonetwork");
		mThemeID = "";
	}
}
