/*
 * Connects a DownloadView to MyDownloadManager. The subclass reports the current download state on
 * a worker thread. Then the status code, which the manager's onChange callbacks keep updating,
 * picks both the view state drawn on the handler's thread and the action a click takes. The
 * subclass supplies the labels, the initial state and what happens before a download and after it
 * finishes. Status and byte counts sit in shared fields that the worker thread, listener callbacks
 * and handler runnables all write or read.
 */
package com.melrelix.livesdk.commons.ui.downloadbtn;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadChangeListener;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadingFragment;

public abstract class DownloadController implements View.OnClickListener, DownloadChangeListener {
	private final Logger NqLog = LoggerFactory.getLogger(getClass().getSimpleName());
	// 2: downloading, 3: paused, 5-7: finished
	private int mStatas=0;
	/**
	 * Byte counts from the latest state or onChange, passed on to the progress and paused views.
	 */
	private long mDownloadBytes;
	private long mTotalBytes;
	/**
	 * Must run after the constructor so mHandler is set; the state load posts through it.
	 */
	protected void init(DownloadView downloadUi) {
		mNormailStr = getNormalString();
		mFinishStr = getFinishString();
		mDownloadView = downloadUi;
		mDownloadView.setClickListener(this);
		mDownloadView.bindViews();
		getDownloadState();
		NqLog.debug(" init mNormailStr:"+mNormailStr+" mFinishStr:"+mFinishStr);
	}

	/**
	 * Runs getStateByChild off the calling thread, then draws the result on the handler's thread.
	 * mDownloadId is read only after getStateByChild returns, so the subclass can set it there to
	 * get progress callbacks.
	 */
	private void getDownloadState() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mState = new DownloadState();
				getStateByChild(mState);
				mStatas = mState.status;
				mDownloadBytes = mState.downloadedBytes;
				mTotalBytes = mState.totalBytes;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						processStatus(mStatas);
					}
				});
				if(mDownloadId!=0){
					mManager.registerDownloadListener(Long.valueOf(mDownloadId), DownloadController.this);
				}
				
			}
		}).start();
		
	}
	
	/**
	 * Called on a worker thread; fills status and byte counts, for example status 3 with 300 of
	 * 1000 bytes to show the paused view.
	 */
	protected abstract void getStateByChild(DownloadState state);
	
	
	
 	/**
 	 * Rebinds a recycled or new view and reloads state, so it redraws from the current status and
 	 * not the previous view's.
 	 */
 	public void attachView(DownloadView view){
 		mDownloadView = view;
		mDownloadView.bindViews();
		mNormailStr = getNormalString();
		mFinishStr = getFinishString();
		getDownloadState();
		view.setClickListener(this);
	}
 	
 	/**
 	 * Unregisters nothing from the manager; later callbacks still update the fields, but
 	 * processStatus skips drawing while the view is null.
 	 */
 	public void detachView(){
 		if(mDownloadView!=null){
 			mDownloadView.setClickListener(null);
 		}
 		mDownloadView=null;
 	}


	/**
	 * Codes 0 and 1 show the normal label, 4 resets, and anything outside 0 to 7 leaves the view
	 * unchanged.
	 */
	private void processStatus(int status) {
		if (mDownloadView != null) {
			switch (status) {
			case 0:
				mDownloadView.showNormal(mNormailStr);
				break;
			case 1:
				mDownloadView.showNormal(mNormailStr);
				break;
			case 2:
				mDownloadView.showProgress(mDownloadBytes, mTotalBytes);
				break;
			case 3:
				mDownloadView.showPaused(mDownloadBytes, mTotalBytes);
				break;
			case 4:
				mDownloadView.reset();
				break;
			case 5:
				mDownloadView.showComplete(mFinishStr);
				break;
			case 6:
				mDownloadView.showComplete(mFinishStr);
				break;
			case 7:
				mDownloadView.showComplete(mFinishStr);
				break;

			}
		}
	}

	protected DownloadView mDownloadView;
	protected Context mContext;
	/**
	 * Must belong to the thread that owns the views, since each redraw is posted here.
	 */
	protected Handler mHandler;
	protected MyDownloadManager mManager;
	protected long mDownloadId;// 记录本地downId
	private String mNormailStr;// 未下载状态的提示String
	private String mFinishStr;// 下载完成后的提示String
	private DownloadState mState;

	public DownloadController(Context context, Handler handler) {
		this.mContext = context;
		this.mManager = MyDownloadManager.getInstance(mContext);
		this.mHandler = handler;
	}

	protected abstract void beforeDownload();

	protected abstract String getNormalString();

	protected abstract String getFinishString();

	protected abstract void onFinishClick();

	/**
	 * Ignores callbacks for other ids. The posted runnable reads mStatas when it runs, so bursts
	 * of updates draw the newest status.
	 */
	@Override
	public void onChange(final String downUrl, long downId, boolean isInstertDbFinish, final int status, long downloadBytes,
			long totalBytes) {
		NqLog.info("AbsDownloadController onChange downloadId="+downId+ " status="+status+" downloadBytes="+downloadBytes+" totalBytes="+totalBytes);
		if(mDownloadId==downId){
			mStatas=status;
			mDownloadBytes=downloadBytes;
			mTotalBytes=totalBytes;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					processStatus(mStatas);
				}
			});
			// Only status 5 drops the listener; 6 and 7 keep receiving callbacks.
			if(mStatas==5){
				mManager.unregisterDownloadListener(Long.valueOf(mDownloadId));
			}
		}
	}

	/**
	 * While downloading, a click pauses; when paused, it resumes; when finished, it hands off to
	 * the subclass. Codes 1 and 4 do nothing.
	 */
	@Override
	public void onClick(View v) {
		NqLog.info("AbsDownloadController onClick mStatus="+mStatas);
		switch (mStatas) {
		case 0:
			beforeDownload();
			break;
		case 3:
			mManager.resumeDownload(mDownloadId);
			break;
		case 5:
			onFinishClick();
			break;
		case 6:
			onFinishClick();
			break;
		case 7:
			onFinishClick();
			break;
		case 2:
			mManager.pauseDownload(mDownloadId);
			break;
		default:
			break;

		}
	}

	/**
	 * Assumes mDownloadId already holds the new download's id, because both the listener key and
	 * the posted event use it.
	 */
	protected void startDownload() {
		mManager.registerDownloadListener(Long.valueOf(mDownloadId), this);
		EventBus.getInstance().post(new DownloadingFragment.DownloadIdEvent( mDownloadId));
	}

	/**
	 * Inner class instances are made inside getDownloadState, so every instance belongs to a
	 * controller.
	 */
	public class DownloadState {
		public int status;
		public long downloadedBytes;
		public long totalBytes;

	}

}
