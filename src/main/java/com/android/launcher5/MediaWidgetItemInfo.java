/*
 * Item data for one media page's 3D widget: its provider component, its allocated widget id and
 * the plugin holder hosting its view. The spans start at -1 until the caller fills them in.
 */
package com.android.launcher5;

import android.content.ComponentName;

import com.milarix.widget3d.hostplugin.WidgetPluginHolder;

public class MediaWidgetItemInfo extends ItemInfo {
    static final int NO_ID = -1;
    
    public ComponentName providerName;
    
    int appWidgetId = -1;
    
    public WidgetPluginHolder hostView3D = null;
    boolean is3DWidget = false;

    public MediaWidgetItemInfo(int appWidgetId, ComponentName providerName) {
        this.itemType = 4;
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
        this.spanX = -1;
        this.spanY = -1;
    }
}
