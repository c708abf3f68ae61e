/*
 * Pairs an Android View with its IWidgetPlugin so both travel together as one public holder.
 */
package com.milarix.widget3d.hostplugin;

import android.view.View;

import com.milarix.widget3d.baseview.IWidgetPlugin;

public class WidgetPluginHolder{
    public IWidgetPlugin plugin;
    public View view;
    
    public WidgetPluginHolder(View view,IWidgetPlugin plugin){
        this.plugin = plugin;
        this.view = view;
    }
}
