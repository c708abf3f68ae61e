/*
 * Shows a paged list of recommended apps: a header with four banner slots, then rows of three apps
 * with inline banner rows placed between them. getAppWithBanner shows cached data first and then
 * asks AppManager for a page from the server. Each result goes through processBanner, which splits
 * banners into header and inline lists, then updateList, which rebuilds the rows with merge and
 * refreshes the header. Download buttons are driven by AppDownloadController objects kept per app
 * id, attached when a row is bound while the list is idle and detached when the row is recycled.
 * The scroll state reported by setScrollState decides whether rows load images, and a return to
 * idle rebinds the rows.
 */
package com.melrelix.livesdk.modules.app.tabmodules.recm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseListFragment;
import com.melrelix.livesdk.commons.ui.downloadbtn.ListButton;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppBanner;
import com.melrelix.livesdk.modules.app.AppDetailActivity;
import com.melrelix.livesdk.modules.app.AppDownloadController;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.app.AppWebActivity;
import com.melrelix.livesdk.modules.app.AppWithBannberListener;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.GpJumpHelper;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AppRecmFragment: recommended app list with banners
 */

public class AppRecmFragment extends BaseListFragment{
    private final Logger NqLog = LoggerFactory.getLogger("AppRecmFragmentNew");
    /**
     * Apps loaded so far, replaced for offset 0 and extended for later pages. Its size is the
     * offset of the next page. It stays null until the cache or the server returns apps.
     */
    private List<App> mApps;

    /**
     * Last scroll state from setScrollState. The default 0 equals SCROLL_STATE_IDLE, so rows bound
     * before any scroll load their images.
     */
    private int mState;
    private StatManager mStatManager;
    private AppBannerAdapter mBannerAdapter;
    /**
     * Guards the one-time header and adapter setup in getDataList.
     */
    private boolean mHeadAdd;
    /**
     * The four header image views. Slots 0 to 2 load banner images, and slot 3 always shows a
     * local drawable.
     */
    private AsyncImageView[] topBanner = new AsyncImageView[4];
    /**
     * Inline banners with bannerType 0, placed among app rows by merge.
     */
    private List<AppBanner> mBanners = new ArrayList<AppBanner>();
    /**
     * Header banners with bannerType 1, padded to four entries by updateList.
     */
    private List<AppBanner> mTopBanners = new ArrayList<AppBanner>();
    /**
     * Controllers keyed by app id. getView adds to the map and reattaches entries from it, so a
     * download keeps its controller while its row is recycled and rebound.
     */
    private HashMap<String, AppDownloadController> mControlllerMap = new HashMap<String, AppDownloadController>();

    @Override
    public void onResume() {
        super.onResume();

        // The adapter only exists after getDataList has run once, which is posted after the
        // first onResume.
        if(mBannerAdapter != null && mBannerAdapter.getCount()> 0)
            mBannerAdapter.notifyDataSetChanged();
    }

    /**
     * On the first call this builds the header and the adapter once. Every call then reloads from
     * offset 0.
     */
    @Override
    protected void getDataList() {
        if(!mHeadAdd){
            View head = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "nq_recm_head"), null);
            mStatManager = StatManager.getInstance();
            // The header is added before setAdapter, which ListView required before API 19.
            mListView.addHeaderView(head);
            topBanner[0] = ViewUtils.findViewByName(head, "banner_one");
            topBanner[1] = ViewUtils.findViewByName(head, "banner_two");
            topBanner[2] = ViewUtils.findViewByName(head, "banner_three");
            topBanner[3] = ViewUtils.findViewByName(head, "banner_four");

            mBannerAdapter = new AppBannerAdapter(new ArrayList<AppBannerItem>());
            // mAdapter is the base-class field, so base-class code sees the same adapter instance.
            mAdapter = mBannerAdapter;
            mListView.setAdapter(mAdapter);
            // Works with attachView in getView: the controllers of the apps a row showed are
            // detached when the row goes to the scrap heap.
            mListView.setRecyclerListener(new AbsListView.RecyclerListener(){
                @Override
                public void onMovedToScrapHeap(View view) {
                    // The tag is the String[3] set in getView. A banner row's tag is all nulls, so
                    // no controller is found for it. All three cells are detached here.
                    String[] mResId = (String[]) view.getTag();
                    for(int i=0; i<3; i++){
                        AppDownloadController controller = mControlllerMap.get(mResId[i]);
                        if(controller != null)
                            controller.detachView();
                    }
                }

            });
            mHeadAdd = true;
        }
        getAppWithBanner(0);
    }

    @Override
    protected void onPulltoRefresh() {
    }

    /**
     * Requests the next page starting after the apps already held. Example: 24 apps loaded gives
     * offset 24. mApps must already be non-null. isScrolling is cleared again in the success
     * callback.
     */
    @Override
    protected void onLoadMoreData() {
        isScrolling = true;
        int offset = mApps.size();
        getAppWithBanner(offset);
    }

    @Override
    protected void setScrollState(int state) {
        // While the list moves, getView shows placeholders only. Going idle calls
        // notifyDataSetChanged, so visible rows load icons and attach controllers.
        mState = state;
        if(mState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            mBannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends at most one server request per call. Example with offset 24: if the cache is expired,
     * the first branch requests and sets bStarted, so the second branch is skipped. If it isn't
     * expired, only the second branch requests.
     */
    private void getAppWithBanner(int offset) {

        AppManager manager = AppManager.getInstance(mContext);

        boolean bStarted = false;
        // The cache is used only for the first page. Cached rows appear at once, before any server
        // reply replaces them.
        if (offset == 0) {

            List<AppBanner> banners = AppManager.getInstance(mContext)
                    .getBannerFromCache();
            List<App> apps = AppManager.getInstance(mContext).getAppListFromCache(8);

            NqLog.info("cache banners=" + banners.size() + " apps=" + apps.size());
            // Banners from the cache are applied even when no cached apps exist. The adapter is
            // rebuilt only when there are apps.
            if (banners.size() > 0) {
                processBanner(banners);
            }

            if (apps.size() > 0) {
                mApps = apps;
                hideListLoading(0, false);
                updateList(0);
            }
        }

        // The first page is fetched again on Wi-Fi even when the cache is fresh. Later pages are
        // fetched here only when the cache has expired.
        if (manager.isCacheExpired(8)
                || (offset == 0 && NetworkUtils.isWifi(mContext))) {

            NqLog.info("getdata from server!");

            bStarted = true;
            showListLoading();
            // The 24 passed here is the same count that the success callback compares with the
            // returned page size.
            manager.getAppWithBannber(8, offset, 24,
                    new BaseAppWithBannberListener());
        }

        if (offset > 0 && (!bStarted)) {
            showListLoading();
            manager.getAppWithBannber(8, offset, 24,
                    new BaseAppWithBannberListener());
        }
    }

    /**
     * Routes server results back into the fragment. The success path posts its work to mHandler,
     * while errors and no-network go straight to the base-class handlers.
     */
    private class BaseAppWithBannberListener implements
            AppWithBannberListener {

        @Override
        public void getAppWithBannerSucc(final int offset,
                final List<AppBanner> bannerList, final List<App> appList) {
            NqLog.debug("getAppWithBannerSucc: offset=" + offset
                    + " bannerList=" + bannerList.size() + " appList="
                    + appList.size());

            // isScrolling is cleared before the activity check, so a result that arrives after
            // detach still ends the load-more state.
            isScrolling = false;
            Activity activity = getActivity();
            // With no activity attached, the result is dropped and the list is left as it was.
            if (activity == null) {
                return;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If either list is null, loading stops with the alternate hideListLoading
                    // mode and the data is left untouched.
                    if (bannerList == null || appList == null) {
                        hideListLoading(1, false);
                    } else {

                        processBanner(bannerList);

                        // A first-page result replaces every app, including any shown from the
                        // cache. Later pages append.
                        if (offset == 0) {
                            mApps = appList;

                        } else {
                            mApps.addAll(appList);
                        }

                        NqLog.info("mApps.size=" + mApps.size());

                        // The error path is taken only when the reply is empty and the list shows
                        // nothing. An empty page after earlier rows keeps those rows. onErr here
                        // is the listener's own method, so it ends in onListenerErr.
                        if (bannerList.size() == 0 && appList.size() == 0
                                && mAdapter.getCount() == 0) {
                            onErr();
                        } else {
                            hideListLoading(0, false);
                            updateList(offset);
                            // A full page leaves loadedFlags false only while it is already false.
                            // A short page sets it true, and once true it stays true.
                            if (appList.size() >= 24
                                    && !loadedFlags) {
                                loadedFlags = false;
                            } else {
                                loadedFlags = true;
                            }
                        }
                    }
                }
            });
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

    /**
     * Rebuilds the whole row list from mApps and mBanners on every call, whatever the offset, then
     * refreshes the four header slots and logs a stat event for each one.
     */
    private void updateList(int offset){
        mBannerAdapter.getDataList().clear();

        List<AppBannerItem> list = merge();

        mBannerAdapter.getDataList().addAll(list);
        mBannerAdapter.notifyDataSetChanged();

        //add Newapp positon
        for(int i = mTopBanners.size(); i < 4; i++){
            mTopBanners.add(i, new AppBanner());
        }
        // Slot four's moduleType is forced to 5 even when a real banner is there, so its click
        // opens AppWebActivity through BannerclickListener.
        mTopBanners.get(3).moduleType = 5;

        // mTopBanners is never null here and holds at least four items. Any top banner past the
        // fourth is not shown, as topBanner has only four slots.
        if (mTopBanners != null && mTopBanners.size() > 0) {
            for(int i = 0; i < mTopBanners.size() && i < topBanner.length; i++){
                AppBanner banner = mTopBanners.get(i);
                if (banner != null) {
                    if(i == 3){
                        topBanner[3].setImageDrawable(ResourceUtils.getDrawable(mContext, "nq_ad_h5_banner"));
                    }else{
                        topBanner[i].loadImage(banner.imageUrl, null, mDefaultBannerId);
                    }
                    topBanner[i].setOnClickListener(new BannerclickListener(banner));
                    // Logs one event for the forced web slot and another, carrying the resource id
                    // and package, for the other slots.
                    if (banner.moduleType == 5 ) {
                        mStatManager.onAction(0, "3917","", 0, "");
                    } else {
                        mStatManager.onAction(1, "3912",
                                banner.getResIdAndTid(), 0, banner.packageName);
                    }
                }
            }
        }

        // After a page is appended, the list is moved by the base-class scrollBy amount.
        if (offset > 0) {
            mListView.scrollBy(0, scrollBy);
        }
    }

    /**
     * Serves two row kinds: type 0 is three app cells and type 1 is one banner. Child views are
     * looked up by name on every bind.
     */
    private class AppBannerAdapter extends BaseAdapter{
        private List<AppBannerItem> mData;
        public AppBannerAdapter(List<AppBannerItem> list){
            mData = list;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        public List<AppBannerItem> getDataList(){
            return mData;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return mData.get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two type values that merge produces, so ListView hands back a
            // convertView of the same layout.
            return 2;
        }

        /**
         * Inflates a layout only when there is no convertView, then binds by type. The tag gets
         * the ids of the apps shown, and cells without an app leave null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewtype = getItemViewType(position);
            if(convertView == null){
                switch (viewtype) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "nq_recm_list_app_item"), null);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "nq_recm_list_banner_item"), null);
                    break;
                }
            }

            AsyncImageView mBanner = null;
            LinearLayout[] mLayout = new LinearLayout[3];
            AsyncImageView[] mIcon = new AsyncImageView[3];
            TextView[] mName = new TextView[3];
            TextView[] mDesc = new TextView[3];
            ListButton[] mDownload = new ListButton[3];
            switch(viewtype){
            case 0:
                for(int i=0; i<3; i++){
                    mLayout[i] = ViewUtils.findViewByName(convertView, "item"+i);
                    mIcon[i] = ViewUtils.findViewByName(mLayout[i], "icon");
                    mName[i] = ViewUtils.findViewByName(mLayout[i], "tv_name");
                    mDesc[i] = ViewUtils.findViewByName(mLayout[i], "tv_desc");
                    mDownload[i] = ViewUtils.findViewByName(mLayout[i], "app_download");
                }
                break;
            case 1:
                mBanner = ViewUtils.findViewByName(convertView, "banner_view");
                break;
            }

            AppBannerItem item = mData.get(position);
            String[] mResId  = new String[3];
            switch (viewtype) {
            case 0:
                App[] apps = item.apps;
                for(int i=0; i<3; i++){
                    App app = apps[i];
                    // A missing app happens only in the last app row. Example: 7 apps gives a
                    // final row with one app and two cells set INVISIBLE, which keeps the cell
                    // widths.
                    if(app != null){
                        mLayout[i].setVisibility(View.VISIBLE);
                        mName[i].setText(app.getStrName());
                        String apkSize = StringUtils.formatSize(app.getLongSize());
                        String category = app.getStrCategory2();
                        String desc;
                        // Shows whichever part is present. Example: category "Tools" and size "3
                        // MB" give "Tools | 3 MB".
                        if(TextUtils.isEmpty(category))
                            desc = apkSize;
                        else if(TextUtils.isEmpty(apkSize))
                            desc = category;
                        else
                            desc = category + " | " + apkSize;

                        mDesc[i].setText(desc);
                        mResId[i] = app.getStrId();
                        mIcon[i].setOnClickListener(new clickListener(app));
                        // Only in the idle state does the row load the icon, log an impression and
                        // create or reattach the controller. While scrolling, it shows the default
                        // icon and a plain download label instead.
                        if(mState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                            mIcon[i].loadImage(app.getStrIconUrl(), null, mDefaultAppLoadId);
                            StatManager.getInstance().onAction(1, "3906",
                                    app.getResIdAndTid(), 0, app.getStrPackageName()+"_Featured");
                            AppDownloadController controller = mControlllerMap.get(app.getStrId());
                            if(controller == null){
                                // The Handler uses the looper of the thread running getView, which
                                // is the UI thread.
                                controller = new AppDownloadController(mContext, new Handler());
                                controller.init(app, mDownload[i], "Featured");
                                mControlllerMap.put(app.getStrId(), controller);
                            }else{
                                controller.attachView(mDownload[i]);
                            }
                        }else{
                            mIcon[i].setImageResource(mDefaultAppLoadId);
                            mDownload[i].bindViews();
                            mDownload[i].showNormal(ResourceUtils.getString(mContext, "nq_label_download"));
                        }
                    }else{
                        mLayout[i].setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 1:
                mBanner.loadImage(item.banner.imageUrl, null, mDefaultBannerThemeId);
                mStatManager.onAction(1, "3912", item.banner.getResIdAndTid(), 0, item.banner.packageName);
                mBanner.setOnClickListener(new BannerclickListener(item.banner));
                break;
            }
            convertView.setTag(mResId);
            return convertView;
        }

    }

    /**
     * Opens an app from its icon. Action type 0 starts AppDetailActivity with the app as an extra,
     * 1 and 3 go through GpJumpHelper, and any other type only logs the click.
     */
    private class clickListener implements View.OnClickListener {
        private App app;

        public clickListener(App app) {
            this.app = app;
        }

        @Override
        public void onClick(View v) {
            NqLog.info("app.name=" + app.getStrName() + " clicktype="
                    + app.getIntClickActionType() + " url="
                    + app.getStrAppUrl());
            StatManager.getInstance().onAction(1, "3923",
                    app.getResIdAndTid(), 1, app.getStrPackageName()+"_appRecm");

            Intent i;
            switch (app.getIntClickActionType()) {
            case 0:
                i = new Intent(mContext, AppDetailActivity.class);
                i.putExtra("app", app);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
                break;
            case 1:
            case 3:
                GpJumpHelper.startGpDetail(mContext, app.getStrId(), app.getStrAppUrl(), app.getStrPackageName());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Dispatches a banner click on moduleType. Type 1 is an app, 2 a theme, 3 a wallpaper, 4 a web
     * link and 5 AppWebActivity. Types 1 to 4 log the click, and unknown types do nothing.
     */
    private class BannerclickListener implements View.OnClickListener {
        private AppBanner banner;

        public BannerclickListener(AppBanner banner) {
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {
            NqLog.info("BannerclickListener onclick type="
                    + banner.moduleType + " resId=" + banner.resId + " clickActionType="
                    + banner.clickActionType);
            Intent i;

            switch (banner.moduleType) {
            case 1:
                // Any clickActionType other than 0 or 3 starts nothing but still logs the click
                // below.
                if (banner.clickActionType == 0) {
                    i = new Intent();
                    i.setAction("com.melrelix.live.AppDetail");
                    i.putExtra("appId", banner.resId);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                } else if (banner.clickActionType == 3) {
                    GpJumpHelper.startGpDetail(mContext, banner.resId, banner.jumpUrl, banner.packageName);
                }
                mStatManager.onAction(1, "3913",
                        banner.getResIdAndTid(), 0, banner.packageName);
                break;
            case 2:

                // Themes with action type 3 open jumpUrl in a browser instead of GpJumpHelper.
                if (banner.clickActionType == 0) {
                    i = new Intent();
                    i.setAction("com.melrelix.live.ThemeDetail");
                    i.putExtra("themeId", banner.resId);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                } else if (banner.clickActionType == 3) {
                    Uri uri1 = Uri.parse(banner.jumpUrl);
                    Intent browserIntent1 = new Intent(Intent.ACTION_VIEW, uri1);
                    browserIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(browserIntent1);
                }
                mStatManager.onAction(1, "3913",
                        banner.getResIdAndTid(), 0, "");
                break;
            case 4:
                Uri uri2 = Uri.parse(banner.jumpUrl);
                Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, uri2);
                browserIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(browserIntent2);
                mStatManager.onAction(1, "3913",
                        banner.getResIdAndTid(), 0, "");
                break;
            case 3:
                i = new Intent();
                i.setAction("com.melrelix.live.WallpaperDetail");
                i.putExtra("wallpaperId", banner.resId);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
                mStatManager.onAction(1, "3913",
                        banner.getResIdAndTid(), 0, "");
                break;
            case 5:
                // This is the only case that uses the fragment's own startActivity and sets no
                // NEW_TASK flag.
                Intent intent1 = new Intent(mContext, AppWebActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
            }
        }
    }

    /**
     * One list row. For type 0, apps holds up to three entries with null for empty cells. For type
     * 1, banner is set.
     */
    private class AppBannerItem{
        public int type; // 0: 3*app 1: banner
        public AppBanner banner;
        public App[] apps = new App[3];
    }

    /**
     * Places inline banners by their location field among ceil(n/3) app rows. Example: 7 apps and
     * banners at locations 0 and 5 give five slots and types [1,0,0,0,1], so the rows are banner,
     * apps 0-2, apps 3-5, app 6, banner.
     */
    private List<AppBannerItem> merge(){
        List<AppBannerItem> result = new ArrayList<AppBannerItem>();

        int index = 0;
        int appSize = 0;

        // The row count rounds up: 6 apps give 2 rows, 7 give 3.
        if(mApps.size() % 3 == 0)
            appSize = mApps.size() / 3 ;
        else
            appSize = mApps.size() / 3 + 1;

        int[] types = new int[mBanners.size() + appSize];
        for(AppBanner banner : mBanners){
            // Example: banner locations 1 and 1 with 5 slots give slots 1 and 2. A location past
            // the end is clamped to the last slot left for it, so late banners keep separate
            // slots at the end of the list.
            int bannerIndex = banner.location + index;
            if(bannerIndex >= types.length - mBanners.size() + index)
                bannerIndex = types.length - mBanners.size() + index;

            types[bannerIndex] = 1;
            index++;
        }

        for(int i=0; i<types.length;i++){
        }
        int appIndex = 0;
        int bannerIndex = 0;

        // Slots of type 0 take the next three apps in order, and slots of type 1 take the next
        // banner in mBanners order.
        for(int i : types){

            AppBannerItem item = new AppBannerItem();
            item.type = i;
            if(i == 0){
                for(int j=0; j<3; j++){
                    if(appIndex < mApps.size()){
                        item.apps[j] = mApps.get(appIndex);
                        appIndex++;
                    }
                }
                result.add(item);
            }else if(i == 1){
                item.banner = mBanners.get(bannerIndex);
                result.add(item);
                bannerIndex++;
            }
        }
        return result;
    }

    /**
     * Each call replaces both banner lists. bannerType 1 goes to the header and 0 goes inline,
     * while any other type is dropped.
     */
    private void processBanner(List<AppBanner> list){
        mTopBanners.clear();
        mBanners.clear();
        for(AppBanner banner : list){
            if(banner.bannerType == 1)
                mTopBanners.add(banner);
            else if(banner.bannerType == 0)
                mBanners.add(banner);
        }
    }

}
