package com.milarix.launcher5.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.android.launcher5.Launcher;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.shortcut.ThemeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
        // Activities started during the launcher's setup are dropped, so the next started activity
        // is the one the broadcast opens.
        shadowOf(app).clearNextStartedActivities();

        // The action is the app's package name plus ".StoreEntry", sent only to this package.
        app.sendBroadcast(new Intent(app.getPackageName() + ".StoreEntry").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), store.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(OLNQSDKLiveAdapter.COLUMN_TO_SHOW_THEME_ONLINE, store.getIntExtra("fragment_index_to_show", -1));
    }

    @Test
    public void theLocalThemeShortcutIsOfferedAndOpensTheThemeStore() {
        Intent pick = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List<String> offered = new ArrayList<String>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(pick, 0)) {
            offered.add(info.activityInfo.name);
        }
        // ThemeActivity must answer ACTION_CREATE_SHORTCUT to be offered among the shortcuts the
        // user can add.
        assertEquals(true, offered.contains(ThemeActivity.class.getName()));

        Activity picked = Robolectric.buildActivity(ThemeActivity.class, pick).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(picked).getResultCode());
        Intent result = shadowOf(picked).getResultIntent();
        assertEquals("Themes", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(StoreMainActivity.class.getName(), shortcut.getComponent().getClassName());
        // The default of 0 makes a missing extra fail. The shortcut must carry index 1 itself.
        assertEquals(1, shortcut.getIntExtra("fragment_index_to_show", 0));
    }
}
