package com.milarix.launcher.stub;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's app widget service (registered in robolectric.properties), one for
 * every context as on a device: hands out widget ids to hosts, binds them to providers declared in
 * the manifest (the provider's xml read as the system reads it) and then sends the provider its
 * update broadcast, and shows each RemoteViews a provider sends in the host views of its ids.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetService extends ShadowAppWidgetManager {

    private static final int[] PROVIDER_ATTRS = { android.R.attr.minWidth, android.R.attr.minHeight,
            android.R.attr.updatePeriodMillis, android.R.attr.initialLayout };

    private static int sNextId = 1;
    private static final Map<Integer, AppWidgetProviderInfo> sBound = new HashMap<Integer, AppWidgetProviderInfo>();
    private static final Map<Integer, List<AppWidgetHostView>> sViews = new HashMap<Integer, List<AppWidgetHostView>>();
    private static final Map<Integer, RemoteViews> sLastViews = new HashMap<Integer, RemoteViews>();

    @Resetter
    public static void reset() {
        sNextId = 1;
        sBound.clear();
        sViews.clear();
        sLastViews.clear();
    }

    /**
     * This always binds an installed provider, unlike Android, which returns false when the caller
     * may not bind widgets.
     */
    @Implementation
    protected boolean bindAppWidgetIdIfAllowed(int appWidgetId, ComponentName provider) {
        AppWidgetProviderInfo info = readProvider(provider);
        if (info == null) {
            return false;
        }
        sBound.put(appWidgetId, info);
        Context context = RuntimeEnvironment.getApplication();
        // Android first sends ACTION_APPWIDGET_ENABLED for a provider's first id; here only the
        // update goes out.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId }));
        return true;
    }

    @Implementation
    protected AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
        return sBound.get(appWidgetId);
    }

    @Implementation
    protected int[] getAppWidgetIds(ComponentName provider) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<Integer, AppWidgetProviderInfo> e : sBound.entrySet()) {
            if (e.getValue().provider.equals(provider)) {
                ids.add(e.getKey());
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void updateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int id : appWidgetIds) {
            sLastViews.put(id, views);
            List<AppWidgetHostView> hostViews = sViews.get(id);
            if (hostViews != null) {
                for (AppWidgetHostView view : hostViews) {
                    view.updateAppWidget(views);
                }
            }
        }
    }

    /** The provider's receiver and its android.appwidget.provider xml; null if not installed. */
    private static AppWidgetProviderInfo readProvider(ComponentName provider) {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        try {
            ActivityInfo receiver = pm.getReceiverInfo(provider, PackageManager.GET_META_DATA);
            XmlResourceParser parser = receiver.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            TypedArray a = context.getResources().obtainAttributes(Xml.asAttributeSet(parser), PROVIDER_ATTRS);
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = provider;
            info.providerInfo = receiver;
            info.minWidth = a.getDimensionPixelSize(0, 0);
            info.minHeight = a.getDimensionPixelSize(1, 0);
            info.updatePeriodMillis = a.getInt(2, 0);
            info.initialLayout = a.getResourceId(3, 0);
            a.recycle();
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** The host side: ids from the service, and views that show what the providers send. */
    @Implements(AppWidgetHost.class)
    public static class Host extends ShadowAppWidgetHost {

        @Implementation
        protected int allocateAppWidgetId() {
            return sNextId++;
        }

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            // Unlike Android, this sends the provider no ACTION_APPWIDGET_DELETED.
            sBound.remove(appWidgetId);
            sViews.remove(appWidgetId);
            sLastViews.remove(appWidgetId);
        }

        @Implementation
        protected AppWidgetHostView createView(Context context, int appWidgetId, AppWidgetProviderInfo info) {
            AppWidgetHostView view = super.createView(context, appWidgetId, info);
            List<AppWidgetHostView> views = sViews.get(appWidgetId);
            if (views == null) {
                views = new ArrayList<AppWidgetHostView>();
                sViews.put(appWidgetId, views);
            }
            views.add(view);
            if (sLastViews.containsKey(appWidgetId)) {
                view.updateAppWidget(sLastViews.get(appWidgetId));
            }
            return view;
        }
    }
}
