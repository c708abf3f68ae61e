/*
 * Contract between the host and a widget plugin. The host passes its own context and the plugin's
 * context to build the view. The plugin also exposes an optional dock bar, lifecycle callbacks, a
 * plugin marker and a screen id.
 */
package com.milarix.widget3d.baseview;

import android.content.Context;
import android.view.View;

import com.milarix.engine.framework.plugin.PluginMarker;
import com.milarix.uiengine.backends.android.widget.LQWidgetDockBarInfo;

public interface IWidgetPlugin {

    View getWidgetView(Context hostContext, Context pluginContext, Object... params);

    LQWidgetDockBarInfo getDockBar();

    void onResume();

    void onPause();

    void onDestroy();

    boolean isResumed();

    public PluginMarker getPluginInfo();

	public long getScreenId();
}
