package com.android.launcher5;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.android.launcher5.LauncherSettings.Favorites;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Stores the home screen's items in the favorites table. A new or emptied database is filled from
 * res/xml/default_workspace.xml and the hotseat's default apps.
 */
public class LauncherProvider extends ContentProvider {
    /**
     * Rows and the empty-database flag are only ever written on the thread that calls in; nothing
     * here posts work elsewhere.
     */
    private static final String TAG = "LauncherProvider";

    public static final String AUTHORITY = "com.android.launcher5.mi.changhong.settings";

    static final String METHOD_LOAD_DEFAULT_FAVORITES = "load_default_favorites";

    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    private static final String PREFERENCES = "com.android.launcher5.prefs";
    private static final String EMPTY_DATABASE_CREATED = "EMPTY_DATABASE_CREATED";

    private static final String TAG_FAVORITES = "favorites";
    private static final String TAG_FAVORITE = "favorite";
    private static final String TAG_APPWIDGET = "appwidget";
    private static final String TAG_FOLDER = "folder";

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /** Marks the database as empty, so the next load lays out the default workspace again. */
    public static void setIsEmptyDbCreated(Context context, boolean created) {
        // commit() writes synchronously, so the flag is stored before this returns.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(EMPTY_DATABASE_CREATED, created).commit();
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + Favorites.TABLE_NAME;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The uri is not consulted here or in insert, delete and update; every call works on the
        // favorites table.
        return mOpenHelper.getReadableDatabase().query(Favorites.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(Favorites.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 when the row is not written; callers then get null.
        return id < 0 ? null : ContentUris.withAppendedId(Favorites.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().delete(Favorites.TABLE_NAME, selection,
                selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().update(Favorites.TABLE_NAME, values, selection,
                selectionArgs);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Other method names do nothing and also return null.
        if (METHOD_LOAD_DEFAULT_FAVORITES.equals(method)) {
            loadDefaultFavoritesIfNecessary();
        }
        return null;
    }

    synchronized void loadDefaultFavoritesIfNecessary() {
        Context context = getContext();
        // Opening the database has to come before reading the flag: on a first open
        // DatabaseHelper.onCreate sets it, and the same call must see it.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The flag is cleared only after loadFavorites returns. A load cut short leaves it set,
        // and the delete above makes the next run start from an empty table.
        if (context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(EMPTY_DATABASE_CREATED, false)) {
            db.delete(Favorites.TABLE_NAME, null, null);
            loadFavorites(context, db);
            setIsEmptyDbCreated(context, false);
        }
    }

    /**
     * Inserts the default workspace, then the hotseat's default apps. A tidy into folders takes
     * no default workspace: the model puts every app into its category's folder.
     */
    private static void loadFavorites(Context context, SQLiteDatabase db) {
        PackageManager pm = context.getPackageManager();
        if (!LauncherModel.isArrangingInFolders(context)) {
            loadDefaultWorkspace(context, db, pm);
        }

        // The hotseat takes the device's own dialer, contacts, SMS and browser, one a cell.
        OLHotseatManager hotseatManager = OLHotseatManager.getInstance(context);
        // Hotseat slot i goes to screen i, cell (i, 0). A slot whose app doesn't resolve is
        // skipped and its cell stays empty; later apps keep their own slots.
        int slots = hotseatManager.queryHotseatIcons().length;
        for (int i = 0; i < slots; i++) {
            Intent intent = hotseatManager.queryComponentName(pm, i);
            if (intent != null) {
                addAppShortcut(db, pm, intent.getComponent(), Favorites.CONTAINER_HOTSEAT, i, i, 0);
            }
        }
    }

    private static void loadDefaultWorkspace(Context context, SQLiteDatabase db, PackageManager pm) {
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.default_workspace);
            beginDocument(parser, TAG_FAVORITES);
            int depth = parser.getDepth();
            int type;
            // The loop ends at the end tag of the favorites element. Deeper end tags pass because
            // their depth is greater.
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                    && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.Favorite);
                String container = a.getString(R.styleable.Favorite_container);
                // With no container attribute the item goes on the desktop (-100).
                long containerId = container != null ? Long.parseLong(container) : Favorites.CONTAINER_DESKTOP;
                // Every element needs screen, x and y. A missing or non-numeric value makes
                // parseLong or parseInt throw NumberFormatException, which the catches below do
                // not take.
                long screen = Long.parseLong(a.getString(R.styleable.Favorite_screen));
                int x = Integer.parseInt(a.getString(R.styleable.Favorite_x));
                int y = Integer.parseInt(a.getString(R.styleable.Favorite_y));
                if (TAG_FAVORITE.equals(parser.getName())) {
                    addAppShortcut(db, pm, new ComponentName(
                            a.getString(R.styleable.Favorite_packageName),
                            a.getString(R.styleable.Favorite_className)), containerId, screen, x, y);
                } else if (TAG_FOLDER.equals(parser.getName())) {
                    TypedArray folderAttrs = context.obtainStyledAttributes(Xml.asAttributeSet(parser),
                            R.styleable.FavoriteFolder);
                    // addFolder reads the folder's children off the same parser, up to its end
                    // tag. The loop above never sees them as top-level items.
                    addFolder(context, db, pm, parser, folderAttrs.getString(R.styleable.FavoriteFolder_folderTitle),
                            containerId, screen, x, y);
                    folderAttrs.recycle();
                } else if (TAG_APPWIDGET.equals(parser.getName())) {
                    // Widgets always go on the desktop, whatever container the element names.
                    addAppWidget(context, db, a, screen, x, y);
                }
                // Recycled only after the branches, since addAppWidget still reads spanX and spanY
                // from it.
                a.recycle();
            }
        } catch (XmlPullParserException e) {
            // Parsing stops at the first error. Rows already inserted stay, and the caller still
            // clears the flag.
            Log.w(TAG, "Got exception parsing favorites.", e);
        } catch (IOException e) {
            Log.w(TAG, "Got exception parsing favorites.", e);
        }
    }

    /**
     * Adds a folder and the installed apps among its favorites, each at its order in the folder. A
     * folder left with one app gives its place to the app; one with none is left out.
     */
    private static void addFolder(Context context, SQLiteDatabase db, PackageManager pm,
            XmlPullParser parser, String title, long container, long screen, int x, int y)
            throws XmlPullParserException, IOException {
        FolderInfo folder = new FolderInfo();
        folder.title = title;
        folder.container = container;
        folder.screenId = screen;
        folder.cellX = x;
        folder.cellY = y;
        ContentValues values = new ContentValues();
        folder.onAddToDatabase(values);
        // The folder row is written first: its _id is the container of its children.
        long folderId = db.insert(Favorites.TABLE_NAME, null, values);

        int count = 0;
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (type == XmlPullParser.START_TAG && TAG_FAVORITE.equals(parser.getName())) {
                TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.Favorite);
                if (addAppShortcut(db, pm, new ComponentName(a.getString(R.styleable.Favorite_packageName),
                        a.getString(R.styleable.Favorite_className)), folderId, 0, count, 0)) {
                    count++;
                }
                a.recycle();
            }
        }
        String[] folderArgs = { String.valueOf(folderId) };
        // With one app, e.g. a folder at screen 1, cell (2, 3), that app's row moves to container,
        // screen 1, cell (2, 3). With none, the update matches no row. In both cases the folder
        // row is then removed.
        if (count < 2) {
            values.clear();
            values.put(Favorites.CONTAINER, container);
            values.put(Favorites.SCREEN, screen);
            values.put(Favorites.CELLX, x);
            values.put(Favorites.CELLY, y);
            db.update(Favorites.TABLE_NAME, values, Favorites.CONTAINER + "=?", folderArgs);
            db.delete(Favorites.TABLE_NAME, Favorites._ID + "=?", folderArgs);
        }
    }

    /** Adds a launcher activity at the given place, if it is installed; says whether it did. */
    private static boolean addAppShortcut(SQLiteDatabase db, PackageManager pm,
            ComponentName component, long container, long screen, int x, int y) {
        ActivityInfo info;
        try {
            // getActivityInfo throws NameNotFoundException for a component that isn't installed;
            // no row is written then.
            info = pm.getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Unable to add favorite: " + component);
            return false;
        }
        ShortcutInfo item = new ShortcutInfo(component, info.loadLabel(pm));
        item.container = container;
        item.screenId = screen;
        item.cellX = x;
        item.cellY = y;
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        db.insert(Favorites.TABLE_NAME, null, values);
        return true;
    }

    /**
     * Binds a new widget id to the provider named and places the widget on the workspace; a
     * provider not installed, or a bind refused, leaves it out.
     */
    private static void addAppWidget(Context context, SQLiteDatabase db, TypedArray a, long screen,
            int x, int y) {
        ComponentName provider = new ComponentName(a.getString(R.styleable.Favorite_packageName),
                a.getString(R.styleable.Favorite_className));
        AppWidgetHost host = new AppWidgetHost(context, Launcher.APPWIDGET_HOST_ID);
        // The id is allocated before the bind. A refused bind hands it back so no id stays
        // allocated without a widget.
        int appWidgetId = host.allocateAppWidgetId();
        if (!AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(appWidgetId, provider)) {
            Log.w(TAG, "Unable to bind app widget: " + provider);
            host.deleteAppWidgetId(appWidgetId);
            return;
        }
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId, provider);
        item.container = Favorites.CONTAINER_DESKTOP;
        item.screenId = screen;
        item.cellX = x;
        item.cellY = y;
        // spanX and spanY must be given for every appwidget element.
        item.spanX = Integer.parseInt(a.getString(R.styleable.Favorite_spanX));
        item.spanY = Integer.parseInt(a.getString(R.styleable.Favorite_spanY));
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        db.insert(Favorites.TABLE_NAME, null, values);
    }

    private static void beginDocument(XmlPullParser parser, String firstElementName)
            throws XmlPullParserException, IOException {
        int type;
        // Skips everything up to the first start tag. A different first element or an empty
        // document throws, and loadDefaultWorkspace then loads nothing.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG || !parser.getName().equals(firstElementName)) {
            throw new XmlPullParserException("No start tag found; expected " + firstElementName);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final Context mContext;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorites (" +
                    "_id INTEGER PRIMARY KEY," +
                    "title TEXT," +
                    "intent TEXT," +
                    "container INTEGER," +
                    "screen INTEGER," +
                    "cellX INTEGER," +
                    "cellY INTEGER," +
                    "spanX INTEGER," +
                    "spanY INTEGER," +
                    "itemType INTEGER," +
                    "appWidgetId INTEGER NOT NULL DEFAULT -1," +
                    "appWidgetProvider TEXT" +
                    ");");
            // Marks the new table for loadDefaultFavoritesIfNecessary to fill with the defaults.
            setIsEmptyDbCreated(mContext, true);
        }

        /**
         * Raising DATABASE_VERSION runs this method, which leaves the existing table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
