package com.android.launcher5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.milarix.launcher5.iconfilter.parser.LqThemeParser;
import com.milarix.launcher5.theme.OLThemeManager;
import com.milarix.launcher5.theme.OLThemeShowReceiver;
import com.milarix.launcher5.theme.OLThemeWallpaperReceiver;

import java.lang.ref.WeakReference;

/**
 * The launcher's process-wide state: the model, the icon cache and the device grid.
 */
public class LauncherAppState {

    private static Context sContext;
    private static LauncherAppState INSTANCE;

    private final DynamicGrid mDynamicGrid;
    private final IconCache mIconCache;
    private final LauncherModel mModel;
    private final OLThemeShowReceiver mThemeShowReceiver = new OLThemeShowReceiver();
    private LqThemeParser mLqThemeParser;
    private boolean mThemeClick;
    private WeakReference<Launcher> mLauncher;

    /** Called first by the Launcher; a new application context starts a new state. */
    public static void setApplicationContext(Context context) {
        if (sContext != context) {
            sContext = context;
            INSTANCE = null;
        }
    }

    public static LauncherAppState getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LauncherAppState();
        }
        return INSTANCE;
    }

    private LauncherAppState() {
        if (sContext == null) {
            throw new IllegalStateException("LauncherAppState needs an application context");
        }
        mDynamicGrid = new DynamicGrid(sContext);
        mIconCache = new IconCache(sContext, mDynamicGrid.getDeviceProfile());
        mModel = new LauncherModel(this);

        // Apps installed or removed while the launcher runs come in through the model.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        sContext.registerReceiver(mModel, filter);

        // A theme applied in the store, or an installed theme package, comes as its file, sent
        // by this app or one signed with its key.
        sContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (OLThemeManager.applyNQTheme(intent.getStringExtra("theme_path"))) {
                    OLThemeWallpaperReceiver.notifyThemeWallpaperChange(context);
                }
            }
        }, new IntentFilter(ThemeManager.ACTION_CHANGE_THEME), sContext.getPackageName() + ".permission.APPLY_THEME", null);
        // The store's entry, asked for by the store, goes to the running launcher.
        sContext.registerReceiver(mThemeShowReceiver, new IntentFilter(sContext.getPackageName() + ".StoreEntry"));
    }

    public boolean isScreenLarge() {
        return (sContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public Context getContext() {
        return sContext;
    }

    LauncherModel setLauncher(Launcher launcher) {
        mLauncher = new WeakReference<Launcher>(launcher);
        mModel.initialize(launcher);
        mThemeShowReceiver.initialize(launcher);
        return mModel;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public DynamicGrid getDynamicGrid() {
        return mDynamicGrid;
    }

    /** The parser of the icon-filter (.lqt) themes the theme screens apply. */
    public LqThemeParser getLqThemeParser() {
        if (mLqThemeParser == null) {
            mLqThemeParser = new LqThemeParser(sContext);
        }
        return mLqThemeParser;
    }

    /** Set when the user applied a theme from a theme screen. */
    public void setThemeClick(boolean themeClick) {
        mThemeClick = themeClick;
    }

    /** The running launcher's workspace turns its pages with this effect from now on. */
    public void setWorkspaceBarrelEffectID(int barrelID) {
        Launcher launcher = mLauncher != null ? mLauncher.get() : null;
        if (launcher != null && launcher.getWorkspace() != null) {
            launcher.getWorkspace().setBarrelEffectID(barrelID);
        }
    }
}
