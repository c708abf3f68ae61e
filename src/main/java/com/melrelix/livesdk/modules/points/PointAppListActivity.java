/*
 * Shows a paged list of apps that earn points, fetched from PointsManager and bound to rows by
 * AppListAdapter. findView wires the list, footer and retry views, then asks for offset 0. Each
 * page arrives in BasicAppListListener, which switches to the UI thread, updates the shared list
 * and sets loadedFlags. When scrolling stops on the last row, ListScrollListner asks for the next
 * page at the current row count, unless loadedFlags says paging is over. Each app id keeps one
 * PointDownloadController in the adapter's map, reattached to whichever row shows that app.
 */
package com.melrelix.livesdk.modules.points;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadStatusView;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.MoveBackView;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.commons.ui.downloadbtn.ListButton;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppDetailActivity;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ToastUtils;
import com.melrelix.livesdk.utils.ViewField;
import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.utils.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointAppListActivity extends BaseActvity{
	private static final Logger NqLog = LoggerFactory
			.getLogger("Points");
	@ViewField(resourceName="lv_list")
	private ListView mListView;
	@ViewField(resourceName="iv_empty")
	private ImageView mEmptyView;
	@ViewField(resourceName="iv_nonetwork")
	private ImageView mNoNetworkView;
	@ViewField(resourceName="ll_load_failed")
	private LinearLayout mLoadFailedLayout;
	@ViewField(resourceName = "downloadView")
	private DownloadStatusView mDownloadStatusView;
	@ViewField(resourceName = "back_layout")
	private View back;
	private AppListAdapter mAdapter;
	private View mLoadMoreView;
	@ViewField(resourceName="nq_moveback")
	private MoveBackView mLoadingView;
	/**
	 * Index of the last row on screen, footer included; onScroll keeps it current and it is read
	 * when scrolling stops.
	 */
	private int visibleLastIndex;
	/**
	 * Set once a page comes back short; from then on, reaching the end shows the end toast and
	 * removes the footer instead of loading more.
	 */
	protected boolean loadedFlags;
	protected boolean isScrolling;
	/**
	 * True while a next-page request is outstanding, so reaching the bottom again does not
	 * request the same page twice.
	 */
	private boolean mLoadingMore;
	/**
	 * Pixels to shift the list after a page is appended; onCreate sets it from 10dp.
	 */
	protected int scrollBy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The annotated view fields are used right after super.onCreate, so they must already be
		// bound by then.
		mDownloadStatusView.init(0);
		scrollBy = DensityUtils.dp2px(this, 10);
		findView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the visible rows so each row's point tip, which getView picks from the install
		// state, follows any install or uninstall made meanwhile; skipped when nothing is loaded.
		if(mAdapter.getCount()>0){
			mAdapter.notifyDataSetChanged();
		}
	}

	private void findView(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// One retry listener serves the failed, no-network and empty views; each reloads from
		// offset 0, which replaces the list.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDataList(0);
			}
		};
		
		mLoadFailedLayout.setOnClickListener(clickListener);
		mNoNetworkView.setOnClickListener(clickListener);
		mEmptyView.setOnClickListener(clickListener);
		
		mLoadMoreView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(mContext, "nq_pull_to_load_foot"), null);
		mListView.setOnScrollListener(new ListScrollListner());
		// The footer is added before setAdapter, as older ListView versions require; it holds the
		// next-page indicator.
		mListView.addFooterView(mLoadMoreView);
		mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
			
			@Override
			public void onMovedToScrapHeap(View view) {
				// Finds the row's controller through the app id that getView stored as the view's
				// tag, and detaches it before the row view is reused for another app.
				PointDownloadController controller = mAdapter.getControllMap().get((String) view.getTag());
				controller.detachView();
			}
		});
		mAdapter = new AppListAdapter(this, new ArrayList<App>());
		mListView.setAdapter(mAdapter);
		getDataList(0);
	}
	
	/**
	 * Calls showListLoading first, so the loader or footer is visible; the page starting at offset
	 * comes back through BasicAppListListener, whose callbacks post to the UI thread.
	 */
	private void getDataList(int offset){
		NqLog.info("getDataList");
		showListLoading();
		PointsManager.getInstance(this).getAppList(112, offset, new BasicAppListListener());
	}
	
	@Override
	public String getContentViewLayoutName() {
		return "nq_point_app_list";
	}
	
	public class AppListAdapter extends BaseAdapter {
		private Context mContext;
		private List<App> mList;
		private LayoutInflater mInflater;
		/**
		 * One controller per app id, created on first bind and reused after recycling, so download
		 * state follows the app rather than the row view.
		 */
		private HashMap<String, PointDownloadController> mControlllerMap = new HashMap<String, PointDownloadController>();
		
		public AppListAdapter(Context context, List<App> list) {
			mContext = context;
			mList = list;
			mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change whenever the list is cleared or reordered.
			return position;
		}
		
		private class clickListener implements View.OnClickListener{

			private App app;
			public clickListener(App app){
				this.app = app;
			}
			@Override
			public void onClick(View v) {
				// The click is logged whatever the action type. Type 0 then opens the detail
				// screen with the app as an extra, types 1 and 3 open the app URL with
				// ACTION_VIEW, and any other type does nothing more.
				StatManager.getInstance().onAction(1, "3923", app.getResIdAndTid(), 1,app.getStrPackageName()+"_pointApp");
				switch (app.getIntClickActionType()) {
				case 0:
					Intent i = new Intent(mContext,AppDetailActivity.class);
					i.putExtra("app", app);
					// NEW_TASK lets startActivity work even when mContext is not an Activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);
					break;
				case 1:
				case 3:
					Uri uri = Uri.parse(app.getStrAppUrl());
					Intent browser = new Intent(Intent.ACTION_VIEW, uri);
					browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(browser);
					break;
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused without a holder, so every child is looked up by name on each bind.
			if (convertView == null) {
				convertView = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_point_app_list_item_new"), null);
			}
			TextView mName = (TextView) ViewUtils.findViewByName(convertView, "tv_name");
			AsyncImageView mIcon = (AsyncImageView) ViewUtils.findViewByName(convertView, "iv_icon");
			TextView mSize = (TextView) ViewUtils.findViewByName(convertView, "tv_size");
			RatingBar mRating = (RatingBar) ViewUtils.findViewByName(convertView, "rb_rate");
			ListButton mDownload = (ListButton) ViewUtils.findViewByName(convertView, "app_download");
			View mAppLayout=ViewUtils.findViewByName(convertView, "app_layout");
			TextView mPointTip = (TextView) ViewUtils.findViewByName(convertView, "tv_point_tip");
			
			App app = mList.get(position);

			mName.setText(app.getStrName());
			mIcon.loadImage(app.getStrIconUrl(), null,
					mDefaultAppLoadId);
			
			String apkSize = StringUtils.formatSize(app.getLongSize());
			
			// Shows the formatted size in parentheses, or clears the text when formatSize gives
			// nothing, so a reused row never keeps another app's size.
			if (!TextUtils.isEmpty(apkSize)) {
				mSize.setText("("+apkSize+")");
			} else {
				mSize.setText("");
			}

			mRating.setRating(app.getFloatRate());
			
			final String resId=app.getStrId();
			// The tag lets the recycler listener find this app's controller when the row is
			// scrapped.
			convertView.setTag(resId);
			mAppLayout.setOnClickListener(new clickListener(app));
			
			
			// Installed apps get the open tip; other apps get the get-points tip with
			// getRewardPoints filled in.
			if(PackageUtils.isInstalled(PointAppListActivity.this, app.getStrPackageName())){
				mPointTip.setText(ResourceUtils.getString(mContext, "nq_open_app_point"));
			}else {
				mPointTip.setText(ResourceUtils.getString(mContext, "nq_get_app_point", app.getRewardPoints()));
			}

			// Logged on every bind, so a row that scrolls back into view is logged again.
			StatManager.getInstance().onAction(1, "3906", app.getResIdAndTid(), 0,app.getStrPackageName()+"_Get credits");
			
			// The first bind of an app creates its controller and inits it on this row's button.
			// Later binds, including after recycling, reattach the stored controller to the
			// current button.
			PointDownloadController controller = mControlllerMap.get(app.getStrId());
			if(controller == null){
				PointDownloadController controller1 = new PointDownloadController(mContext,new Handler());
				controller1.init(app, mDownload);
				mControlllerMap.put(app.getStrId(), controller1);
			}else {
				controller.attachView(mDownload);
			}
			
			return convertView;
		}
		
		public void setList(List<App> list) {
			mList = list;
			notifyDataSetChanged();
		}
		
		public List<App> getAppList(){
			return mList;
		}
		
		public HashMap<String, PointDownloadController> getControllMap(){
			return mControlllerMap;
		}
	}
	
	private class BasicAppListListener implements AppListListener{
		public BasicAppListListener() {
		}

		@Override
		public void onErr() {
			NqLog.info("PointAppListActivity onErr");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A failed page keeps loaded rows; only an empty list falls back to type 1.
					if(mAdapter.getAppList().size()>0){
						hideListLoading(0);
					}else {
						hideListLoading(1);
					}
				}
			});
		}

		@Override
		public void onGetAppListSucc(final int offset, final List<App> apps) {
			NqLog.info("PointAppListActivity onGetAppListSucc apps.size="
					+ apps.size());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (apps != null) {
						// An empty page counts as an error only when nothing is loaded yet. With
						// rows already shown, it still clears the loader and, being short, ends
						// paging.
						if (apps.size() == 0 && (mAdapter.getAppList().size() == 0)) {
							onErr();
						} else {
							hideListLoading(0);
							updateAppList(offset, apps);
							// Paging continues only while a page counts at least 24 and
							// loadedFlags is still false. A page of 30 keeps it false, a page of
							// 10 sets it true, and once true it stays true.
							if(AppManager.getCount(apps) >= 24 
									&& !loadedFlags){
								loadedFlags = false;
							}else {
								loadedFlags = true;
							}
						}
					} else {
						hideListLoading(1);
					}
				}
			});
		}
		
	}
	
	private void updateAppList(int offset,List<App> list){
		NqLog.info("updateAppList list.size=" + list.size());
		if(list!=null && list.size()!=0){
			// Offset 0 is a fresh load or a retry, so it replaces the rows; any other offset
			// appends them.
			if (offset == 0) {
				mAdapter.getAppList().clear();
			}
			mAdapter.getAppList().addAll(list);
			mAdapter.notifyDataSetChanged();
			// Only appended pages shift the list, by the scrollBy pixels.
			if(offset > 0){
				mListView.scrollBy(0, scrollBy);
			}
		}
	}
	
	/**
	 * With rows shown, the footer tells of the next page; else the loader replaces the failed layout.
	 */
	protected void showListLoading(){
		if(mLoadingView != null){
			if(mAdapter.getCount() > 0){
				mLoadMoreView.setVisibility(View.VISIBLE);
			}else {
				mLoadFailedLayout.setVisibility(View.GONE);
				mLoadingView.startLoading(false);
			}
		}
	}
	protected void hideListLoading(int type){
		// Cleared first, so the next stop at the bottom can ask for another page, even when the
		// loader view is absent.
		mLoadingMore = false;
		if(mLoadingView != null){
			mLoadingView.stopLoading();
			mLoadMoreView.setVisibility(View.GONE);
			
			// Loaded rows always win: an error or no-network result with rows on screen still
			// shows the list as type 0.
			if(mAdapter.getCount() > 0){
				type = 0;
			}
			
			// Type 0 shows the list, 1 the empty view and 2 the no-network view; the failed layout
			// shows for any non-zero type.
			mLoadFailedLayout.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
			switch(type){
			case 0:
				mEmptyView.setVisibility(View.GONE);
				mNoNetworkView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 1:
				mEmptyView.setVisibility(View.VISIBLE);
				mNoNetworkView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			case 2:
				mEmptyView.setVisibility(View.GONE);
				mNoNetworkView.setVisibility(View.VISIBLE);		
				mListView.setVisibility(View.GONE);
				break;
			}
			
		}
	}
	
	protected void onListenerErr() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The toast and empty view appear only when no rows are loaded; otherwise the list
				// simply stays.
				if(mAdapter.getCount() > 0){
					hideListLoading(0);
				}else{
					ToastUtils.showToast(PointAppListActivity.this, "nq_connection_failed");
					hideListLoading(1);
				}
			}
		});
	}
	
	protected void onListenerNoNetWork() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Type 2 becomes 0 inside hideListLoading when rows exist, but the no-network
				// toast shows either way.
				hideListLoading(2);
				ToastUtils.showToast(PointAppListActivity.this, "nq_nonetwork");
			}
		});
	}
	
	private class ListScrollListner implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// view.getCount() includes the footer, so the test matches when the footer is the last
			// visible row. For example, 24 apps give a count of 25 and need visibleLastIndex 24.
			if(scrollState == SCROLL_STATE_IDLE){
				if(visibleLastIndex == view.getCount()-1 && loadedFlags){
					ToastUtils.showToast(PointAppListActivity.this, "nq_list_end");
					mListView.removeFooterView(mLoadMoreView);
				}
				// The next page starts at the adapter's count, which leaves out the footer, so 24
				// loaded apps request offset 24. mLoadingMore blocks a second request until
				// hideListLoading clears it.
				if(!isScrolling && !mLoadingMore && (visibleLastIndex == view.getCount()-1) && !loadedFlags){
					mLoadingMore = true;
					getDataList(mAdapter.getCount());
					mLoadMoreView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For example, a first visible row of 20 with 5 rows visible gives 24.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}
	}
}
