package com.milarix.launcher5.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.launcher5.Launcher;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OLThemeShowReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
    }

    @Test
    public void theStoreEntryBroadcastOpensTheThemeStoreFromTheRunningLauncher() {
        Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(app).clearNextStartedActivities();

        app.sendBroadcast(new Intent(app.getPackageName() + ".StoreEntry").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(OLNQSDKLiveAdapter.COLUMN_TO_SHOW_THEME_ONLINE, store.getIntExtra("fragment_index_to_show", -1));
    }
}
