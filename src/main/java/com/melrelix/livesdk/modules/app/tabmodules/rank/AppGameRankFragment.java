/*
 * Shows the game ranking list, column 3 in AppManager's terms, inside the list that
 * BaseListFragment provides. getDataList installs an empty AppListAdapter and loads offset 0,
 * load-more asks for the offset equal to the current list size, and pull-to-refresh refetches
 * offset 0. Results arrive through BasicAppListListener, which posts to mHandler and merges each
 * page into the adapter's own list through updateAppList.
 */
package com.melrelix.livesdk.modules.app.tabmodules.rank;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.base.BaseListFragment;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppDownloadController;
import com.melrelix.livesdk.modules.app.AppListAdapter;
import com.melrelix.livesdk.modules.app.AppListStoreListener;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AppGameRankFragment extends BaseListFragment {
    private final Logger NqLog = LoggerFactory.getLogger("AppHotRankFragment");
    private AppListAdapter mListAdapter;

    public static Fragment create() {
        return new AppGameRankFragment();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		// mListAdapter is created in getDataList, which is posted after the first onResume.
		if (mListAdapter != null && mListAdapter.getCount() > 0) {
			mListAdapter.notifyDataSetChanged();
		}
    }

    @Override
    protected void getDataList() {
        mListAdapter = new AppListAdapter(mContext, new ArrayList<App>(), "Charts>Games");
        mAdapter = mListAdapter;
        mListView.setAdapter(mAdapter);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#e3e3e3")));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(ResourceUtils.getDimenId(mContext, "nq_listview_divider_height")));
        mListView.setFooterDividersEnabled(false);
        // When a row is recycled, the download controller registered under the row's string tag is
        // detached before the view is reused for another entry.
        mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
               AppDownloadController controller = mListAdapter.getControllMap().get((String)view.getTag());
               controller.detachView();
            }
        });
        getAppList(3, 0);
    }

    @Override
    protected void onPulltoRefresh() {
        // Goes straight to AppManager at offset 0, skipping the cache and the loading indicator
        // that getAppList shows.
        AppManager.getInstance(mContext).getAppList(3, 0, new BasicAppListListener());
    }

    @Override
    protected void onLoadMoreData() {
        isScrolling = true;
        // The next page starts where the loaded entries end; with 24 rows loaded the offset is 24.
        int size = mListAdapter.getAppList().size();
        getAppList(3, size);
    }
    
    @Override
    protected void setScrollState(int scrollState) {

    }

    private void getAppList(int column, int offset) {
        NqLog.debug("getAppList: column=" + column + " offset=" + offset);
        boolean bStarted = false;
        AppManager appManager = AppManager.getInstance(mContext);
        // Only the first page shows cached entries, and it does so before any network result, so
        // the list fills at once when the cache has data.
        if (offset == 0) {
            List<App> cache = appManager.getAppListFromCache(column);
            if (cache != null && cache.size() > 0) {
                hideListLoading(0, false);
                updateAppList(offset, cache);
            } 
        }

        // A network fetch runs when the cache has expired at any offset, or on the first page
        // whenever Wi-Fi is active; in both cases it requests offset 0 and sets bStarted, so the
        // paging branch below is skipped.
        if (appManager.isCacheExpired(column) || (offset == 0 && NetworkUtils.isWifi(mContext))) {
            bStarted = true;
            showListLoading();
            appManager.getAppList(column, 0, new BasicAppListListener());
        }

        // Plain paging: a load-more while the cache is still fresh requests the page at offset.
        if (offset > 0 && bStarted == false) {
            showListLoading();
            appManager.getAppList(column, offset, new BasicAppListListener());
        }
    }

    private void updateAppList(int offset, List<App> apps) {
        NqLog.debug("updateAppList: offset=" + offset + " apps=" + apps);
        if (apps == null || apps.size() == 0) {
            return;
        }
        
        // Offset 0 replaces the list and any other offset appends; after appending, the list is
        // scrolled by the base class's scrollBy pixels.
        if (offset == 0) {
            mListAdapter.getAppList().clear();
        }

        mListAdapter.getAppList().addAll(apps);
        mListAdapter.notifyDataSetChanged();

        if (offset > 0) {
            mListView.scrollBy(0, scrollBy);
        }
    }

    private class BasicAppListListener implements AppListStoreListener {
        @Override
        public void onGetAppListSucc(final int column, final int offset, final List<App> apps) {
            // isScrolling is cleared here even when the fragment is detached and no UI work
            // follows.
            isScrolling = false;
            Activity atv = getActivity();
            if (atv != null) {
                // The result is handled on mHandler: a null page hides the loading view with code
                // 1, an empty page on an empty list counts as an error, and anything else is
                // merged.
                mHandler.post(new Runnable(){
                    public void run() {
                        if (apps != null) {
                            if(apps.size() == 0 && mListAdapter.getAppList().size() == 0) {
                                onErr();
                            } else {
                                hideListLoading(0, false);
                                updateAppList(offset, apps);
                                // a page with fewer than 24 entries means everything is loaded
                                if(AppManager.getCount(apps) < 24 || loadedFlags) {
                                    loadedFlags = true;
                                } else {
                                    // Reached only when the page has at least 24 entries and
                                    // loadedFlags was already false, so once set, the flag stays
                                    // set here; pages of 24, then 10, then 24 leave it true.
                                    loadedFlags = false;
                                }
                            }
                        } else {
                            hideListLoading(1, false);
                        }
                    }
                });
            }
        }

        @Override
        public void onNoNetwork() {
            onListenerNoNetWork();
        }

        @Override
        public void onErr() {
            onListenerErr();
        }
    }
}
