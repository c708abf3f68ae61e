package com.milarix.launcher5.hotseat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.milarix.launcher.stub.DeviceApps;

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
        // getInstance hands out one shared manager, so it is disposed after each test to keep one
        // test's instance out of the next.
        OLHotseatManager.disposeHotseatManager();
    }

    @Test
    public void dialerSlotTakesTheConfiguredDialersOnlyLauncherActivity() {
        DeviceApps.installLauncherApp(pm, "com.android.dialer", "com.android.dialer.Main", "Phone");
        // A launcher activity in the configured dialer package fills the slot with that exact
        // component.
        Intent intent = OLHotseatManager.getInstance(context).queryComponentName(pm, OLHotseatManager.ICON_DIALER);
        assertEquals(new ComponentName("com.android.dialer", "com.android.dialer.Main"), intent.getComponent());
    }

    @Test
    public void dialerSlotIsEmptyWithoutAnyConfiguredDialer() {
        DeviceApps.installLauncherApp(pm, "com.example.other", "com.example.other.Dialer", "Dialer");
        // A launcher app labelled Dialer in an unlisted package does not count, so the slot comes
        // back null.
        assertNull(OLHotseatManager.getInstance(context).queryComponentName(pm, OLHotseatManager.ICON_DIALER));
    }

    @Test
    public void browserSlotFallsToTheNextEntryWhenTheFirstDoesNotMatch() {
        // The first configured browser has two launcher activities, neither the configured one.
        DeviceApps.installLauncherApp(pm, "com.android.browser", "com.android.browser.A", "A");
        // The first configured package has launcher activities, but none is the configured one, so
        // that entry is skipped rather than one of them taken.
        DeviceApps.installLauncherApp(pm, "com.android.browser", "com.android.browser.B", "B");
        DeviceApps.installLauncherApp(pm, "com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome");
        Intent intent = OLHotseatManager.getInstance(context).queryComponentName(pm, OLHotseatManager.ICON_BROWSER);
        assertEquals(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), intent.getComponent());
    }
}
