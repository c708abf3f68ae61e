package com.milarix.widget3d.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.milarix.launcher.stub.PluginApps;
import com.milarix.widget3d.hostplugin.WidgetPluginHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetManagerTest {

    private static final String CLOCK = "com.example.clock";

    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();
    private WidgetManager manager;

    /** The manager lives as long as the process: each test starts with a new one. */
    @Before
    @After
    public void newProcess() throws Exception {
        // The constructor is private, so it is reached by reflection to get a fresh instance.
        Constructor<WidgetManager> constructor = WidgetManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        manager = constructor.newInstance();
        // The singleton field points to the new manager and sContext is cleared before init.
        // Running this after each test too leaves no manager behind for other test classes.
        for (String name : new String[] { "mWidgetManager", "sContext" }) {
            Field field = WidgetManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("sContext") ? null : manager);
        }
        WidgetManager.init(context);
    }

    /** Installs the plug-in widget app, up to two instances of a 2x1 widget. */
    private ComponentName installClock() {
        // The widget spans 2x1 and allows at most two instances.
        PluginApps.install(pm, CLOCK, PluginApps.Music.class, WidgetManager.WIDGET_INTENT_ACTION, 2, 1, 2);
        return new ComponentName(CLOCK, PluginApps.Music.class.getName());
    }

    /** What a host does to place a widget: an id bound to it and the plug-in's view. */
    private WidgetPluginHolder place(ComponentName cn) {
        // A host's order: allocate an id, bind it to the component, create the view, then register
        // that view under the id.
        int id = manager.allocWidget3DId();
        manager.bindWidget3DId(id, cn);
        WidgetPluginHolder holder = manager.createView(context, id);
        manager.bindWidget3DIdWithView(id, null, holder);
        return holder;
    }

    @Test
    public void anInstalledPluginWidgetIsListedPlacedAndFreedWhenItsAppLeaves() {
        ComponentName cn = installClock();
        List<WidgetInfo> widgets = manager.getInstalled3DWidget();
        assertEquals(1, widgets.size());
        WidgetInfo info = widgets.get(0);
        assertEquals(cn, info.componentName);
        assertEquals(2, info.spanX);
        assertEquals(1, info.spanY);

        WidgetPluginHolder holder = place(cn);
        assertEquals("Music", ((TextView) holder.view).getText().toString());
        // The first id handed out is 1.
        assertSame(holder, manager.getInstancedWidget3DViewById(1));
        // createView for an id that already has a view returns the same holder instead of a new
        // one.
        assertSame(holder, manager.createView(context, 1));
        assertEquals(1, info.cur_instance_count);

        // Uninstalling drops the widget from the list and frees its id and view.
        PluginApps.uninstall(pm, CLOCK, PluginApps.Music.class);
        assertTrue(manager.getInstalled3DWidget().isEmpty());
        assertNull(manager.getWidgetInfo(1));
        assertNull(manager.getInstancedWidget3DViewById(1));
    }

    @Test
    public void idsAreTheLowestFreeAndEachWidgetKeepsToItsInstanceLimit() {
        ComponentName cn = installClock();
        // The installed list is read before placing, as a host would.
        manager.getInstalled3DWidget();
        String[] max = new String[1];
        place(cn);
        assertTrue(manager.canCreateInstance(cn, max));
        place(cn);
        assertFalse(manager.canCreateInstance(cn, max));
        // max receives the instance limit as a string.
        assertEquals("2", max[0]);
        // Ids 1 and 2 are bound, so the lowest free id is 3.
        assertEquals(3, manager.allocWidget3DId());

        manager.deleteAppWidgetIdAndView(1);
        // The unbound 3 is not kept, and deleting 1 frees it, so the lowest free id is 1 again.
        assertEquals(1, manager.allocWidget3DId());
        assertTrue(manager.canCreateInstance(cn, max));
        // A component that is not installed can never create an instance.
        assertFalse(manager.canCreateInstance(new ComponentName("com.example.none", "None"), max));

        // The list read again in between, the app's leaving still frees its ids.
        manager.getInstalled3DWidget();
        PluginApps.uninstall(pm, CLOCK, PluginApps.Music.class);
        manager.getInstalled3DWidget();
        assertNull(manager.getWidgetInfo(2));
        // The leaving app frees id 2. Id 1 was only allocated, never bound, so 1 is the lowest
        // free id.
        assertEquals(1, manager.allocWidget3DId());
    }
}
