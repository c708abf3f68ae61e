/*
 * Shows a scrollable list of themes, filling it first from ThemeManager's cache and then from
 * network requests whose results come back through BasicThemeListListener. getDataList installs
 * the adapter and asks for the first page. Pull-to-refresh and load-more ask again, and load-more
 * uses the adapter's current count as the offset. Each result is posted to mHandler, and
 * updateThemeList then replaces the items when the offset is 0 or appends them otherwise. Rows are
 * bound in ThemeListAdapter.initViews with view ids looked up by name in onCreate, so onCreate
 * must run before any row is bound.
 */
package com.melrelix.livesdk.modules.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.PointFlagView;
import com.melrelix.livesdk.commons.ui.base.BaseListFragment;
import com.melrelix.livesdk.modules.points.PointsPreference;
import com.melrelix.livesdk.modules.theme.common.CommonAdapter;
import com.melrelix.livesdk.utils.DateUtils;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

import java.util.List;

public class ThemeFragment extends BaseListFragment {
    private static final Logger NqLog = LoggerFactory.getLogger("Theme");

    private ThemeListAdapter mThemeAdapter;
    private int mIvbgId;
    private int mTvDayId;
    private int mTvDescId;
    private int mTvMonthAndyearId;
    private int mTvNameId;
    private int mPointFlagId;
    private int mSlinedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These ids are resolved from their names at runtime, and initViews reads every one of
        // them when it binds a row.
        mIvbgId = ResourceUtils.getResourceId(mContext, "iv_bg");
        mTvDayId = ResourceUtils.getResourceId(mContext, "tv_day");
        mTvDescId = ResourceUtils.getResourceId(mContext, "tv_desc");
        mTvMonthAndyearId = ResourceUtils.getResourceId(mContext, "tv_monthandyear");
        mTvNameId = ResourceUtils.getResourceId(mContext, "tv_name");
        mPointFlagId = ResourceUtils.getResourceId(mContext, "pointFlag");
        mSlinedId = ResourceUtils.getResourceId(mContext, "slined");
    }

    @Override
    protected void getDataList() {
        // Each call builds a fresh adapter, so items held by an earlier adapter are dropped before
        // getThemeList(0, 0) fills the list again.
        mThemeAdapter = new ThemeListAdapter();
        mAdapter = mThemeAdapter;
        mListView.setAdapter(mAdapter);
        getThemeList(0, 0);
    }

    private class ThemeListAdapter extends CommonAdapter {
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Source type 3 maps to view type 1 and every other type maps to 0, which keeps the result
         * inside the range of two that getViewTypeCount declares.
         */
        public int getItemViewType(int position) {
            // The cast assumes that every item the adapter holds is a Theme.
            Theme theme = (Theme)getItem(position);
            if (theme.getIntSourceType() == 3) {
                return 1;
            }
            else {
                return 0;
            }
        }

        @Override
        protected String getLayoutName(int position) {
            return "nq_theme_list_item";
        }

        @Override
        public void initViews(int pos, View convertView) {
            Theme theme = (Theme)getItem(pos);            
            AsyncImageView ivPreview = (AsyncImageView)ViewUtils.findViewById(convertView, mIvPreviewId);
            View iv_bg = ViewUtils.findViewById(convertView, mIvbgId);
            TextView tvDay = (TextView)ViewUtils.findViewById(convertView, mTvDayId);
            TextView tvDesc = (TextView)ViewUtils.findViewById(convertView, mTvDescId);
            TextView tvMonthAndyear = (TextView)ViewUtils.findViewById(convertView, mTvMonthAndyearId);
            TextView tvName = (TextView)ViewUtils.findViewById(convertView, mTvNameId);
            PointFlagView mPointFlag = (PointFlagView)ViewUtils.findViewById(convertView,mPointFlagId);
            View slined = ViewUtils.findViewById(convertView,mSlinedId);
            
            tvName.setText(theme.getStrName());
            ivPreview.setTag(theme.getStrId());
            ivPreview.loadImage(theme.getBannerUrl(), null, mDefaultBannerId);                        
            tvDesc.setText(theme.getDesc());
            // Index 0 of the split date goes to the day view and index 1 goes to the
            // month-and-year view.
            String[] time = DateUtils.splitDateParts(theme.getLongUpdateTime());
            tvDay.setText(time[0]);
            tvMonthAndyear.setText(time[1]);
            
            String tvColor = theme.getTextColor();
            if(!TextUtils.isEmpty(tvColor)){
                 // Color.parseColor throws IllegalArgumentException on an unparsable string, which
                 // leaves the current colours in place.
                 try {
                     int color = Color.parseColor(theme.getTextColor());
                     tvName.setTextColor(color);
                     tvDay.setTextColor(color);
                     tvMonthAndyear.setTextColor(color);
                     slined.setBackgroundColor(color);
                 } catch (IllegalArgumentException e) {
                     NqLog.debug("invalid textcolor=" + tvColor);
                 }
            }
            
            // The keyed setTag needs a resource id as its key. The fragment itself handles the
            // click, with the Theme attached to the view.
            iv_bg.setTag(mIvPreviewId, theme);
            iv_bg.setOnClickListener(ThemeFragment.this);
            
            // The badge is shown only when the point centre is enabled and the cost is above zero.
            // Setting GONE otherwise also clears a badge left on a recycled row.
            if(PointsPreference.getInstance().isPointCenterEnable() && theme.getConsumePoints() > 0){
            	mPointFlag.setPoint(theme.getConsumePoints());
            	mPointFlag.setVisibility(View.VISIBLE);
            } else {
            	mPointFlag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPulltoRefresh() {
        // Refresh skips the cache and the loading indicator. Its result arrives with offset 0, so
        // it replaces the current items.
        ThemeManager.getInstance(mContext).getThemeList(0, 0, new BasicThemeListListener());
    }

    @Override
    protected void onLoadMoreData() {
        isScrolling = true;
        // The offset is the number of items already shown. With 30 rows loaded, for example, the
        // request asks for offset 30.
        int size = mThemeAdapter.getCount();
        getThemeList(0, size);
    }

    @Override
    protected void setScrollState(int state) {
    }

    /**
     * Updates the theme list; an offset of 0 replaces the current items.
     */
    private void updateThemeList(int offset, List<Theme> themes) {
        NqLog.debug("updateThemeList: offset=" + offset + " themes=" + themes);
        // A null or empty page returns early, so the existing items stay in place.
        if (themes == null || themes.size() == 0) {
            return;
        }
        
        for(Theme t : themes) {
            NqLog.info("banner.url=" + t.getBannerUrl() + " packa=" + t.getPackName() + " textcolor=" + t.getTextColor() + " desc=" + t.getDesc() + " destopurl=" + t.getDesktopIcon());
        }

        if (offset == 0) {
            mThemeAdapter.getItemes().clear();    
        }

        mThemeAdapter.addItemes(themes);

        mThemeAdapter.notifyDataSetChanged();
        // The scroll is applied only after an append, never after a replace.
        if (offset > 0) {
            mListView.scrollBy(0, scrollBy);
        }
    }

    private void getThemeList(int column, int offset)
    {
        NqLog.debug("getThemeListFromCache: column=" + column + " offset=" + offset);

        ThemeManager themeMgr = ThemeManager.getInstance(mContext);
        // For the first page, cached themes are shown at once, before any network reply arrives.
        if (offset == 0) {
            List<Theme> themes = themeMgr.getArrThemeListFromCacheNew(column);
            if (themes != null && themes.size() > 0) {
                hideListLoading(0, false);
                updateThemeList(offset, themes);
                
            }
        }
        boolean bStarted = false;
        // && binds tighter than ||, so a fetch starts when the cache has expired, or when this is
        // the first page on Wi-Fi. That fetch always asks for offset 0. For example, a load-more
        // at offset 30 with an expired cache requests offset 0, and the reply replaces the list.
        if (themeMgr.isCacheExpired(column) || offset == 0 && NetworkUtils.isWifi(mContext)) {
            bStarted = true;
            showListLoading();
            themeMgr.getThemeList(column, 0, new BasicThemeListListener());
        }

        // A paged request is sent only when the offset-0 fetch above was not started.
        if (offset > 0 && !bStarted) {
            showListLoading();
            themeMgr.getThemeList(column, offset, new BasicThemeListListener());
        }
    }

    private class BasicThemeListListener implements ThemeListStoreListener {
        @Override
        public void onErr() {
            onListenerErr();
        }

        @Override
        public void onNoNetwork() {
            onListenerNoNetWork();
        }

        @Override
        public void onGetThemeListSucc(final int column, final int offset, final List<Theme> themes) {
            NqLog.debug("onGetThemeListSucc: column=" + column + " offset=" + offset + " themes=" + themes);
            // isScrolling is cleared on the callback's own thread, before the UI update is posted.
            isScrolling = false;
            // Posting to mHandler runs the adapter changes on the handler's thread instead of the
            // thread that made the callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(themes != null) {
                        // An empty page counts as an error only when the list is still empty. An
                        // empty page after existing rows instead marks the list as fully loaded.
                        if (themes.size() == 0 && mThemeAdapter.getCount() == 0) {
                            onErr();
                        } else {
                            hideListLoading(0, false);
                            updateThemeList(offset, themes);

                            // a page of fewer than 30 items marks the list as fully loaded
                            if (themes.size() >= 30) {
                                loadedFlags = false;
                            } else {
                                loadedFlags = true;
                            }
                        }
                    } else {
                        // A null list only hides the loading indicator and leaves the items and
                        // loadedFlags unchanged.
                        hideListLoading(1, false);
                    }
                }
            });
        }
    }
}
