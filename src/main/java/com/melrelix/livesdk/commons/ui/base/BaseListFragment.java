/*
 * Base list screen that inflates a shared layout holding a list, a loading animation, a
 * load-failed area with empty and no-network images, and a load-more footer. Subclasses supply the
 * adapter and data loading. onCreateView wires the views and posts a first getDataList call.
 * showListLoading, hideListLoading and the two listener methods switch which of the list, empty
 * image or no-network image is visible. When load-more is on, a scroll listener requests the next
 * page once the list rests on its last row, or instead shows an end-of-list toast once loadedFlags
 * is set.
 */
package com.melrelix.livesdk.commons.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrelix.livesdk.commons.ui.MoveBackView;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.utils.ClickUtils;
import com.melrelix.livesdk.utils.IntentUtil;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ToastUtils;
import com.melrelix.livesdk.utils.ViewUtils;

public abstract class BaseListFragment extends BaseFragment implements View.OnClickListener{


	private View mLoadMoreView;

	protected ListView mListView;

	/**
	 * Must be set before onCreateView runs, since the scroll listener and footer are attached only
	 * there.
	 */
	protected boolean mSupportLoadMore = true;
	/**
	 * Subclasses assign this before onCreateView, which hands it to the list as it is. The loading
	 * and error methods call getCount on it, so they need it to be non-null.
	 */
	protected BaseAdapter mAdapter;

	protected int mBaseStoreId;

	protected int mScrollState;

	protected boolean isScrolling;

	/**
	 * Once this is true, reaching the bottom shows the end-of-list toast and removes the footer
	 * instead of loading more.
	 */
	protected boolean loadedFlags;

	private int visibleLastIndex; // 最后的可视项索引

	private MoveBackView mLoadingView;
	private LinearLayout mLoadFailedLayout;
	private ImageView mNoNetworkView;
	private ImageView mEmptyView;
	protected int mIvPreviewId;
	protected Handler mHandler;

	protected abstract void getDataList();

	protected abstract void onPulltoRefresh();

	protected abstract void onLoadMoreData();

	protected abstract void setScrollState(int state);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This layout id also serves as the tag key for the retry views below. A keyed setTag
		// needs a resource id, and this is one.
		mBaseStoreId = ResourceUtils.getLayoutId(getActivity(),
				"nq_base_store_fragment");

		View view = inflater.inflate(mBaseStoreId, null);
		mLoadFailedLayout = (LinearLayout) ViewUtils.findViewByName(view, "ll_load_failed");
		mLoadingView = (MoveBackView) ViewUtils.findViewByName(view, "nq_moveback");
		mNoNetworkView = (ImageView) ViewUtils.findViewByName(view, "iv_nonetwork");
		mEmptyView = (ImageView) ViewUtils.findViewByName(view, "iv_empty");
		
		mIvPreviewId = ResourceUtils.getId(mContext, "iv_preview");
		// Created on the thread running onCreateView, which is the main thread, so runnables
		// posted by the error callbacks run there as well.
		mHandler = new Handler();
		
		// Retry views carry their tag under mBaseStoreId, not mIvPreviewId, so onClick finds no
		// preview object on them and reloads the list.
		mLoadFailedLayout.setTag(mBaseStoreId, "getDataList");
		mNoNetworkView.setTag(mBaseStoreId, "getDataList");
		mEmptyView.setTag(mBaseStoreId, "getDataList");
		mLoadFailedLayout.setOnClickListener(this);
		mNoNetworkView.setOnClickListener(this);
		mEmptyView.setOnClickListener(this);
		mLoadMoreView = inflater.inflate(ResourceUtils.getLayoutId(
				getActivity(), "nq_pull_to_load_foot"), null);

		mListView = (ListView) ViewUtils.findViewByName(view, "lv_list");
		mListView.setAdapter(mAdapter);
		if (mSupportLoadMore) {
			mListView.setOnScrollListener(new ScrollListener());
			mListView.addFooterView(mLoadMoreView);
		}
		// Posting defers the first load until after onCreateView has returned the view.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				getDataList();
				
			}
		});

		return view;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Clears the latch set by onClick, so returning to this screen re-enables item clicks.
		isClick = false;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Latch that blocks further detail launches after one is started, until onResume clears it.
	 */
	boolean isClick = false;
	
	@Override
	public void onClick(View v) {
		// Items carry their Theme or Wallpaper under the mIvPreviewId key. Any other non-null tag
		// sets the latch but opens nothing.
		Object obj = v.getTag(mIvPreviewId);
		if (ClickUtils.isFastClick() || isClick) {
			return;
		}
		if (obj != null) {
			isClick = true;
			if (obj instanceof Theme) {
				IntentUtil.startThemeDetail(mContext, (Theme) obj);
			} else if (obj instanceof Wallpaper) {
				IntentUtil.startWallpaperDetail(mContext, (Wallpaper) obj);
			}
		} else {
			getDataList();
		}
	}

	protected void showListLoading() {
		if(mLoadingView == null){
			return;
		}
		// With items already shown, only the footer spinner appears. With none, the failure layout
		// is hidden and the full loading view starts.
		boolean isMore = mAdapter.getCount() > 0;
		if (isMore) {
			if (mSupportLoadMore) {
				mLoadMoreView.setVisibility(View.VISIBLE);
			}
		} else {
			mLoadFailedLayout.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.startLoading(false);
		}
	}

	/**
	 * type selects the state: 0 shows the list, 1 the empty image, 2 the no-network image. Any
	 * items in the adapter force 0, so type 2 with 5 items still shows the list. Other values show
	 * the failure layout without changing its children.
	 */
	protected void hideListLoading(int type, boolean isErr) {
		if(mLoadingView == null){
			return;
		}
		mLoadingView.stopLoading();
		mLoadMoreView.setVisibility(View.GONE);
		int newType = 	mAdapter.getCount() > 0 ? 0: type;
		mLoadFailedLayout.setVisibility(newType == 0 ? View.GONE : View.VISIBLE);
		switch (newType) {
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
		default:
			break;
		}
		
		
	}

	/**
	 * Clears isScrolling so the scroll listener can request another page, then shows the list if
	 * it has items or the empty image if not.
	 */
	protected void onListenerErr() {
		isScrolling = false;
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mAdapter.getCount() > 0){
					hideListLoading(0, true);
				}else{
					hideListLoading(1, true);
				}
			}
		});
	}
	
	/**
	 * Shows the no-network image unless the adapter already has items, in which case
	 * hideListLoading keeps the list.
	 */
	protected void onListenerNoNetWork(){
		isScrolling = false;
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				hideListLoading(2, true);
			}
		});
	}

	/**
	 * Records the last visible row and, when scrolling stops, compares it with view.getCount(),
	 * which includes the footer.
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mScrollState = scrollState;
			setScrollState(scrollState);
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// For example, 20 items plus the footer give a count of 21, so the bottom is
				// reached when visibleLastIndex is 20.
				if (visibleLastIndex == view.getCount() - 1 && loadedFlags) {
					ToastUtils.showToast(mContext, "nq_list_end");
					mListView.removeFooterView(mLoadMoreView);
				}

				// isScrolling must be false, so no new request starts while it is set. The footer
				// is shown as the load begins.
				if (!isScrolling && visibleLastIndex == view.getCount() - 1
						&& !loadedFlags) {
					onLoadMoreData();
					mLoadMoreView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For example, a first visible row of 10 with 5 rows visible gives a last index of 14.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		}

	}

}
