package com.milarix.launcher.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.milarix.engine.framework.plugin.PluginMarker;
import com.milarix.uiengine.backends.android.widget.LQWidgetDockBarInfo;
import com.milarix.widget3d.baseview.IWidgetPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the plug-in apps (outside programs) that offer the launcher a media page
 * (action com.milarix.origin.mediapage) or a plug-in widget (action com.milarix.widget): an
 * IWidgetPlugin with a view and a dock bar, and its install into Robolectric's package manager
 * with the activity and meta-data WidgetManager reads. The plug-in's class is found on the test
 * classpath: its "APK" is no dex, so the launcher's DexClassLoader hands the lookup to its parent.
 */
public class PluginApps {

    /** A plug-in: a page showing its name, and a dock bar whose icons count their taps. */
    public static class Plugin implements IWidgetPlugin, PluginMarker {
        private final long mScreenId;
        private final String mName;
        private final int mColor;
        private boolean mResumed;
        public boolean destroyed;
        public final ArrayList<String> taps = new ArrayList<String>();

        Plugin(long screenId, String name, int color) {
            mScreenId = screenId;
            mName = name;
            mColor = color;
        }

        @Override
        public View getWidgetView(Context hostContext, Context pluginContext, Object... params) {
            TextView view = new TextView(hostContext);
            view.setText(mName);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(mColor);
            return view;
        }

        @Override
        public LQWidgetDockBarInfo getDockBar() {
            LQWidgetDockBarInfo dockBar = new LQWidgetDockBarInfo();
            dockBar.addIcon(icon("back", Color.GRAY));
            dockBar.addIcon(icon(mName.toLowerCase(), mColor));
            return dockBar;
        }

        private LQWidgetDockBarInfo.IconInfo icon(final String name, final int color) {
            return new LQWidgetDockBarInfo.IconInfo() {
                @Override
                public int onClick() {
                    taps.add(name);
                    return taps.size();
                }

                @Override
                public Bitmap getIcon() {
                    return solid(color);
                }

                @Override
                public Bitmap getFocusedIcon() {
                    return solid(Color.WHITE);
                }
            };
        }

        private static Bitmap solid(int color) {
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            return bitmap;
        }

        @Override
        public void onResume() {
            mResumed = true;
        }

        @Override
        public void onPause() {
            mResumed = false;
        }

        @Override
        public void onDestroy() {
            mResumed = false;
            destroyed = true;
        }

        @Override
        public boolean isResumed() {
            return mResumed;
        }

        @Override
        public PluginMarker getPluginInfo() {
            return this;
        }

        @Override
        public long getScreenId() {
            return mScreenId;
        }
    }

    /** The camera's media page, at the screen id kept for the camera. */
    public static class Camera extends Plugin {
        public Camera() {
            super(-121, "Camera", Color.rgb(0x20, 0x60, 0xa0));
        }
    }

    /** The music player's media page, at the screen id kept for music. */
    public static class Music extends Plugin {
        public Music() {
            super(-122, "Music", Color.rgb(0xa0, 0x30, 0x60));
        }
    }

    /**
     * Installs package pkg with the plug-in class as the activity answering action, and the
     * widget's span and instance limit in the application's meta-data.
     */
    public static void install(PackageManager pm, String pkg, Class<? extends Plugin> plugin,
            String action, int spanX, int spanY, int maxInstances) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = pkg;
        // Its package file holds no dex: the plug-in's class comes from the test classpath.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        try {
            apk.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        packageInfo.applicationInfo.sourceDir = apk.getPath();
        packageInfo.applicationInfo.metaData = new Bundle();
        packageInfo.applicationInfo.metaData.putInt("widget_span_x", spanX);
        packageInfo.applicationInfo.metaData.putInt("widget_span_y", spanY);
        packageInfo.applicationInfo.metaData.putInt("max_instance_count", maxInstances);
        // The launcher's maker signs its plug-ins with the launcher's own key.
        Signature key = new Signature("0a0b0c");
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[] { key };
        packageInfo.signatures = new Signature[] { key };
        shadowOf(pm).installPackage(packageInfo);
        ComponentName component = new ComponentName(pkg, plugin.getName());
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
        activity.exported = true;
        activity.enabled = true;
        shadowOf(pm).addOrUpdateActivity(activity);
        shadowOf(pm).addIntentFilterForActivity(component, new IntentFilter(action));
    }

    public static void uninstall(PackageManager pm, String pkg, Class<? extends Plugin> plugin) {
        shadowOf(pm).clearIntentFilterForActivity(new ComponentName(pkg, plugin.getName()));
        shadowOf(pm).removePackage(pkg);
    }
}
