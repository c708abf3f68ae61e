/*
 * Lists active downloads followed by finished ones that are not yet installed, in one ListView,
 * and lets the user pause, resume, cancel, remove or apply each row. A background task reads the
 * download table through the content resolver and asks the download controller for live progress.
 * It hands two lists to the main thread, which swaps them into downloadingList and installedList
 * and registers a progress listener for each active download. Progress callbacks, event-bus events
 * and clicks then change those two lists on the main thread through the shared handler and refresh
 * the adapter. The adapter indexes active items first and finished ones after them. Event-bus
 * registration in onCreateView is paired with unregistering in onDestroy.
 */
package com.melrelix.livesdk.commons.mydownloadmanager.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrelix.livesdk.commons.mydownloadmanager.DownloadActivity;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadChangeListener;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadController;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadPreferences;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.net.TagHolder;
import com.melrelix.livesdk.commons.receiver.PackageReplaceEvent;
import com.melrelix.livesdk.commons.ui.base.BaseFragment;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.modules.app.AppDownloadFragment;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.app.table.AppLocalTable;
import com.melrelix.livesdk.modules.font.FontDownloadFragment;
import com.melrelix.livesdk.modules.font.FontManager;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.ThemeDownloadFragment;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.common.CommonAdapter;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDownloadFragment;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.utils.ToastUtils;
import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ReminderUtils;
import com.melrelix.livesdk.utils.PackageUtils;
import com.melrelix.livesdk.utils.CursorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载item子页面
 */
public class DownloadingFragment extends BaseFragment implements DownloadChangeListener {
    /**
     * Resource ids resolved by name in onCreateView. The adapter uses them to find row views, and
     * onClick uses downloadButtonId and cancelLayoutId as tag keys to tell the action button from
     * the cancel layout.
     */
    private int iconId, nameId, stateId, progressId, cancelLayoutId, downloadButtonId, lineId;
    private ListView listView;
    /**
     * Active downloads, shown first in the list. Each entry has a controller listener for its
     * downloadId until it finishes, is cancelled or the fragment is destroyed.
     */
    private List<DownloadItem> downloadingList = new ArrayList<DownloadItem>();
    /**
     * Finished downloads whose file still exists, shown after downloadingList. It is capped at 20
     * entries both by the loader's query and after each completion in onChange.
     */
    private List<DownloadItem> installedList = new ArrayList<DownloadItem>();
    private List<String> labels = new ArrayList<String>();
    private DownloadController downloadController;
    private DownloadAdapter adapter;
    private ProgressDialog loadingDialog;
    private Dialog confirmDialog;
    /**
     * Created on the first reload and reused, so every LoadDownloadsTask runs on this cached pool
     * through executeOnExecutor.
     */
    private ExecutorService executor;
    /**
     * Bound to the looper of the thread that creates the fragment. Callbacks arriving from other
     * threads post through it, so both lists and the views are changed on that one thread.
     */
    private Handler handler = new Handler();
    private LinearLayout noDataLayout;

    /**
     * Resolves the layout and row ids, starts loading, then subscribes to the event bus. Nothing
     * is in the lists until the posted load finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NqLog.debug("DownloadFragmentDownloading: onCreateView........................");
        downloadController = DownloadController.getInstance(mContext);
        View downloadView = inflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_download_activity"), container, false);
        listView = (ListView) ViewUtils.findViewByName(downloadView, "list");
        noDataLayout = (LinearLayout) ViewUtils.findViewByName(downloadView, "nq_page_nodata");

        // Appended on every onCreateView call, so recreating the view adds the two labels again.
        labels.add(ResourceUtils.getString(mContext, "nq_label_downloading"));
        labels.add(ResourceUtils.getString(mContext, "nq_label_wait_install"));
        iconId = ResourceUtils.getId(mContext, "iv_icon");
        nameId = ResourceUtils.getId(mContext, "tv_name");
        stateId = ResourceUtils.getId(mContext, "tv_state");
        progressId = ResourceUtils.getId(mContext, "progress");
        cancelLayoutId = ResourceUtils.getId(mContext, "cancle_layout");
        downloadButtonId = ResourceUtils.getId(mContext, "iv_download");
        lineId = ResourceUtils.getId(mContext, "tv_line");
        // reload only posts to the handler, so the loading dialog and the task start after this
        // method returns.
        reload();
        EventBus.getDefault().register(this);
        Intent intent = getActivity().getIntent();
        // The stat action recorded depends on whether the activity was opened with the extra
        // "from" set to "not_install_notification"; any other value, or none, records the other
        // code.
        if (intent != null) {
            String value = intent.getStringExtra("from");
            if (value != null && value.equals("not_install_notification")) {
                StatManager.getInstance().onAction(0, "1909", null, 0, null);
            } else {
                StatManager.getInstance().onAction(0, "3201", null, 0, null);
            }
        }
        return downloadView;
    }

    /**
     * Shows the blocking dialog and runs a new LoadDownloadsTask. Posting through the handler lets
     * event-bus callbacks call this from any thread. Every call starts its own task; each task's
     * onPostExecute clears and replaces both lists, so the task that finishes last decides the
     * shown contents.
     */
    public void reload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
                LoadDownloadsTask task = new LoadDownloadsTask();
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                task.executeOnExecutor(executor);
            }
        });
    }

    /**
     * Reuses one ProgressDialog across reloads. It is not cancelable, so it stays up until
     * hideLoading runs from the task's onPostExecute.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(ResourceUtils.getString(mContext, "nq_label_loading"));
            loadingDialog.setProgress(ProgressDialog.STYLE_HORIZONTAL);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * Dismissal is posted, so it runs after whatever is already queued on the handler.
     */
    private void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Controller callback for one download. It may arrive off the main thread, so all work is
     * posted. The posted work makes three passes: update the matching item, move finished items to
     * installedList, then sort and trim installedList.
     */
    @Override
    public void onChange(final String downloadUrl, final long downloadId, final boolean queryDownloanProgressSuccess, final int status,
            final long downloadedBytes, final long totalBytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NqLog.debug("status = " + status);
                for (DownloadItem item : downloadingList) {
                    // When the progress query failed, nothing is updated, but the move and trim
                    // passes below still run.
                    if (queryDownloanProgressSuccess && item.downloadId == downloadId) {
                        item.status = status;
                        item.downloadedBytes = downloadedBytes;
                        item.totalBytes = totalBytes;
                        // status 5 marks a finished download
                        if (item.status == 5) {
                            NqLog.debug("post download scceed event");
                            showSucceedTips(item.type);
                        }
                    }
                }
                // Index loop with i-- after each removal, so the element that shifts into slot i
                // is not skipped. A finished item needs no more progress, so its listener is
                // dropped. Items with an empty resId are removed without being added to
                // installedList.
                for (int i = 0; i < downloadingList.size(); i++) {
                    DownloadItem item = downloadingList.get(i);
                    if (item.status == 5) {
                        downloadingList.remove(i);
                        i--;
                        downloadController.unregisterListener(item.downloadId, DownloadingFragment.this);
                        if (!item.resId.isEmpty()) {
                            installedList.add(0, item);
                        }
                    }
                }
                // Sorting newest downloadId first and removing from the end keeps the 20 newest,
                // matching the loader's LIMIT 20. For example, size 23 removes indices 22, 21 and
                // 20.
                if (status == 5) {
                    Comparator<DownloadItem> comp = new DownloadIdComparator();
                    Collections.sort(installedList, comp);
                    int size = installedList.size();
                    if (size > 20) {
                        for (int j = size - 1; j >= 20; j--) {
                            installedList.remove(j);
                        }
                    }
                }
                updateEmptyState();
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Type codes are 0 app, 1 wallpaper, 2 theme and 4 font. Each sets its tips flag in
     * preferences and posts its succeed event. This fragment itself subscribes to the wallpaper
     * and theme events, which call reload, so finishing either triggers a full reload. Other types
     * only refresh the host activity.
     */
    private void showSucceedTips(int type) {
        switch (type) {
        case 0:
            DownloadPreferences.getInstance().setBooleanValue("show_app_tips", true);
            EventBus.getDefault().post(new AppDownloadFragment.DownloadAppSucceedEvent(null));
            break;
        case 1:
            DownloadPreferences.getInstance().setBooleanValue("show_wallpaper_tips", true);
            EventBus.getDefault().post(new WallpaperDownloadFragment.DownloadWallpaperSucceedEvent(null));
            break;
        case 2:
            DownloadPreferences.getInstance().setBooleanValue("show_theme_tips", true);
            EventBus.getDefault().post(new ThemeDownloadFragment.DownloadThemeSucceedEvent(null));
            break;
        case 4:
            DownloadPreferences.getInstance().setBooleanValue("show_font_tips", true);
            EventBus.getDefault().post(new FontDownloadFragment.DownloadFontSucceedEvent(null));
            break;
        default:
            break;
        }
        // getActivity returns null once the fragment is detached; in that case initData is
        // skipped.
        DownloadActivity activity = (DownloadActivity) getActivity();
        if (activity != null) {
            ((DownloadActivity) getActivity()).initData();
        }
    }

    /**
     * Shows the no-data layout when both lists are empty and the list otherwise. The empty case is
     * applied through a handler post, and the non-empty case is applied at once.
     */
    private void updateEmptyState() {
        if (downloadingList.size() + installedList.size() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is kept in confirmDialog so both button listeners can dismiss it. The caller has
     * already paused the download if its status was 2. Cancel resumes only in that case, so a
     * download that was paused before stays paused. OK cancels the download in the controller,
     * drops its listener, removes it from downloadingList and deletes its table row.
     */
    private void showCancelDialog(final long downloadId, final int oldState, final String resid) {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "nq_confirm_cancle_dialog"), null);
        StatManager.getInstance().onAction(0, "4006", null, 0, null);
        ViewUtils.findViewByName(view, "cancel").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (oldState == 2) {
                    downloadController.resumeDownload(downloadId);
                }
                StatManager.getInstance().onAction(0, "4008", null, 0, null);

            }
        });
        ViewUtils.findViewByName(view, "ok").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downloadController.cancelDownload(downloadId);
                downloadController.unregisterListener(downloadId, DownloadingFragment.this);
                removeDownload(0, downloadId);
                mContext.getContentResolver().delete(DownloadTable.DOWNLOAD_URI, "downloadId =?",
                        new String[] { String.valueOf(downloadId) });
                confirmDialog.dismiss();
                // The row for this downloadId was just deleted, so the lookup by resId may find
                // another row with the same resId or fall back to the local app table.
                StatManager.getInstance().onAction(0, "4007", resid, 0, queryPackageName(resid));

            }
        });
        confirmDialog = new Dialog(getActivity(), ResourceUtils.getStyleId(mContext, "Translucent_NoTitle"));
        confirmDialog.setContentView(view);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * A flag of 0 removes from downloadingList; any other value removes from installedList. Every
     * item with a matching downloadId is removed, and the work is posted to the handler.
     */
    private void removeDownload(final int flag, final long downloadId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<DownloadItem> iter;
                if (flag == 0) {
                    iter = downloadingList.iterator();
                } else {
                    iter = installedList.iterator();
                }
                while (iter.hasNext()) {
                    if (iter.next().downloadId == downloadId) {
                        iter.remove();
                    }
                }
                updateEmptyState();
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Dispatches on which tag key is set: the action button carries the item under
     * downloadButtonId, and the cancel layout carries it under cancelLayoutId. On the button,
     * status 3 resumes (network required), 5 applies, and any other status pauses. The local
     * status is set at once, and later onChange calls overwrite it with the controller's value.
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag(downloadButtonId);
        if (obj != null) {
            DownloadItem item = (DownloadItem) obj;
            long downloadId = item.downloadId;
            if (item.status == 3) {
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showToast(mContext, "nq_nonetwork");
                    return;
                }
                downloadController.resumeDownload(downloadId);
                item.status = 1;
                StatManager.getInstance().onAction(0, "4004", item.resId, 0, queryPackageName(item.resId));
            } else if (item.status == 5) {
                applyDownloaded(item);
            } else {
                downloadController.pauseDownload(downloadId);
                item.status = 3;
                StatManager.getInstance().onAction(0, "4003", item.resId, 0, queryPackageName(item.resId));
            }
        } else {
            obj = v.getTag(cancelLayoutId);
            if (obj != null) {
                // The plain tag is the row position set in initViews. Positions below
                // downloadingList.size() are active rows; the rest are finished rows.
                int position = (Integer) v.getTag();
                DownloadItem item = (DownloadItem) obj;
                int oldState = item.status;
                long downloadId = item.downloadId;
                // A download with status 2 is paused while the confirm dialog is open;
                // showCancelDialog resumes it if the user backs out.
                if (item.status == 2) {
                    downloadController.pauseDownload(downloadId);
                }
                if (position < downloadingList.size()) {
                    showCancelDialog(downloadId, oldState, item.resId);
                    StatManager.getInstance().onAction(0, "4005", item.resId, 0, queryPackageName(item.resId));
                } else {
                    // For a finished row, the id is appended to the stored id string after a
                    // comma, and the loader skips any id found there. The row leaves only this
                    // list; its file and table row remain.
                    DownloadPreferences.getInstance().setIds(DownloadPreferences.getInstance().getIds() + "," + String.valueOf(downloadId));

                    removeDownload(1, downloadId);
                    StatManager.getInstance().onAction(0, "4005", item.resId, 0, queryPackageName(item.resId));
                }

            }
        }
    }

    /**
     * Statuses 0, 1, 3 and 4 show "continue", and 2 shows "pause". For 5, apps show "open" or
     * "install" depending on whether the package is installed, and wallpaper, theme and font show
     * "apply". Any other status or type gives an empty string. For finished apps this runs a
     * content-resolver lookup on every bind.
     */
    private String getActionLabel(DownloadItem item) {
        String result = "";
        switch (item.status) {
        case 0:
        case 1:
        case 4:
            result = ResourceUtils.getString(mContext, "download_continue");
            break;
        case 2:
            result = ResourceUtils.getString(mContext, "download_pause");
            break;
        case 3:
            result = ResourceUtils.getString(mContext, "download_continue");
            break;
        case 5:
            switch (item.type) {
            case 0:
                if (PackageUtils.isInstalled(mContext, queryPackageName(item.resId))) {
                    result = ResourceUtils.getString(mContext, "download_open");
                } else {
                    result = ResourceUtils.getString(mContext, "download_install");
                }
                break;
            case 1:
            case 2:
            case 4:
                result = ResourceUtils.getString(mContext, "nq_dowload_apply");
                break;
            }
            break;
        }
        return result;
    }

    /**
     * Maps the type code to its store label, using the same codes as showSucceedTips. Unknown
     * types get an empty string.
     */
    private String getStoreName(int type) {
        String result = "";
        switch (type) {
        case 0:
            result = ResourceUtils.getString(mContext, "nq_store_apps");
            break;
        case 1:
            result = ResourceUtils.getString(mContext, "nq_store_wallpapers");
            break;
        case 2:
            result = ResourceUtils.getString(mContext, "nq_store_themes");
            break;
        case 4:
            result = ResourceUtils.getString(mContext, "nq_store_fonts");
            break;
        }
        return result;
    }

    /**
     * Installs the APK at destPath for apps, or hands resId to the wallpaper, theme or font
     * manager. Other type codes do nothing.
     */
    private void applyDownloaded(DownloadItem item) {
        switch (item.type) {
        case 0:
            PackageUtils.installApk(mContext, item.destPath);
            StatManager.getInstance().onAction(1, "4025", "", 0, queryPackageName(item.resId));
            break;
        case 1:
            WallpaperManager.getInstance(mContext).applyWallpaper(item.resId);
            break;
        case 2:
            ThemeManager.getInstance(mContext).applyTheme(item.resId);
            break;
        case 4:
            FontManager.getInstance(mContext).applyFont(item.resId);
            break;
        }

    }

    /**
     * Every row uses one layout. Positions below downloadingList.size() map to active items and
     * the rest to installed items, so the row kind is decided only by position.
     */
    private class DownloadAdapter extends CommonAdapter {
        @Override
        protected String getLayoutName(int pos) {
            return "nq_download_child_view";
        }

        @Override
        protected void initViews(int position, View convertView) {
            AsyncImageView mIcon = (AsyncImageView) ViewUtils.findViewById(convertView, iconId);
            TextView mName = (TextView) ViewUtils.findViewById(convertView, nameId);
            TextView mType = (TextView) ViewUtils.findViewById(convertView, stateId);
            ProgressBar mProgress = (ProgressBar) ViewUtils.findViewById(convertView, progressId);
            LinearLayout mCancle = (LinearLayout) ViewUtils.findViewById(convertView, cancelLayoutId);
            Button mPause = (Button) ViewUtils.findViewById(convertView, downloadButtonId);
            TextView tv_line = (TextView) ViewUtils.findViewById(convertView, lineId);

            DownloadItem item = itemAt(position);
            // Reset to visible before hiding it on the last row, because recycled row views keep
            // the visibility from their earlier use.
            tv_line.setVisibility(View.VISIBLE);
            if (position == getCount() - 1) {
                tv_line.setVisibility(View.GONE);
            }
            mIcon.setTag(item.resId);
            // Font rows use a fixed drawable, other rows load iconUrl with a default image, and
            // rows with no resId show the logo instead.
            if (item.resId != null && !item.resId.isEmpty()) {
                if (item.type == 4) {
                    mIcon.setImageResource(ResourceUtils.getDrawableId(mContext, "nq_dm_font_default"));
                } else {
                    mIcon.setVisibility(View.VISIBLE);
                    mIcon.loadImage(item.iconUrl, null, mDefaultIconId);
                }
            } else {
                mIcon.setDefaultImage(mLogoId);
            }
            mName.setText(item.name);
            mCancle.setTag(cancelLayoutId, item);
            mCancle.setTag(Integer.valueOf(position));
            mCancle.setOnClickListener(DownloadingFragment.this);

            // Finished rows hide the progress bar. Active rows set both views visible again, since
            // a recycled view may come from a finished row.
            if (position >= downloadingList.size()) {
                mProgress.setVisibility(View.GONE);
            } else {
                mCancle.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
            }
            mPause.setTag(downloadButtonId, item);
            mPause.setOnClickListener(DownloadingFragment.this);
            bindStatus(item, mPause, mProgress, mType);
        }

        private void bindStatus(DownloadItem item, Button mPause, ProgressBar mProgress, TextView mType) {
            mPause.setText(getActionLabel(item));
            // The percentage is computed in long arithmetic before narrowing, so large byte counts
            // do not overflow. For example, 512 of 2048 bytes gives 51200 / 2048 = 25. A total of
            // zero or less, or a downloaded count outside 0 to total, shows 0.
            if (item.totalBytes > 0 && item.downloadedBytes >= 0 && item.downloadedBytes <= item.totalBytes) {
                int percentage = (int) Math.floor(item.downloadedBytes * 100 / item.totalBytes);
                mProgress.setProgress(percentage);
            } else {
                mProgress.setProgress(0);
            }
            mType.setText(getStoreName(item.type));
        }

        /**
         * With 3 active and 2 finished items, position 4 maps to installedList.get(4 - 3), the
         * second finished item.
         */
        private DownloadItem itemAt(int i) {
            DownloadItem item;
            if (i >= downloadingList.size()) {
                item = installedList.get(i - downloadingList.size());
            } else {
                item = downloadingList.get(i);
            }
            return item;
        }

        @Override
        public int getCount() {
            return installedList.size() + downloadingList.size();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        NqLog.debug("DownloadFragmentDownloading:onHiddenChanged is coming....hidden=" + hidden);
    }

    /**
     * Unregisters from the event bus, matching the register call in onCreateView. The download
     * listeners are unregistered and pending posts are dropped.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Only active items are unregistered. Finished items were unregistered when they moved in
        // onChange, or were never registered if they came from the loader.
        for (DownloadItem item : downloadingList) {
            downloadController.unregisterListener(item.downloadId, DownloadingFragment.this);
        }
        super.onDestroy();
    }

    /**
     * Runs two queries on a worker thread and keeps the results in its own lists until
     * onPostExecute. The first query returns unfinished rows, newest first, kept only if the
     * controller still knows them. The second returns at most 20 of the newest finished rows, kept
     * only if the app is not installed, the file exists, resId is non-empty and the id was not
     * removed by the user.
     */
    private class LoadDownloadsTask extends AsyncTask<Object, Object, Object> {

        private List<DownloadItem> downloadingItems = new ArrayList<DownloadItem>();
        private List<DownloadItem> installedItems = new ArrayList<DownloadItem>();

        @Override
        protected Object doInBackground(Object... objects) {
            Cursor firstCursor = null;
            try {
                firstCursor = mContext.getContentResolver().query(
                        DownloadTable.DOWNLOAD_URI,
                        null,
                        "type != ?  AND is_finish = ?",
                        new String[] { String.valueOf(-100), String.valueOf(0) },
                        "downloadId DESC");
                readCursor(firstCursor, downloadingItems);
            } finally {
                CursorUtils.closeCursor(firstCursor);
            }

            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver()
                        .query(DownloadTable.DOWNLOAD_URI, null,
                                "type != ?  AND is_finish = ?",
                                new String[] { String.valueOf(-100), String.valueOf(1) }, "downloadId DESC LIMIT 20");
                while (cursor != null && cursor.moveToNext()) {
                    String resId = cursor.getString(cursor.getColumnIndex("resId"));
                    // This check runs for every type, not only apps; any row whose resId counts as
                    // installed is skipped.
                    if (!AppManager.getInstance(mContext).isAppInstallByResId(resId)) {
                        DownloadItem item = new DownloadItem();
                        item.downloadId = cursor.getLong(cursor.getColumnIndex("downloadId"));
                        item.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                        item.name = cursor.getString(cursor.getColumnIndex("name"));
                        item.totalBytes = cursor.getLong(cursor.getColumnIndex("totalSize"));
                        item.destPath = cursor.getString(cursor.getColumnIndex("destPath"));
                        item.type = cursor.getInt(cursor.getColumnIndex("type"));

                        // Finished rows get full byte counts and status 5, so progress reads 100
                        // and the label becomes open, install or apply.
                        item.downloadedBytes = item.totalBytes;
                        item.status = 5;
                        item.resId = cursor.getString(cursor.getColumnIndex("resId"));
                        File file = new File(item.destPath);
                        if (file.exists() && !item.resId.isEmpty()) {
                            // skip downloads the user removed from the list
                            String[] s = DownloadPreferences.getInstance().getIdArray();
                            boolean flag = false;
                            // Compares the string form of downloadId against each stored entry;
                            // one match is enough to skip the item.
                            for (int i = 0; i < s.length; i++) {
                                if (String.valueOf(item.downloadId).equals(s[i])) {
                                    flag = true;
                                }
                            }
                            if (!flag) {
                                installedItems.add(item);
                            }

                        }
                    }
                }
            } finally {
                CursorUtils.closeCursor(cursor);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            NqLog.info("onPostExecute:" + loadingDialog);
            // A fragment destroyed meanwhile registers no listeners.
            if (getActivity() == null) {
                return;
            }
            // The dialog is hidden before the lists are swapped, so it is dismissed even when both
            // lists come back empty.
            hideLoading();
            NqLog.debug("onPostExecute mDownloadingGroup=" + downloadingList.size() + " mInstallGroup=" + installedList.size());
            // The lists are replaced, not merged, so items that onChange or loadDownloadingItem
            // added while the task ran are replaced by this snapshot.
            downloadingList.clear();
            installedList.clear();
            installedList.addAll(installedItems);
            downloadingList.addAll(downloadingItems);
            installedItems = null;
            downloadingItems = null;
            // A new adapter is attached on each load; the other methods in this class refresh
            // through this field afterwards.
            listView.setAdapter(adapter = new DownloadAdapter());
            updateEmptyState();
            // Listeners are registered only after downloadingList is filled, so every onChange
            // call finds the list it updates.
            for (DownloadItem item : downloadingList) {
                downloadController.registerListener(item.downloadId, DownloadingFragment.this);
            }
        }
    }

    /**
     * Posting this event on the bus makes the fragment reload both lists.
     */
    public static class RefreshEvent extends TagHolder {
        public RefreshEvent(Object tag) {
            setTag(tag);
        }
    }

    /**
     * Event-bus subscribers registered in onCreateView, matched by parameter type. Each of these
     * three runs a full reload.
     */
    public void onEvent(RefreshEvent event) {
        reload();
    }

    public void onEvent(ThemeDownloadFragment.DownloadThemeSucceedEvent event) {
        reload();
    }

    public void onEvent(WallpaperDownloadFragment.DownloadWallpaperSucceedEvent event) {
        reload();
    }

    /**
     * Checks every finished item, not just the package named in the event, and removes those whose
     * resId now counts as installed. The adapter is refreshed only when something was removed.
     */
    public void onEvent(final PackageReplaceEvent event) {
        String packageName = event.getPackageName();
        NqLog.debug("DownloadActivity:installed packagename: "+ packageName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(installedList != null && installedList.size()>0) {
                    boolean needrefresh = false;
                    // Uses i-- after each removal, the same pattern as onChange, so consecutive
                    // installed items are all removed.
                    for (int i = 0; i < installedList.size(); i++) {
                        DownloadItem item = installedList.get(i);
                        if (AppManager.getInstance(mContext).isAppInstallByResId(item.resId)) {
                            installedList.remove(i);
                            i--;
                            needrefresh = true;
                        }
                    }
                    updateEmptyState();

                    if (needrefresh) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs even when the list was already empty, so notification 11 is cancelled
                // whenever no finished items remain.
                if(installedList.size()<=0) {
                    ReminderUtils.cancelNotification(mContext, 11);
                }
            }
        });
    }

    /**
     * Looks up the package by resId in the download table first, then by appId in the local app
     * table. It returns an empty string when neither has it, and also when resId matches no row.
     * The two tables spell the column differently: "packagename" and "packageName".
     */
    private String queryPackageName(String resId) {
        Cursor cursor = null;
        String packagename = "";

        try {
            cursor = mContext.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null, "resId = ?", new String[] { resId }, null);

            if (cursor != null && cursor.moveToNext()) {
                packagename = cursor.getString(cursor.getColumnIndex("packagename"));
            }
            // fall back to the local app table
            if (TextUtils.isEmpty(packagename)) {
                // The first cursor is closed before the variable is reused; finally then closes
                // only the second one.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = mContext.getContentResolver().query(AppLocalTable.LOCAL_APP_URI, null, "appId = ?", new String[] { resId }, null);
                if (cursor != null && cursor.moveToNext()) {
                    packagename = cursor.getString(cursor.getColumnIndex("packageName"));
                }
            }
        } finally {
            CursorUtils.closeCursor(cursor);
        }

        return packagename;
    }

    public static class DownloadIdEvent extends TagHolder {
        public DownloadIdEvent(Object tag) {
            setTag(tag);
        }
    }

    /**
     * The tag's string form is used as the downloadId in the query, and the work is posted so it
     * runs on the handler's thread.
     */
    public void onEvent(final DownloadIdEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadDownloadingItem(event.getTag().toString());
            }
        });
    }

    /**
     * Queries the unfinished row for one downloadId on the calling thread and appends any match to
     * downloadingList. It then registers its listener. The item is kept only when readCursor's
     * controller check passes.
     */
    private void loadDownloadingItem(String downloadId) {
        Cursor cursor = null;
        List<DownloadItem> downloadingGroup = new ArrayList<DownloadItem>();
        try {
            cursor = mContext.getContentResolver()
                    .query(DownloadTable.DOWNLOAD_URI, null,
                            "type != ?  AND is_finish = ? AND downloadId = ? ",
                            new String[] { String.valueOf(-100), String.valueOf(0), downloadId },
                            "downloadId DESC");
            readCursor(cursor, downloadingGroup);
        } finally {
            CursorUtils.closeCursor(cursor);
        }

        downloadingList.addAll(downloadingGroup);
        adapter.notifyDataSetChanged();
        for (DownloadItem item : downloadingGroup) {
            downloadController.registerListener(item.downloadId, DownloadingFragment.this);
        }
        updateEmptyState();
    }

    /**
     * Builds one item per row but adds it only when the controller reports it found and resId is
     * non-empty. The controller's status and byte counts replace the table's totalSize.
     */
    private void readCursor(Cursor c, List<DownloadItem> downloadingGroup) {
        while (c != null && c.moveToNext()) {
            DownloadItem item = new DownloadItem();
            item.downloadId = c.getLong(c.getColumnIndex("downloadId"));
            item.iconUrl = c.getString(c.getColumnIndex("icon_url"));
            item.name = c.getString(c.getColumnIndex("name"));
            item.totalBytes = c.getLong(c.getColumnIndex("totalSize"));
            item.destPath = c.getString(c.getColumnIndex("destPath"));
            item.type = c.getInt(c.getColumnIndex("type"));
            item.resId = c.getString(c.getColumnIndex("resId"));
            // [0] found flag, [1] status, [2] downloaded bytes, [3] total bytes
            int[] bytesAndStatus = downloadController.queryBytesAndStatus(item.downloadId);
            if (bytesAndStatus[0] == 1 && !item.resId.isEmpty()) {
                item.status = bytesAndStatus[1];
                item.downloadedBytes = bytesAndStatus[2];
                item.totalBytes = bytesAndStatus[3];
                downloadingGroup.add(item);
            }
        }
    }

    /**
     * Mutable per-row state shared by the lists, the adapter and the click tags. Status 5 means
     * finished, 3 is set on pause, and 2 shows the pause label. Type uses the codes 0, 1, 2 and 4.
     */
    private class DownloadItem {
        public String resId;
        public long downloadId;
        public String iconUrl;
        public String name;
        public int status;
        public long downloadedBytes;
        public long totalBytes;
        public String destPath;
        public int type;
    }

    /**
     * Sorts by descending downloadId by returning item2 minus item1 narrowed to int. For example,
     * compare(id 7, id 9) returns 2, so 9 sorts first.
     */
    private class DownloadIdComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            DownloadItem item1 = (DownloadItem) arg0;
            DownloadItem item2 = (DownloadItem) arg1;
            return (int) (item2.downloadId - item1.downloadId);
        }

    }

}
