/*
 * Keeps a local table of try-luck resources fetched from a service and shows one of them on
 * demand. A success event deletes the old try-luck rows from the app, theme and wallpaper cache
 * tables and the try-luck table, then inserts the new ones, all in one applyBatch call.
 * showOneResource picks the least-shown row, writes its show count back incremented, opens the
 * matching detail screen or browser, and requests a new fetch when the row is stale, repeated or
 * the last one. init registers the singleton on the event bus and, in the background service
 * process with an empty table, schedules a first fetch after 15 seconds. A receiver event starts
 * creation of a home-screen shortcut, and that shortcut opens TryLuckActivity.
 */
package com.melrelix.livesdk.modules.tryluck;

import static com.melrelix.livesdk.modules.tryluck.TryLuckConstants.STORE_MODULE_TYPE_TRY_LUCK;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.nq.interfaces.launcher.TTryLuckResource;
import com.nq.interfaces.launcher.TTryLuckResourceResp;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.info.ProcessChecker;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.BaseModule;
import com.melrelix.livesdk.commons.receiver.EmptyReceiverThree;
import com.melrelix.livesdk.commons.service.ServiceTag;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppMainActivity;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.app.AppPreference;
import com.melrelix.livesdk.modules.app.table.AppCacheTable;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeDetailActivity;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.table.ThemeCacheTable;
import com.melrelix.livesdk.modules.tryluck.network.TryLuckProtocol;
import com.melrelix.livesdk.modules.tryluck.network.TryLuckServiceFactory;
import com.melrelix.livesdk.modules.tryluck.table.TryLuckTable;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDetailActivity;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperCacheTable;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class TryLuckManager extends BaseModule {
    /**
     * One try-luck table row as read by getRes; it is a non-static inner class, so each instance
     * is tied to the manager.
     */
    public class TryLuckResource {
        public String id;
        public int type;
        public String url;
        public String tid;
        /**
         * The count as read from the table before getRes increments it, so a never-shown row
         * reports 0 here.
         */
        public int showCount;
        /**
         * getRes sets this to true when the query returned exactly one row.
         */
        public boolean isLast; // 是否是最后一个资源
        public String packageName; // App的packageName

        /**
         * Builds the stat key: the id alone when tid is null or empty, otherwise id and tid joined
         * by '#'. For example, id "12" with tid "7" gives "12#7".
         */
        public String getResIdAndTid() {
            return TextUtils.isEmpty(tid) ? id : id + "#" + tid;
        }
    }

    private static final Logger NqLog = LoggerFactory.getLogger(TryLuckModule.MODULE_NAME);

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls produce a
     * single manager.
     */
    private static TryLuckManager mInstance;

    private Context mContext;

    /**
     * In-memory copy of the icon-created preference. It is set to true as soon as a shortcut
     * thread starts, so further receiver events do not start a second thread while the first one
     * is still sleeping.
     */
    private boolean mIconCreate;

    private TryLuckManager() {
        // Holds the context from AppContext for every query, broadcast and activity start this
        // manager makes.
        mContext = AppContext.getContext();
    }

    public static synchronized TryLuckManager getInstance() {
        if (mInstance == null) {
            mInstance = new TryLuckManager();
        }
        return mInstance;
    }

    /**
     * 获取试一试资源成功，更新缓存表和资源表
     */
    public void onEvent(TryLuckProtocol.TryLuckSuccEvent event) {
        NqLog.info("onEvent TryLuckSuccEvent!");
        TTryLuckResourceResp resp = event.mResp;
        // A null response, or a null or empty list, leaves every table unchanged, so a failed or
        // empty fetch keeps the old resources.
        if (resp != null) {
            List<TTryLuckResource> list = resp.getTryLuckResources();
            if (list != null && list.size() > 0) {
                // The deletes are added before any insert because the batch runs its operations in
                // list order; the new rows would be removed otherwise.
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                // 清除缓存里面的试一试资源
                ops.add(ContentProviderOperation.newDelete(AppCacheTable.APP_CACHE_URI)
                        .withSelection("sourceType = ?", new String[] {
                            String.valueOf(STORE_MODULE_TYPE_TRY_LUCK)
                        }).build());
                ops.add(ContentProviderOperation.newDelete(ThemeCacheTable.THEME_CACHE_URI)
                        .withSelection("sourceType = ?", new String[] {
                            String.valueOf(STORE_MODULE_TYPE_TRY_LUCK)
                        }).build());
                ops.add(ContentProviderOperation.newDelete(WallpaperCacheTable.WALLPAPER_CACHE_URI)
                        .withSelection("sourceType = ?", new String[] {
                            String.valueOf(STORE_MODULE_TYPE_TRY_LUCK)
                        }).build());

                // 清除试一试资源表
                ops.add(ContentProviderOperation.newDelete(TryLuckTable.TABLE_URI).build());

                // Each resource adds at most one cache insert and exactly one try-luck table row.
                // Browser and unknown types get no cache row and keep an empty resId; show opens
                // browser rows by url.
                for (TTryLuckResource luckResource : list) {
                    String resId = "";
                    String url = luckResource.getUrl();

                    // 应用
                    switch (luckResource.getModuleType()) {
                    case TryLuckConstants.TYPE_APP:
                        App app = new App(luckResource.getApp(), mContext);
                        // This sourceType tag is what the deletes at the top of the next
                        // successful batch match.
                        app.setIntSourceType(STORE_MODULE_TYPE_TRY_LUCK);
                        ContentValues value = AppManager.getInstance(mContext).appToContentValues(0,
                                app);
                        ops.add(ContentProviderOperation.newInsert(AppCacheTable.APP_CACHE_URI)
                                .withValues(value).build());
                        resId = app.getStrId();
                        break;

                    case TryLuckConstants.TYPE_THEME:
                        Theme theme = new Theme(luckResource.getTheme(), mContext);
                        theme.setIntSourceType(STORE_MODULE_TYPE_TRY_LUCK);
                        ContentValues themeValue = ThemeManager.getInstance(mContext)
                                .themeToContentValues(0, theme);
                        ops.add(ContentProviderOperation.newInsert(ThemeCacheTable.THEME_CACHE_URI)
                                .withValues(themeValue).build());
                        resId = theme.getStrId();
                        break;

                    case TryLuckConstants.TYPE_WALLPAPER:
                        Wallpaper wallpaper = new Wallpaper(luckResource.getWallpaper(), mContext);
                        wallpaper.setIntSourceType(STORE_MODULE_TYPE_TRY_LUCK);
                        ContentValues wallpaperValue = WallpaperManager.getInstance(mContext)
                                .wallpaperToContentValues(0, wallpaper);
                        ops.add(ContentProviderOperation
                                .newInsert(WallpaperCacheTable.WALLPAPER_CACHE_URI)
                                .withValues(wallpaperValue).build());
                        resId = wallpaper.getStrId();
                        break;
                    }

                    // The row leaves out show_count and tid, so both take whatever the table gives
                    // unset columns.
                    ContentValues values = new ContentValues();
                    values.put("type", luckResource.getModuleType());
                    values.put("resource_id", resId);
                    values.put("url", url);

                    // Only app rows carry a packageName. show later sends it in the stat string.
                    if (luckResource.getModuleType() == TryLuckConstants.TYPE_APP) {
                        values.put("packageName", luckResource.getApp().packageName);
                    }
                    ops.add(ContentProviderOperation.newInsert(TryLuckTable.TABLE_URI)
                            .withValues(values).build());
                }
                // A failing batch is only logged; nothing here retries the write.
                try {
                    mContext.getContentResolver().applyBatch(DataProvider.AUTHORITY, ops);
                } catch (Exception e) {
                    NqLog.error(e);
                }
            }
        }
    }

    /**
     * Registers the singleton so the onEvent methods receive events, and reloads mIconCreate from
     * preferences. TryLuckModule reaches this from both its init and onEnabled(true).
     */
    @Override
    public void init() {
        EventBus.getInstance().register(this);
        mIconCreate = TryLuckPreference.getInstance().getIconCreate();
        // The first fetch is scheduled only in the background service process and only when the
        // table has no rows. It is delayed by 15 000 ms.
        if (ProcessChecker.isBackgroundServiceProcess(mContext)) {
            if (getResCount() == 0) {
                AppContext.runDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshResource();
                    }
                }, 15 * 1000);
            }
        }
    }

    /**
     * 从数据库获取试一试资源数
     */
    private int getResCount() {
        // Counts rows by running a full query and reading the cursor size. Returns 0 when the
        // provider gives a null cursor, and the finally block closes any cursor.
        Cursor c = null;
        int count = 0;
        try {
            c = mContext.getContentResolver().query(TryLuckTable.TABLE_URI, null, null, null, null);
            if (c != null) {
                count = c.getCount();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return count;
    }

    /**
     * 创建快捷方式
     */
    public void createShortcut() {
        // Checks the stored flag rather than mIconCreate, so a direct call is skipped once the
        // preference is set. Otherwise it marks mIconCreate and does the work on a new thread.
        boolean created = TryLuckPreference.getInstance().getIconCreate();
        NqLog.info("IconCreated=" + created);
        if (!created) {
            mIconCreate = true;
            new Thread() {
                public void run() {
                    try {
                        // 10秒后创建快捷方式
                        Thread.sleep(10 * 1000);

                        // 设置快捷方式名字
                        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        // The shortcut name and icon are looked up by the resource name
                        // nq_try_luck through ResourceUtils.
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext.getString(ResourceUtils.getResId(
                                mContext, "string", "nq_try_luck")));
                        // duplicate=false asks the launcher not to add a second copy when one
                        // already exists.
                        shortcut.putExtra("duplicate", false);

                        Intent i = new Intent(Intent.ACTION_MAIN);
                        // Tapping the shortcut starts TryLuckActivity, which shows one resource
                        // and finishes.
                        i.setClassName(mContext.getPackageName(), TryLuckActivity.class.getName());

                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);

                        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                                .fromContext(
                                        mContext,
                                        ResourceUtils.getResId(mContext, "drawable", "nq_try_luck"));
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
                        mContext.sendBroadcast(shortcut);

                        // The preference is set only after the broadcast has been sent. If an
                        // earlier step throws, it stays false and a later process start can try
                        // again, while mIconCreate stays true for the current process.
                        TryLuckPreference.getInstance().setIconCreate(true);

                        StatManager.getInstance().onAction(0, "3701", null, 0, null);
                    } catch (Exception e) {
                        NqLog.error(e);
                    }
                };
            }.start();
        }
    }

    /**
     * 直接显示试一试资源
     */
    private void show(TryLuckResource res) {
        // Records stat 3702 with the id/tid key, then opens the resource according to its type.
        // Types other than the four constants open nothing. Every start sets NEW_TASK, which
        // Android requires when starting an activity from a non-Activity context.
        StatManager.getInstance().onAction(1, "3702",
                res.getResIdAndTid(), 0, "0_" + res.packageName);

        switch (res.type) {
        case TryLuckConstants.TYPE_APP:
            AppManager am = AppManager.getInstance(mContext);
            // The app detail is read from the app cache that the success event filled, keyed by
            // the resource id.
            App app = am.getAppDetailFromCache(res.id);
            am.viewAppDetail(app);
            break;

        case TryLuckConstants.TYPE_THEME:
            Intent i = new Intent();
            i.setClass(mContext, ThemeDetailActivity.class);
            i.setAction("com.melrelix.live.ThemeDetail");
            i.putExtra("back_to_store", true);
            i.putExtra("themeId", res.id);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
            break;

        case TryLuckConstants.TYPE_WALLPAPER:
            Intent i1 = new Intent();
            i1.setClass(mContext, WallpaperDetailActivity.class);
            i1.setAction("com.melrelix.live.WallpaperDetail");
            i1.putExtra("back_to_store", true);
            i1.putExtra("wallpaperId", res.id);
            i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i1);
            break;

        case TryLuckConstants.TYPE_BROWSER:
            // Browser rows are opened only through url, because their resource_id was stored
            // empty.
            Uri uri = Uri.parse(res.url); // 此对象表示一个网址对象
            Intent i2 = new Intent(Intent.ACTION_VIEW, uri);
            i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i2);
            break;
        }
    }

    /**
     * 从资源表里面获取一个资源
     */
    private TryLuckResource getRes() {
        // Returns the first row sorted by ascending show_count, which is a least-shown row; this
        // query gives ties no order. It writes show_count+1 back before returning. It returns null
        // when the table is empty or the cursor is null.
        TryLuckResource res = null;
        Cursor c = null;

        try {
            // 按照显示次数从少到多查找
            c = mContext.getContentResolver().query(TryLuckTable.TABLE_URI, null, null, null,
                    "show_count ASC");
            if (c != null && c.moveToNext()) {
                res = new TryLuckResource();
                res.id = c.getString(c.getColumnIndex("resource_id"));
                res.type = c.getInt(c.getColumnIndex("type"));
                res.url = c.getString(c.getColumnIndex("url"));
                res.showCount = c.getInt(c.getColumnIndex("show_count"));
                res.isLast = c.getCount() == 1;
                res.tid = c.getString(c.getColumnIndex("tid"));
                res.packageName = c.getString(c.getColumnIndex("packageName"));

                // 更改显示次数
                long id = c.getLong(c.getColumnIndex("_id"));
                // The returned object keeps the old count, and showOneResource relies on that to
                // tell a first showing from a repeat.
                increaseShowCount(id, res.showCount + 1);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return res;
    }

    /**
     * 增加显示次数
     */
    private void increaseShowCount(long id, int showCount) {
        // Overwrites show_count for the row with this _id rather than adding to it, so the caller
        // must pass the new total.
        ContentValues value = new ContentValues();
        value.put("show_count", showCount);

        mContext.getContentResolver().update(TryLuckTable.TABLE_URI, value, "_id = ?",
                new String[] {
                    String.valueOf(id)
                });
    }

    /**
     * 显示一个资源
     */
    public void showOneResource() {
        // Shows a resource first, then decides whether to fetch again. When there is nothing to
        // show, it fetches for next time and sends the user to the store now.
        NqLog.info("show self resourece!");
        TryLuckResource res = getRes();
        if (res != null) {
            NqLog.info("res is not null");
            show(res);

            // 判断上一次获取资源的时间是否在30分钟以前，如果是就重新获取资源
            // 如果显示次数大于0或者isLast是true，即最后一次显示，重新获取资源
            long lasttime = TryLuckPreference.getInstance().getLastGetLuckResource();
            long now = SystemInfoFactory.getInstance().getCurrentTime();
            // Example: if the stored fetch time is 10 minutes old, a row with showCount 0 among
            // several rows triggers no refresh, while showCount 1 or a single remaining row does.
            // At 30 minutes (1 800 000 ms) or more, every showing triggers one.
            if (now - lasttime >= 1800 * 1000 || res.showCount > 0 || res.isLast) {
                refreshResource();
            }
        } else {
            NqLog.info("res is null");
            // 直接刷新资源，如果App页面开关开，跳转到App页面，
            // 否则跳转到Store主页面
            refreshResource();
            gotoStore();
        }
    }

    /**
     * 跳转到Store
     */
    private void gotoStore() {
        // Opens the app main screen when the app preference is enabled, otherwise the store main
        // screen with fragment index 1. Both branches set NEW_TASK for the non-Activity context.
        Intent intent = null;
        if (AppPreference.getInstance().isAppEnable()) {
            intent = new Intent(mContext, AppMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(mContext, StoreMainActivity.class);
            intent.putExtra("fragment_index_to_show", 1);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * 获取试一试资源
     */
    private void refreshResource() {
        // Sends the request and returns; in this class, only the success onEvent writes the
        // tables.
        NqLog.info("refreshResource!");
        TryLuckServiceFactory.getService().getLuckList();
    }

    /**
     * Each EmptyReceiverThree event tries shortcut creation until mIconCreate becomes true.
     */
    public void onEvent(EmptyReceiverThree event) {
        if (!mIconCreate) {
            createShortcut();
        }
    }

    public void onEvent(ServiceTag event) {
    }
}
