/*
 * Shows wallpaper groups as a paged list, keyed by the update time of the last wallpaper loaded.
 * The first page shows cached groups at once and asks the network too when the cache has expired
 * or Wi-Fi is on. Load-more asks for five groups after mLastPublishTime, and pull-to-refresh
 * resets it to zero. Listener results are posted to the handler, which fills the adapter, advances
 * the offset and sets loadedFlags on a short page. Each row shows a group's date, name,
 * description and colour, plus thumbnails laid out across five layouts.
 */
package com.melrelix.livesdk.modules.wallpaper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseListFragment;
import com.melrelix.livesdk.commons.ui.base.EnableConfig;
import com.melrelix.livesdk.modules.theme.common.CommonAdapter;
import com.melrelix.livesdk.utils.DateUtils;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

import java.util.List;

public class WallpaperFragment extends BaseListFragment {

    private final Logger NqLog = LoggerFactory.getLogger("Wallpaper");

    private WallpaperArrListAdapter mWallpaperListAdapter;

    /**
     * Paging offset passed to getWallpaperGroup: 0 asks for the first page, and any other value is
     * the update time of the last wallpaper already loaded.
     */
    private long mLastPublishTime = 0;

    /**
     * Child view ids resolved once here and looked up in every initViews call.
     */
    private int mLayouts1;
    private int mLayouts2;
    private int mLayouts3;
    private int mLayouts4;
    private int mLayouts5;
    private int mDay;
    private int mMonthYear;
    private int mDesc;
    private int mTitle;
    private int mSline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayouts1 = ResourceUtils.getId(mContext, "layout_one");
        mLayouts2 = ResourceUtils.getId(mContext, "layout_two");
        mLayouts3 = ResourceUtils.getId(mContext, "layout_three");
        mLayouts4 = ResourceUtils.getId(mContext, "layout_four");
        mLayouts5 = ResourceUtils.getId(mContext, "layout_five");
        mDay = ResourceUtils.getId(mContext, "tv_day");
        mMonthYear = ResourceUtils.getId(mContext, "tv_monthandyear");
        mDesc = ResourceUtils.getId(mContext, "tv_desc");
        mTitle = ResourceUtils.getId(mContext, "tv_name");
        mSline = ResourceUtils.getId(mContext, "slined");
    }

    @Override
    protected void getDataList() {
        mWallpaperListAdapter = new WallpaperArrListAdapter();
        mAdapter = mWallpaperListAdapter;
        mListView.setAdapter(mAdapter);
        getWallpaperList(mLastPublishTime, 5);
    }

    /**
     * Errors go to the base-class handlers. On success it clears isScrolling and does nothing if
     * the fragment is detached; the rest of the work is posted to the handler.
     */
    private class BasicWallpaperListListener implements WallpaperGroupListener {

        @Override
        public void onErr() {
            onListenerErr();
        }

        @Override
        public void onNoNetwork() {
            onListenerNoNetWork();
        }

        @Override
        public void getGroupSucc(final List<WallpaperGroup> list) {
            NqLog.debug("getGroupSucc list.size=" + (list == null ? "null" : list.size()));
            isScrolling = false;
            Activity pActivity = getActivity();
            if (pActivity == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (list != null) {
                        // An empty page with no rows showing is treated as an error. An empty page
                        // while rows exist falls through: the rows stay, and loadedFlags turns
                        // true because 0 < 5.
                        if (list.size() == 0 && mWallpaperListAdapter.getCount() == 0) {
                            NqLog.info("BasicWallpaperListListener onErr!");
                            onErr();
                        } else {
                            hideListLoading(0, false);
                            // This uses the offset from before it advances, so a first-page result
                            // (offset 0) replaces the rows and a later page appends to them.
                            updateWallpaperList(mLastPublishTime, list);
                            if (list != null && list.size() > 0) {
                                // Empty trailing groups are skipped when taking the last wallpaper.
                                mLastPublishTime = lastUpdateTime(list, mLastPublishTime);
                            }
                            // Pages are requested five at a time, so fewer than five means the
                            // end. A page of 3 sets loadedFlags, and once set, nothing in this
                            // class clears it.
                            if (list.size() < 5 || loadedFlags) {
                                loadedFlags = true;
                            } else {
                                loadedFlags = false;
                            }
                            NqLog.info("loadedFlags = " + loadedFlags);
                        }
                    } else {
                        hideListLoading(1, false);
                    }
                }
            });
        }
    }

    /**
     * groupNUm is only logged; every request asks for 5 groups.
     */
    private void getWallpaperList(long offset, int groupNUm) {
        NqLog.debug("getWallpaperList: offset=" + offset + " groupNum=" + groupNUm);
        WallpaperManager wallpaperMgr = WallpaperManager.getInstance(mContext);

        List<WallpaperGroup> cachedGroups = null;
        // For the first page, cached groups replace the rows immediately, before any network
        // answer.
        if (offset == 0) {
            List<WallpaperGroup> wallpapers = wallpaperMgr.getWallpaperGroupFromCache();
             if (wallpapers != null && wallpapers.size() > 0) {
                hideListLoading(0, false);
                updateWallpaperList(0, wallpapers);
                cachedGroups = wallpapers;
            }
        }

        boolean bStarted = false;
        // && binds tighter than ||, so the fetch runs when the cache has expired, or on the first
        // page over Wi-Fi. For example, a first page on mobile data with a fresh cache shows only
        // the cache.
        if (wallpaperMgr.isCacheExpired(0) || offset == 0 && NetworkUtils.isWifi(mContext)) {
            bStarted = true;
            showListLoading();
            wallpaperMgr.getWallpaperGroup(mLastPublishTime, 5, false, new BasicWallpaperListListener());
        }

        // When the cache was shown and no fetch started, the offset moves past the cached groups
        // so the next load-more continues after them; a started fetch advances it in the listener
        // instead.
        if (cachedGroups != null && !bStarted) {
            mLastPublishTime = lastUpdateTime(cachedGroups, mLastPublishTime);
        }

        //just started, do not need getmore.
        if (offset > 0 && !bStarted) {
            showListLoading();
            wallpaperMgr.getWallpaperGroup(mLastPublishTime, 5, true, new BasicWallpaperListListener());
        }
    }

    /**
     * Walks the groups from last to first and returns the update time of the last wallpaper in the
     * last non-empty group; if every group is empty, the fallback comes back. For groups [A(w1,
     * w2), B()], the result is w2's time.
     */
    private long lastUpdateTime(List<WallpaperGroup> groups, long fallback) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            List<Wallpaper> wallpapers = groups.get(i).getList();
            if (!wallpapers.isEmpty()) {
                return wallpapers.get(wallpapers.size() - 1).getLongUpdateTime();
            }
        }
        return fallback;
    }

    /**
     * A null or empty list changes nothing. Offset 0 clears the adapter's items before adding, and
     * any other offset appends and then scrolls the list by the base class's scrollBy.
     */
    private void updateWallpaperList(long offset, List<WallpaperGroup> wallpapers) {
        if (wallpapers != null && wallpapers.size() != 0) {
            if (offset == 0) {
                mWallpaperListAdapter.getItemes().clear();
            }
            mWallpaperListAdapter.addItemes(wallpapers);
            mWallpaperListAdapter.notifyDataSetChanged();
            if (offset > 0) {
                mListView.scrollBy(0, scrollBy);
            }
        }
    }

    @Override
    protected void onPulltoRefresh() {
        mLastPublishTime = 0;
        WallpaperManager wallpaperMgr = WallpaperManager.getInstance(mContext);
        wallpaperMgr.getWallpaperGroup(mLastPublishTime, 5, false, new BasicWallpaperListListener());
    }

    @Override
    protected void onLoadMoreData() {
        NqLog.info("onLoadMoreData mLastPublishTime=" + mLastPublishTime);
        // getGroupSucc clears this flag again when the page arrives.
        isScrolling = true;
        getWallpaperList(mLastPublishTime, 5);
    }

    private class WallpaperArrListAdapter extends CommonAdapter {

        /**
         * Ad groups (type 1) and ordinary groups (type 0) get separate recycling pools, even
         * though both inflate the same layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every item is taken to be a WallpaperGroup.
            Object object = getItem(position);
            WallpaperGroup group = (WallpaperGroup) object;
            return group.isAdWallpaper() ? 1 : 0;
        }

        @Override
        protected void initViews(int position, View convertView) {
            LinearLayout[] layouts = new LinearLayout[] { (LinearLayout) ViewUtils.findViewById(convertView, mLayouts1),
                    (LinearLayout) ViewUtils.findViewById(convertView, mLayouts2),
                    (LinearLayout) ViewUtils.findViewById(convertView, mLayouts3),
                    (LinearLayout) ViewUtils.findViewById(convertView, mLayouts4),
                    (LinearLayout) ViewUtils.findViewById(convertView, mLayouts5), };
            TextView day = (TextView) ViewUtils.findViewById(convertView, mDay);
            TextView monthYear = (TextView) ViewUtils.findViewById(convertView, mMonthYear);
            TextView desc = (TextView) ViewUtils.findViewById(convertView, mDesc);
            TextView title = (TextView) ViewUtils.findViewById(convertView, mTitle);
            View sline = ViewUtils.findViewById(convertView, mSline);
            
            
            WallpaperGroup obj = (WallpaperGroup) getItem(position);
            NqLog.info("group.name=" + obj.getGroupName() + " desc=" + obj.getGroupDesc() + " title=" + obj.getGroupName() + " color="
                    + obj.getTextcolor() + " time=" + obj.getPublishtime());

            // One slot per wallpaper in the group. The visible layouts hold that many image views,
            // or ten for a larger group, which shows its first ten.
            AsyncImageView[] imageViews = new AsyncImageView[obj.getList().size()];
            int index = 0;
            desc.setText(obj.getGroupDesc());
            title.setText(obj.getGroupName());
            // Part 0 goes to the day view and part 1 to the month-and-year view.
            String[] time = DateUtils.splitDateParts(obj.getPublishtime());
            day.setText(time[0]);
                  
            monthYear.setText(time[1]);
            String color = obj.getTextcolor();
            if(!TextUtils.isEmpty(color)){
                // An unparsable colour leaves the current colours in place, as in ThemeFragment.
                try {
                    int colorInt = Color.parseColor(color);
                    monthYear.setTextColor(colorInt);
                    day.setTextColor(colorInt);
                    title.setTextColor(colorInt);
                    sline.setBackgroundColor(colorInt);
                } catch (IllegalArgumentException e) {
                    NqLog.debug("invalid textcolor=" + color);
                }
            }
            
            // Visibility must be set before the loop, because the loop collects image views only
            // from layouts that are visible.
            resetVisibility(layouts, obj.getList().size());
            for (LinearLayout layout : layouts) { // 范围要限制在layout内部
                if (layout.getVisibility() == View.VISIBLE) {
                    int childCount = layout.getChildCount();
                    // Only direct AsyncImageView children count, taken in layout order, so slot i
                    // is the i-th image view found.
                    for (int i = 0; i < childCount; i++) {
                        View v = layout.getChildAt(i);
                        if (v instanceof AsyncImageView) {
                            // Slots past the group's wallpapers (a group of one has two) stay empty.
                            v.setVisibility(index < imageViews.length ? View.VISIBLE : View.INVISIBLE);
                            if (index < imageViews.length) {
                                imageViews[index] = (AsyncImageView) v;
                                index++;
                            }
                        }
                    }
                }
            }
            // index never exceeds the group size. Each filled slot loads its wallpaper's icon URL,
            // with the banner placeholder, and is tagged under mIvPreviewId with this fragment as
            // its click listener.
            for (int i = 0; i < index; i++) {
                Wallpaper w = obj.getList().get(i);
                imageViews[i].loadImage(w.getStrIconUrl(), null, mDefaultWallpaperBannerId);
                imageViews[i].setTag(mIvPreviewId, w);
                imageViews[i].setOnClickListener(WallpaperFragment.this);
            }
        }

        /**
         * Example: a group of 5 gives max(5, 2) = 5, which selects row 3 of the matrix.
         */
        private void resetVisibility(LinearLayout[] layouts, int size) {
            // VISIBILITY_MATRIX row size-2 gives the layout visibilities for that many wallpapers;
            // a group of 0 or 1 takes the first row (two slots), one of more than ten the last.
            int[] vis = EnableConfig.VISIBILITY_MATRIX[Math.min(Math.max(size, 2), EnableConfig.VISIBILITY_MATRIX.length + 1) - 2];
            for (int i = 0; i < layouts.length; i++) {
                layouts[i].setVisibility(vis[i]);
            }
        }

        @Override
        protected String getLayoutName(int position) {
            return "nq_wallpaper_list_item";
        }

    }

    @Override
    protected void setScrollState(int scrollState) {
    }

}
