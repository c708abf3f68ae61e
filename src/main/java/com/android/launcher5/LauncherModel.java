package com.android.launcher5;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.android.launcher5.LauncherSettings.Favorites;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.desktopsetting.OLDesktopSettingActivity;
import com.milarix.launcher5.utils.OLSpecialFolderUtils;

import com.melrelix.livesdk.modules.apptype.AppTypeListener;
import com.milarix.launcher5.dashfolder.OLDashFolderUtils;
import com.milarix.launcher5.gamefolder.OLGameFolderInfo;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the home screen's items in memory and in the database, and binds them to the Launcher.
 * Every installed app's launcher activity has an item: an app the database does not hold yet is
 * put in the first free cell of the workspace, and a removed app's items leave.
 */
public class LauncherModel extends BroadcastReceiver {
    /**
     * Implemented by the Launcher. The model holds it weakly and calls none of these once it is
     * gone.
     */
    public interface Callbacks {
        void startBinding();

        void bindItems(ArrayList<ItemInfo> items);

        void finishBindingItems();

        void bindItemsRemoved(ArrayList<ShortcutInfo> shortcuts);

        void bindAppWidget(LauncherAppWidgetInfo item);

        void bindPackagesAdded(String[] packages);

        void bindPackagesRemoved(String[] packages);
    }

    /**
     * parent is the folder holding the item, or null for an item outside any folder.
     */
    public interface ItemInfoFilter {
        boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn);
    }

    private final LauncherAppState mApp;
    /** Every item, those in folders too. */
    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    /**
     * Folders keyed by database id, so an item's container value finds its folder.
     */
    private final HashMap<Long, FolderInfo> mFolders = new HashMap<Long, FolderInfo>();
    private WeakReference<Callbacks> mCallbacks;

    LauncherModel(LauncherAppState app) {
        mApp = app;
    }

    void initialize(Callbacks callbacks) {
        mCallbacks = new WeakReference<Callbacks>(callbacks);
    }

    private Callbacks getCallbacks() {
        return mCallbacks != null ? mCallbacks.get() : null;
    }

    /** Loads the items (the default workspace on a first start) and binds them all. */
    public void startLoader() {
        Context context = mApp.getContext();
        // The provider writes the default workspace here when it has to. This must run before the
        // rows are read.
        context.getContentResolver().call(Favorites.CONTENT_URI,
                LauncherProvider.METHOD_LOAD_DEFAULT_FAVORITES, null, null);
        loadWorkspace(context);
        loadAppWidgets(context);
        // Only when there is no all-apps screen does every app get a workspace item.
        if (AppsCustomizePagedView.DISABLE_ALL_APPS) {
            // A tidy (or the first start) in folder mode puts the apps into their categories' folders.
            if (isArrangingInFolders(context)) {
                addAppsInFolders(context, queryLauncherActivities(context, null));
            } else {
                addApps(context, queryLauncherActivities(context, null));
            }
        }
        // Cleared after this load, so the next load adds new apps one by one instead of into
        // folders.
        OLOpenConfigManager.setIsNeedReloadData(context, false);

        Callbacks callbacks = getCallbacks();
        if (callbacks != null) {
            // The pages and the hotseat show their items; a folder shows its own.
            ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
            for (ItemInfo item : mItems) {
                // App widgets are bound apart (bindAppWidgets).
                if ((item.container == Favorites.CONTAINER_DESKTOP || item.container == Favorites.CONTAINER_HOTSEAT)
                        && !(item instanceof LauncherAppWidgetInfo)) {
                    items.add(item);
                }
            }
            // The order is: start, the page and hotseat items, the widgets, then finish.
            callbacks.startBinding();
            callbacks.bindItems(items);
            bindAppWidgets(callbacks);
            callbacks.finishBindingItems();
        }
    }

    private void loadWorkspace(Context context) {
        // Every load starts empty, so loading again does not duplicate items.
        mItems.clear();
        mFolders.clear();
        ContentResolver cr = context.getContentResolver();
        PackageManager pm = context.getPackageManager();
        // Folders first, then the apps, a folder's in their order in it.
        Cursor c = cr.query(Favorites.CONTENT_URI, null, null, null,
                Favorites.ITEM_TYPE + " DESC, " + Favorites.CELLY + ", " + Favorites.CELLX);
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow(Favorites._ID));
                int itemType = c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE));
                // App widget rows are skipped here; loadAppWidgets reads them. Game folder rows
                // become OLGameFolderInfo.
                if (itemType == Favorites.ITEM_TYPE_FOLDER || itemType == Favorites.ITEM_TYPE_GAME_FOLDER) {
                    FolderInfo folder = itemType == Favorites.ITEM_TYPE_FOLDER ? new FolderInfo() : new OLGameFolderInfo();
                    folder.id = id;
                    folder.title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
                    readPlace(c, folder);
                    mFolders.put(id, folder);
                    mItems.add(folder);
                    continue;
                } else if (itemType != Favorites.ITEM_TYPE_APPLICATION && itemType != Favorites.ITEM_TYPE_SHORTCUT) {
                    continue;
                }
                Intent intent;
                try {
                    // An intent that no longer parses drops the item from memory only; its row
                    // stays.
                    intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(Favorites.INTENT)), 0);
                } catch (URISyntaxException e) {
                    continue;
                }
                if (itemType == Favorites.ITEM_TYPE_SHORTCUT) {
                    // Only the store's dash folders are shortcuts here; the store gives their apps.
                    ComponentName cn = intent.getComponent();
                    // Any other shortcut is skipped, and its row is kept.
                    if (cn != null && OLDashFolderUtils.isDashFolder(cn.getPackageName(), cn.getClassName())) {
                        ShortcutInfo info = new ShortcutInfo();
                        info.intent = intent;
                        info.title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
                        info.customIcon = true;
                        info.id = id;
                        readPlace(c, info);
                        mItems.add(info);
                    }
                    continue;
                }
                ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
                if (resolveInfo == null) {
                    // The app left while the launcher was not running.
                    deleteItemFromDatabase(context, id);
                    continue;
                }
                ShortcutInfo info = new ShortcutInfo(intent.getComponent(), resolveInfo.loadLabel(pm));
                info.id = id;
                readPlace(c, info);
                // The query's order puts folder rows first, so the folder is already here. An app
                // whose folder row is missing stays in mItems but is never bound, because its
                // container is neither desktop nor hotseat.
                FolderInfo folder = mFolders.get(info.container);
                if (folder != null) {
                    folder.add(info);
                }
                mItems.add(info);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Reads the place only. Spans are read by the caller where they matter.
     */
    private static void readPlace(Cursor c, ItemInfo info) {
        info.container = c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER));
        info.screenId = c.getLong(c.getColumnIndexOrThrow(Favorites.SCREEN));
        info.cellX = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX));
        info.cellY = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY));
    }

    /** Adds the app widgets of the database; one whose id is no longer bound leaves it. */
    private void loadAppWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites.ITEM_TYPE + "=?", new String[] { String.valueOf(Favorites.ITEM_TYPE_APPWIDGET) }, null);
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow(Favorites._ID));
                int appWidgetId = c.getInt(c.getColumnIndexOrThrow(Favorites.APPWIDGET_ID));
                // A widget id the system no longer knows also leaves the database.
                if (appWidgetManager.getAppWidgetInfo(appWidgetId) == null) {
                    deleteItemFromDatabase(context, id);
                    continue;
                }
                LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(appWidgetId, ComponentName
                        .unflattenFromString(c.getString(c.getColumnIndexOrThrow(Favorites.APPWIDGET_PROVIDER))));
                info.id = id;
                readPlace(c, info);
                // The span comes from the row; the cell was set by readPlace.
                info.spanX = c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX));
                info.spanY = c.getInt(c.getColumnIndexOrThrow(Favorites.SPANY));
                mItems.add(info);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Widgets are bound after the other items, one call each.
     */
    private void bindAppWidgets(Callbacks callbacks) {
        for (ItemInfo item : mItems) {
            if (item instanceof LauncherAppWidgetInfo) {
                callbacks.bindAppWidget((LauncherAppWidgetInfo) item);
            }
        }
    }

    /** Gives a new app widget the first free area of its span and stores it. */
    void addAppWidget(Context context, LauncherAppWidgetInfo item) {
        DeviceProfile grid = mApp.getDynamicGrid().getDeviceProfile();
        int[] cell = new int[2];
        // The item's span must already be set. cell receives the top-left cell of the free area.
        long screenId = findEmptyArea(mItems, grid.numColumns, grid.numRows, item.spanX, item.spanY, cell);
        addOrMoveItemInDatabase(context, item, Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
        // The item is added to mItems only after placing, so it does not take part in its own
        // search.
        mItems.add(item);
    }

    /** The launcher activities installed, of one package or of all. */
    static List<ResolveInfo> queryLauncherActivities(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package queries every package.
        intent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Whether this load arranges the desktop into category folders: a reload asked for in
     * OLOpenConfigManager's Folder_mode. The provider then lays out no default favorites.
     */
    static boolean isArrangingInFolders(Context context) {
        // Both must hold: the reload flag and the folder clear-up mode.
        return OLOpenConfigManager.IsNeedReloadData(context) && OLOpenConfigManager.getClearUpMode(context)
                == OLDesktopSettingActivity.ClearUpMode.Folder_mode;
    }

    /**
     * The category of an app (OLSpecialFolderUtils' codes), as the store told it (the launcher asks
     * for its apps' types at each load); an app it has not told is of the plain folder category.
     */
    static int getAppType(Context context, String packageName) {
        // An array, so that the listener can write the result. Only an answer delivered before
        // getLocalAppType returns is seen; otherwise the default category stays.
        final int[] type = { OLSpecialFolderUtils.CATEGORY_000 };
        OLNQSDKLiveAdapter.getLocalAppType(context, Collections.singletonList(packageName), false,
                new AppTypeListener() {
                    @Override
                    public void onGetAppTypeSucc(Map<String, Integer> appTypes) {
                        // An answer that lacks this package leaves the default category.
                        if (appTypes.containsKey(packageName)) {
                            type[0] = appTypes.get(packageName);
                        }
                    }

                    @Override
                    public void onErr() {
                    }
                });
        return type[0];
    }

    /**
     * Puts the activities the model has no item for into one folder a category, titled with the
     * category's name, each folder in the next free cell; a category of one app gets a plain icon.
     */
    private void addAppsInFolders(Context context, List<ResolveInfo> activities) {
        // A TreeMap, so categories are placed in ascending order of their codes.
        TreeMap<Integer, ArrayList<AppInfo>> categories = new TreeMap<Integer, ArrayList<AppInfo>>();
        for (AppInfo app : newApps(context, activities)) {
            // Apps are grouped by the converted folder category, not by the store's raw code.
            int type = OLSpecialFolderUtils.convertAppCodeType(
                    getAppType(context, app.getComponentName().getPackageName()));
            if (!categories.containsKey(type)) {
                categories.put(type, new ArrayList<AppInfo>());
            }
            categories.get(type).add(app);
        }
        DeviceProfile grid = mApp.getDynamicGrid().getDeviceProfile();
        int[] cell = new int[2];
        for (int type : categories.keySet()) {
            ArrayList<AppInfo> apps = categories.get(type);
            // One cell per category. mItems grows on each turn, so the next search skips this
            // cell.
            long screenId = findEmptyCell(mItems, grid.numColumns, grid.numRows, cell);
            if (apps.size() == 1) {
                ShortcutInfo shortcut = apps.get(0).makeShortcut();
                addOrMoveItemInDatabase(context, shortcut, Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
                mItems.add(shortcut);
                continue;
            }
            FolderInfo folder = new FolderInfo();
            folder.title = OLSpecialFolderUtils.getSpecialFolderTitle(context, type);
            // The folder is written first so that it has an id to serve as its apps' container.
            addOrMoveItemInDatabase(context, folder, Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
            mFolders.put(folder.id, folder);
            mItems.add(folder);
            for (int i = 0; i < apps.size(); i++) {
                ShortcutInfo shortcut = apps.get(i).makeShortcut();
                // Inside a folder, cellX is the app's position in name order, with screen and
                // cellY at 0. For example, the third app gets cellX 2.
                addOrMoveItemInDatabase(context, shortcut, folder.id, 0, i, 0);
                folder.add(shortcut);
                mItems.add(shortcut);
            }
        }
    }

    /** Gives each activity the model has no item for a free workspace cell; returns the new items. */
    private ArrayList<ShortcutInfo> addApps(Context context, List<ResolveInfo> activities) {
        DeviceProfile grid = mApp.getDynamicGrid().getDeviceProfile();
        ArrayList<ShortcutInfo> added = new ArrayList<ShortcutInfo>();
        int[] cell = new int[2];
        for (AppInfo app : newApps(context, activities)) {
            // The cell is searched again for each app because the previous app now holds its cell.
            // For example, on a 4x4 grid with screen 0 full, apps go to screen 1 at (0,0), then
            // (1,0), and so on.
            long screenId = findEmptyCell(mItems, grid.numColumns, grid.numRows, cell);
            ShortcutInfo shortcut = app.makeShortcut();
            addOrMoveItemInDatabase(context, shortcut, Favorites.CONTAINER_DESKTOP, screenId,
                    cell[0], cell[1]);
            mItems.add(shortcut);
            added.add(shortcut);
        }
        return added;
    }

    /** The activities the model has no item for, in the order of their names. */
    private ArrayList<AppInfo> newApps(Context context, List<ResolveInfo> activities) {
        final PackageManager pm = context.getPackageManager();
        HashSet<ComponentName> present = new HashSet<ComponentName>();
        // Apps already on the workspace or in a folder are skipped.
        for (ItemInfo item : mItems) {
            if (item instanceof ShortcutInfo) {
                present.add(((ShortcutInfo) item).getComponentName());
            }
        }
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo info : activities) {
            ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // add returns false for a component already seen, so duplicate activities yield a
            // single app.
            if (present.add(cn)) {
                apps.add(new AppInfo(cn, info.loadLabel(pm)));
            }
        }
        // Sorted by label, ignoring case; for example, "alarm" comes before "Browser".
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.title.toString().compareToIgnoreCase(b.title.toString());
            }
        });
        return apps;
    }

    /**
     * Finds the first free cell of the workspace, screen by screen, row by row; puts it in cell and
     * returns its screen. When every screen is full, the cell is the first of a new screen.
     */
    static long findEmptyCell(ArrayList<ItemInfo> items, int countX, int countY, int[] cell) {
        return findEmptyArea(items, countX, countY, 1, 1, cell);
    }

    /** As findEmptyCell, for the top left cell of a free area of spanX by spanY cells. */
    static long findEmptyArea(ArrayList<ItemInfo> items, int countX, int countY, int spanX,
            int spanY, int[] cell) {
        // Stays -1 when the desktop holds nothing; the loop then never runs and screen 0 is
        // returned.
        long lastScreen = -1;
        for (ItemInfo item : items) {
            if (item.container == Favorites.CONTAINER_DESKTOP) {
                lastScreen = Math.max(lastScreen, item.screenId);
            }
        }
        // Every number from 0 up to the last used screen is tried, so a screen number with no
        // items is found free.
        for (long screen = 0; screen <= lastScreen; screen++) {
            boolean[][] occupied = new boolean[countX][countY];
            for (ItemInfo item : items) {
                if (item.container != Favorites.CONTAINER_DESKTOP || item.screenId != screen) {
                    continue;
                }
                // Cells beyond the grid are clipped, so an item that overflows the grid marks only
                // the part that fits.
                for (int x = item.cellX; x < item.cellX + item.spanX && x < countX; x++) {
                    for (int y = item.cellY; y < item.cellY + item.spanY && y < countY; y++) {
                        occupied[x][y] = true;
                    }
                }
            }
            // Row by row, so the first free area found is the topmost, then the leftmost. A span
            // wider or taller than the grid fits nowhere and falls through to a new screen.
            for (int y = 0; y + spanY <= countY; y++) {
                for (int x = 0; x + spanX <= countX; x++) {
                    if (isFree(occupied, x, y, spanX, spanY)) {
                        cell[0] = x;
                        cell[1] = y;
                        return screen;
                    }
                }
            }
        }
        cell[0] = 0;
        cell[1] = 0;
        // For example, with screens 0 and 1 full, this returns screen 2 with cell (0,0). The span
        // is not checked on this new screen.
        return lastScreen + 1;
    }

    private static boolean isFree(boolean[][] occupied, int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (occupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Apps installed or removed while the launcher runs. */
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // An app update sends the removed and added broadcasts with EXTRA_REPLACING; its items are
        // left as they are.
        if (data == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // For a package:<name> URI, the scheme-specific part is the package name.
        final String packageName = data.getSchemeSpecificPart();
        Callbacks callbacks = getCallbacks();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && AppsCustomizePagedView.DISABLE_ALL_APPS) {
            // Only the new package's activities are queried; any that already have items are
            // skipped.
            ArrayList<ShortcutInfo> added = addApps(context, queryLauncherActivities(context, packageName));
            if (callbacks != null && !added.isEmpty()) {
                callbacks.bindItems(new ArrayList<ItemInfo>(added));
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // An app in a folder is found both in the folder and among the items: once is enough.
            ArrayList<ShortcutInfo> removed = new ArrayList<ShortcutInfo>(new LinkedHashSet<ShortcutInfo>(
                    filterItemInfos(mItems, new ItemInfoFilter() {
                @Override
                public boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn) {
                    return packageName.equals(cn.getPackageName());
                }
            })));
            for (ShortcutInfo info : removed) {
                // Each item leaves the database, the item list, its folder and the icon cache.
                deleteItemFromDatabase(context, info);
                mItems.remove(info);
                FolderInfo folder = mFolders.get(info.container);
                if (folder != null) {
                    folder.remove(info);
                }
                mApp.getIconCache().remove(info.getComponentName());
            }
            if (callbacks != null && !removed.isEmpty()) {
                callbacks.bindItemsRemoved(removed);
            }
        }
        // The Launcher is told of the package in both cases, even when no item changed.
        if (callbacks != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            callbacks.bindPackagesAdded(new String[] { packageName });
        } else if (callbacks != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            callbacks.bindPackagesRemoved(new String[] { packageName });
        }
    }

    /** The shortcuts, also those inside folders, whose component the filter takes. */
    public static ArrayList<ShortcutInfo> filterItemInfos(Collection<ItemInfo> infos, ItemInfoFilter f) {
        ArrayList<ShortcutInfo> filtered = new ArrayList<ShortcutInfo>();
        for (ItemInfo info : infos) {
            if (info instanceof ShortcutInfo) {
                ShortcutInfo shortcut = (ShortcutInfo) info;
                ComponentName cn = shortcut.getComponentName();
                // A shortcut without a component is never matched.
                if (cn != null && f.filterItem(null, shortcut, cn)) {
                    filtered.add(shortcut);
                }
            } else if (info instanceof FolderInfo) {
                FolderInfo folder = (FolderInfo) info;
                for (ShortcutInfo shortcut : folder.getContents()) {
                    ComponentName cn = shortcut.getComponentName();
                    if (cn != null && f.filterItem(folder, shortcut, cn)) {
                        filtered.add(shortcut);
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Writes the item at the given place: a new row for an item without an id, else a move. The
     * game folder keeps its fixed id: its first row is written under it.
     */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container,
            long screenId, int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        ContentResolver cr = context.getContentResolver();
        // A new row: the provider's returned URI ends in the new id, which the item keeps.
        if (item.id == ItemInfo.NO_ID) {
            Uri uri = cr.insert(Favorites.CONTENT_URI, values);
            item.id = Long.parseLong(uri.getLastPathSegment());
        } else if (item instanceof OLGameFolderInfo && getItemLocationInfoByDB(context, item.id) == null) {
            values.put(Favorites._ID, item.id);
            cr.insert(Favorites.CONTENT_URI, values);
        } else {
            cr.update(Favorites.CONTENT_URI, values, Favorites._ID + "=?",
                    new String[] { String.valueOf(item.id) });
        }
    }

    /** The screen and cell the database holds for the item, or null if it holds none. */
    public static Pair<Long, int[]> getItemLocationInfoByDB(Context context, long id) {
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI,
                new String[] { Favorites.SCREEN, Favorites.CELLX, Favorites.CELLY }, Favorites._ID + "=?",
                new String[] { String.valueOf(id) }, null);
        try {
            // The column indexes follow the projection: screen, cellX, cellY.
            return c.moveToFirst() ? new Pair<Long, int[]>(c.getLong(0), new int[] { c.getInt(1), c.getInt(2) }) : null;
        } finally {
            c.close();
        }
    }

    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        deleteItemFromDatabase(context, item.id);
    }

    private static void deleteItemFromDatabase(Context context, long id) {
        context.getContentResolver().delete(Favorites.CONTENT_URI, Favorites._ID + "=?",
                new String[] { String.valueOf(id) });
    }
}
