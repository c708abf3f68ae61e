/*
 * Binds one App record to a download button. init stores the app and its source and reuses any
 * download id already known for the app URL, then passes the view to the base controller. On a
 * click, beforeDownload records a stat action whose code depends on the view type and the source.
 * It then either queues the download through AppManager or opens a store detail page, depending on
 * the app's action type. Once the download has finished, both the label and the click depend on
 * whether the package is installed. init must run before the other methods, since they all read
 * mApp.
 */
package com.melrelix.livesdk.modules.app;

import android.content.Context;
import android.os.Handler;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.ui.downloadbtn.DetailButton;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadController;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadView;
import com.melrelix.livesdk.commons.ui.downloadbtn.ListButton;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.PackageUtils;

public class AppDownloadController extends DownloadController{
    private static final Logger sLogger = LoggerFactory.getLogger("App");
	private App mApp;
	/**
	 * 数据统计来源(App from)
	 */
	private String mSource;
	/**
	 * Source labels passed to init; for list buttons the chosen one is appended to the package
	 * name in the stat record.
	 */
	public static final String FROM_RECM = "Featured";
	public static final String FROM_SOFT_RANK = "Charts>Apps";
	public static final String FROM_GAME_RANK = "Charts>Games";
	public static final String FROM_POINT = "Get credits";
	public static final String FROM_CATEGORY_TOOLS = "Categories>Tools";
	public static final String FORM_CATEGORY_SOCIAL = "Categories>Social";
	public static final String FORM_CATEGORY_MEDIA = "Categories>Media";
	public static final String FORM_CATEGORY_OTHERS = "Categories>Others";
	public static final String FORM_CATEGORY_PSERSONALISATION = "Categories>Personalisation";
	public static final String FORM_CATEGORY_SHOPPING = "Categories>Shopping";
	public static final String FORM_CATEGORY_READING = "Categories>Reading";
	public static final String FORM_CATEGORY_PHOTOGRAPHY = "Categories>Photography";
	public static final String FORM_CATEGORY_ENTERTAINMENT = "Categories>Entertainment";
	public static final String FORM_CATEGORY_LIFESTYLE = "Categories>Lifestyle";
	public static final String FORM_CATEGORY_GAMES = "Categories>Games";
	public static final String FROM_DETAIL = "Detail";
	public static final String FROM_APP_SEARCH = "AppSearch";
	
	public AppDownloadController(Context context, Handler handler) {
		super(context, handler);
	}
	
	@Override
	protected void beforeDownload()
	{
	    sLogger.info("AppDownloadController beforeDownload downType=" + mApp.getIntDownloadActionType());
		// Only ListButton and DetailButton views record a click stat; any other view type skips
		// straight to the action.
		if(mDownloadView instanceof ListButton){
			// mSource must be non-null here, since equals is called on it.
			if(mSource.equals(FROM_APP_SEARCH)){
                // 搜索相关的条目的点击量，需要跟 列表中的 点击量区分开。
                StatManager.getInstance().onAction(1, "4806", mApp.getResIdAndTid(), 1, mApp.getStrPackageName() + "_" + mSource);
            }else{
                StatManager.getInstance().onAction(1, "3907", mApp.getResIdAndTid(), 1, mApp.getStrPackageName()+ "_" + mSource);
            }
		}else if(mDownloadView instanceof DetailButton){
		    StatManager.getInstance().onAction(1, "3909", mApp.getResIdAndTid(), 1, ""); // type_source:""
		}
		// Action type 2 downloads inside the app, while types 1 and 3 both open the store detail
		// page; any other value does nothing.
		if(mApp.getIntDownloadActionType() == 2){//点击的时候，如果在下载队列中也还是返回null
			Long id = AppManager.getInstance(mContext).downloadApp(mApp);
			// The id is stored and the download started only when AppManager returns one; a null
			// leaves mDownloadId unchanged.
			if(id != null){
				mDownloadId = id;
				startDownload();
			}
		} else if(mApp.getIntDownloadActionType() == 1) {
		    sLogger.info("gp url=" + mApp.getStrAppUrl());
		    GpJumpHelper.startGpDetail(mContext, mApp.getStrId(), mApp.getStrAppUrl(), mApp.getStrPackageName());
		} else if(mApp.getIntDownloadActionType() == 3) {
		    GpJumpHelper.startGpDetail(mContext, mApp.getStrId(), mApp.getStrAppUrl(), mApp.getStrPackageName());
		}
	}
	
	@Override
	protected void onFinishClick()
	{
		// Launches the app if it is installed, otherwise installs the downloaded APK from its
		// stored path; each branch records its own stat code.
		if(PackageUtils.isInstalled(mContext, mApp.getStrPackageName())){
			PackageUtils.startApp(mContext, mApp.getStrPackageName());
			StatManager.getInstance().onAction(1, "3911", mApp.getResIdAndTid(), 1, mApp.getStrPackageName());
		} else {
			PackageUtils.installApk(mContext, mApp.getStrAppPath());
			StatManager.getInstance().onAction(0, "3910", mApp.getResIdAndTid(), 1, mApp.getStrPackageName());
		}
	}
	
	@Override
	protected String getNormalString()
	{
		return ResourceUtils.getString(mContext, "nq_label_download");
	}
	
	@Override
	protected String getFinishString()
	{
		// Uses the same installed check as onFinishClick, so the label matches what a click will
		// do.
		if(PackageUtils.isInstalled(mContext, mApp.getStrPackageName())){
			return ResourceUtils.getString(mContext, "download_open");
		} else {
			return ResourceUtils.getString(mContext, "nq_install");
		}
	}
	
	@Override
	protected void getStateByChild(DownloadState ds)
	{
		// Copies the status code, byte counts and download id from AppManager into the shared
		// state, refreshing mDownloadId on every query.
		AppManager.Status status = AppManager.getInstance(mContext).getStatus(mApp);
		ds.status = status.statusCode;
		ds.downloadedBytes = status.downloadedBytes;
		ds.totalBytes = status.totalBytes;
		mDownloadId = status.downloadId;
	}
	
	public void init(App app, DownloadView dv, String source) {
		sLogger.info("init app.name=" + app.getStrName() + " url=" + app.getStrAppUrl());
	    mApp = app;
		sLogger.info("app.id=" + mApp.getStrId() + " tid=" + mApp.getTid());
	    mSource = source;
	    // Picks up a download already queued for this URL, so the button reflects it instead of
	    // starting over.
	    Long id = MyDownloadManager.getInstance(mContext).getDownloadIdByUrl(mApp.getStrAppUrl());
	    if(id != null){
	        this.mDownloadId = id;
	    }
		// Runs last, after mApp and mSource are set, because the overridden hooks read them.
		super.init(dv);
	}
	
}
