package com.milarix.launcher5.hotseat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OLHotseatManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
    }

    /** Installs a package whose given activities all answer the launcher's MAIN/LAUNCHER query. */
    static void installLauncherApp(PackageManager pm, String pkg, String... classes) {
        for (String cls : classes) {
            ComponentName component = new ComponentName(pkg, cls);
            ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
            activity.exported = true;
            activity.enabled = true;
            shadowOf(pm).addOrUpdateActivity(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(component, filter);
        }
    }

    @Test
    public void dialerSlotTakesTheConfiguredDialersOnlyLauncherActivity() {
        installLauncherApp(pm, "com.android.dialer", "com.android.dialer.Main");
        Intent intent = OLHotseatManager.getInstance(context).queryComponentName(pm, OLHotseatManager.ICON_DIALER);
        assertEquals(new ComponentName("com.android.dialer", "com.android.dialer.Main"), intent.getComponent());
    }

    @Test
    public void dialerSlotIsEmptyWithoutAnyConfiguredDialer() {
        installLauncherApp(pm, "com.example.other", "com.example.other.Dialer");
        assertNull(OLHotseatManager.getInstance(context).queryComponentName(pm, OLHotseatManager.ICON_DIALER));
    }

    @Test
    public void browserSlotFallsToTheNextEntryWhenTheFirstDoesNotMatch() {
        // The first configured browser has two launcher activities, neither the configured one.
        installLauncherApp(pm, "com.android.browser", "com.android.browser.A", "com.android.browser.B");
        installLauncherApp(pm, "com.android.chrome", "com.google.android.apps.chrome.Main");
        Intent intent = OLHotseatManager.getInstance(context).queryComponentName(pm, OLHotseatManager.ICON_BROWSER);
        assertEquals(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), intent.getComponent());
    }
}
