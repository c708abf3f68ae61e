/*
 * Shows a paged list of apps for one category, chosen by the "id" intent extra and titled by the
 * optional "name" extra. onCreate builds two label maps and logs a stat action, then findView
 * wires the views and calls getDataList(0). getDataList shows cached apps first and asks
 * AppManager for a page. BaseAppListener receives the results and posts UI work through
 * runOnUiThread, where updateAppList replaces or appends rows. The scroll listener requests the
 * next page at the end of the list, with isScrolling and loadedFlags guarding against duplicate
 * requests and marking the last page.
 */
package com.melrelix.livesdk.modules.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadStatusView;
import com.melrelix.livesdk.commons.ui.MoveBackView;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ToastUtils;
import com.melrelix.livesdk.utils.ViewField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppCategoryActivity extends BaseActvity {
	private final Logger sLogger = LoggerFactory.getLogger("App");

	@ViewField(resourceName = "back_layout")
	private View back;
	@ViewField(resourceName = "title")
	private TextView title;
	@ViewField(resourceName = "lv_list")
	private ListView mListView;
	@ViewField(resourceName = "downloadView")
	private DownloadStatusView mDownloadStatusView;
	@ViewField(resourceName = "nq_moveback")
	private MoveBackView mLoadingView;
	@ViewField(resourceName = "ll_load_failed")
	private LinearLayout mLoadFailedLayout;
	@ViewField(resourceName = "iv_empty")
	private ImageView mEmptyView;
	@ViewField(resourceName = "iv_nonetwork")
	private ImageView mNoNetworkView;

	private AppListAdapter mAdapter;
	/**
	 * Category id to localized title, used only when no name extra was given.
	 */
	private HashMap<String, String> mCateNameMap = new HashMap<String, String>();
	/**
	 * Category id to a fixed source label handed to the adapter.
	 */
	private HashMap<String, String> mSourceMap = new HashMap<String, String>();
	/**
	 * Paging parameters from the last successful reply, sent with the next page request.
	 */
	private String mPageAidParams;

	/**
	 * Distance in pixels (10dp) the list scrolls after a page is appended.
	 */
	protected int scrollBy;
	/**
	 * Set when a next-page request starts from scrolling; every listener callback clears it.
	 */
	protected boolean isScrolling;
	/**
	 * Compared with view.getCount() - 1, which counts the footer row while it is attached.
	 */
	private int visibleLastIndex; // 最后的可视项索引
	/**
	 * Once a page leaves this true it stays true, so no further pages are requested by scrolling.
	 */
	protected boolean loadedFlags;
	private View mLoadMoreView;

	/**
	 * Must parse as an integer, since it goes through Integer.valueOf; a non-numeric id throws
	 * NumberFormatException.
	 */
	private String mCate;
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intCateNameMap();
		initSourceMap();
		mCate = getIntent().getStringExtra("id");
		mName = getIntent().getStringExtra("name");
		sLogger.info("cate=" + mCate);
		// Without a category id there is nothing to load, so the activity closes before any view
		// is wired.
		if (TextUtils.isEmpty(mCate)) {
			finish();
			return;
		}
		// STAT
		StatManager.getInstance().onAction(0,
				"3905", "", 0, mCate);

		mDownloadStatusView.init(4);
		scrollBy = DensityUtils.dp2px(this, 10.0F);
		// Must run after mCate and mName are read, because it fills the title and the adapter's
		// source label from them.
		findView();
	}

	/**
	 * An id not listed here yields a null title unless the name extra is given.
	 */
	private void intCateNameMap() {
		mCateNameMap.put("122",
				ResourceUtils.getString(mContext, "apptype_tools"));
		mCateNameMap.put("200",
				ResourceUtils.getString(mContext, "apptype_game"));
		mCateNameMap.put("120",
				ResourceUtils.getString(mContext, "apptype_shejiao"));
		mCateNameMap.put("114",
				ResourceUtils.getString(mContext, "apptype_video"));
		mCateNameMap.put("124",
				ResourceUtils.getString(mContext, "apptype_life"));
		mCateNameMap.put("103",
				ResourceUtils.getString(mContext, "apptype_read"));
		mCateNameMap.put("106",
				ResourceUtils.getString(mContext, "apptype_yule"));
		mCateNameMap.put("117",
				ResourceUtils.getString(mContext, "apptype_sheying"));
		mCateNameMap.put("119",
				ResourceUtils.getString(mContext, "apptype_shop"));
		mCateNameMap.put("100",
				ResourceUtils.getString(mContext, "apptype_other"));
		mCateNameMap.put("116",
				ResourceUtils.getString(mContext, "apptype_personalisation"));
	}

	/**
	 * Uses the same ids as the name map; an unlisted id gives the adapter a null source.
	 */
	private void initSourceMap() {
		mSourceMap.put("122", "Categories>Tools");
		mSourceMap.put("200", "Categories>Games");
		mSourceMap.put("120", "Categories>Social");
		mSourceMap.put("114", "Categories>Media");
		mSourceMap.put("124", "Categories>Lifestyle");
		mSourceMap.put("103", "Categories>Reading");
		mSourceMap.put("106", "Categories>Entertainment");
		mSourceMap.put("117", "Categories>Photography");
		mSourceMap.put("119", "Categories>Shopping");
		mSourceMap.put("100", "Categories>Others");
		mSourceMap.put("116", "Categories>Personalisation");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter.getCount() > 0) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getContentViewLayoutName() {
		return "nq_category_activity";
	}

	@Override
	public void onBackPressed() {
		// Default back handling finishes the activity, then the main app screen opens without a
		// tab extra, unlike the title-bar back button, which asks for tab 2.
		super.onBackPressed();
		Intent intent = new Intent(this, AppMainActivity.class);
		startActivity(intent);
	}

	private void findView() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AppCategoryActivity.this, AppMainActivity.class);
				intent.putExtra("key_tab_show", 2);
				startActivity(intent);
				finish();
			}
		});
		// A name from the intent wins over the map lookup.
		if (TextUtils.isEmpty(mName)) {
			mName = mCateNameMap.get(mCate);
		}
		title.setText(mName);

		/**
		 * retry loading the list
		 */
		View.OnClickListener retryListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataList(0);
			}
		};
		mLoadFailedLayout.setOnClickListener(retryListener);
		mNoNetworkView.setOnClickListener(retryListener);
		mEmptyView.setOnClickListener(retryListener);

		// Footer shown while a next page loads; it is removed once the last page has been reached.
		mLoadMoreView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(mContext, "nq_pull_to_load_foot"), null);
		mListView.setOnScrollListener(new ListScrollListner());
		mListView.addFooterView(mLoadMoreView);
		// When a row view is recycled, its download controller, found by the view's tag in the
		// adapter's map, is detached from it.
		mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				AppDownloadController controller = mAdapter.getControllMap()
						.get(view.getTag());
				controller.detachView();
			}
		});
		// The adapter starts empty; rows arrive from cache or the network through updateAppList.
		mAdapter = new AppListAdapter(this, new ArrayList<App>(), mSourceMap.get(mCate));
		mListView.setAdapter(mAdapter);
		getDataList(0);
	}

	/**
	 * Each callback clears isScrolling first so a later scroll can request another page.
	 */
	private class BaseAppListener implements AppCateListListener {

		@Override
		public void onNoNetwork() {
			sLogger.info("onNoNetwork");
			isScrolling = false;
			onListenerNoNetWork();
		}

		@Override
		public void onErr() {
			sLogger.info("onErr!");
			isScrolling = false;
			onListenerErr();
		}

		@Override
		public void getCateListSucc(final int column, final int offset,
				final List<App> apps, String pageAidParams) {
			sLogger.info("onGetAppListSucc apps=" + (apps == null ? 0 : apps.size()) + " pageAidParams=" + pageAidParams);
			isScrolling = false;
			// Stored before posting to the UI thread, so the next getDataList call sends these
			// parameters.
			mPageAidParams = pageAidParams;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (apps != null) {
						// An empty reply with nothing already shown goes through onErr, which ends
						// in a toast and the empty view.
						if (apps.size() == 0 && mAdapter.getAppList().size() == 0) {
							onErr();
						} else {
							hideListLoading(0);
							updateAppList(offset, apps);
							// Example: a count of 30 keeps loadedFlags false unless it was already
							// true; a count of 10 sets it true for good.
							if (AppManager.getCount(apps) < AppConstant.STORE_APP_LIST_PAGE_SIZE || loadedFlags) {
								loadedFlags = true;
							}else{
								loadedFlags = false;
							}
						}
					} else {
						// A null list asks for the empty view (type 1), but hideListLoading still
						// shows the list if rows exist.
						hideListLoading(1);
					}
				}
			});
		}
	}

	/**
	 * Offset 0 fills from the category cache first, then fetches only when the cache is expired or
	 * Wi-Fi is on. A positive offset always fetches exactly once, through one branch or the other.
	 */
	private void getDataList(int offset) {
		sLogger.info("getDataList");
		boolean bStarted = false;
		if (offset == 0) {
			List<App> cache = AppManager.getInstance(AppCategoryActivity.this)
					.getAppListFromCache(10,
							Integer.valueOf(mCate));
			sLogger.info("cache.size=" + cache.size());
			if (cache.size() > 0) {
				hideListLoading(0);
				updateAppList(0, cache);
			}
		}
		if (AppManager.getInstance(AppCategoryActivity.this)
				.isCateCacheExpired(mCate) || (offset == 0 && NetworkUtils.isWifi(this))) {
			bStarted = true;
			showListLoading();
			AppManager.getInstance(AppCategoryActivity.this).getCateApp(
					10, offset, Integer.valueOf(mCate),
					mPageAidParams, new BaseAppListener());
		}
		// bStarted stops a page already requested above from being requested a second time.
		if (offset > 0 && !bStarted) {
			showListLoading();
			AppManager.getInstance(AppCategoryActivity.this).getCateApp(
					10, offset, Integer.valueOf(mCate),
					mPageAidParams, new BaseAppListener());
		}
	}

	/**
	 * Offset 0 replaces the adapter's rows; a positive offset appends them and scrolls by scrollBy
	 * pixels. A null or empty list changes nothing.
	 */
	private void updateAppList(int offset, List<App> list) {
		sLogger.info("updateAppList list.size=" + (list == null ? 0 : list.size()));
		if (list == null || list.size() == 0) {
			return;
		}
		if (offset == 0) {
			mAdapter.getAppList().clear();
		}
		mAdapter.getAppList().addAll(list);
		mAdapter.notifyDataSetChanged();
		if (offset > 0) {
			mListView.scrollBy(0, scrollBy);
		}
	}

	/**
	 * With rows shown, the footer tells of the next page; else the loader replaces the failed layout.
	 */
	protected void showListLoading() {
		if (mLoadingView != null) {
			if (mAdapter.getCount() > 0) {
				mLoadMoreView.setVisibility(View.VISIBLE);
			} else {
				mLoadFailedLayout.setVisibility(View.GONE);
				mLoadingView.startLoading(false);
			}
		}
	}

	/**
	 * Type 0 shows the list, 1 the empty image and 2 the no-network image, and 1 or 2 also show
	 * the failed layout. Any rows in the adapter force type 0, so hideListLoading(2) with 5 rows
	 * still shows the list. Other values show the failed layout and leave the three views as they
	 * were.
	 */
	protected void hideListLoading(final int type) {
		if (mLoadingView != null) {
			mLoadingView.stopLoading();
			int _type = mAdapter.getCount() > 0 ? 0
					: type;
			mLoadFailedLayout.setVisibility(_type == 0 ? View.GONE
					: View.VISIBLE);
			switch (_type) {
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

	/**
	 * Listener 收到空数据或者UI因为后台数据改变收到错误，通过该方法通知UI显示错误信息及去向
	 */
	protected void onListenerErr() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With rows already shown the error stays silent; only an empty list gets the
				// toast and the empty view.
				if (mAdapter.getCount() > 0) {
					hideListLoading(0);
				} else {
					ToastUtils.showToast(AppCategoryActivity.this, "nq_connection_failed");
					hideListLoading(1);
				}
			}
		});
	}

	protected void onListenerNoNetWork() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The toast is always shown, but the list stays visible when rows exist.
				hideListLoading(2);
				ToastUtils.showToast(AppCategoryActivity.this, "nq_nonetwork");
			}
		});
	}

	private class ListScrollListner implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// At the end with no more pages, an end toast is shown and the footer is removed,
				// which lowers getCount by one.
				if (visibleLastIndex == view.getCount() - 1 && loadedFlags) {
					ToastUtils.showToast(AppCategoryActivity.this, "nq_list_end");
					mListView.removeFooterView(mLoadMoreView);
				}
				// The next page starts at the current row count, so the offset equals the number
				// of apps already listed; isScrolling blocks another request until a callback
				// clears it.
				if (isScrolling == false && visibleLastIndex == view.getCount() - 1 && !loadedFlags) {
					isScrolling = true;
					getDataList(mAdapter.getCount());
					mLoadMoreView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: 3 rows visible from index 7 gives 7 + 3 - 1 = 9.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

	}

}
