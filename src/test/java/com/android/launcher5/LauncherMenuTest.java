package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;

import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {

    @After
    public void tearDown() {
        // Runs after the test so this launcher's hotseat manager does not reach other tests.
        OLHotseatManager.disposeHotseatManager();
    }

    @Test
    public void theMenuOpensTheStoresTheAppManagerAndTheSystemSettings() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // RoboMenu lets onCreateOptionsMenu fill a menu without an action bar.
        Menu menu = new RoboMenu(launcher);
        launcher.onCreateOptionsMenu(menu);
        assertEquals("Manage apps", menu.findItem(OLR.Constants.ol_menu_application_manager).getTitle().toString());

        launcher.onOptionsItemSelected(menu.findItem(OLR.Constants.ol_menu_theme_store));
        // The store screens start through the application, so their intents are read from its
        // shadow. The settings screens start from the launcher's.
        Intent store = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), store.getComponent().getClassName());
        // The extra picks the store's tab. The -1 default makes a missing extra fail.
        assertEquals(OLNQSDKLiveAdapter.COLUMN_TO_SHOW_THEME_ONLINE, store.getIntExtra("fragment_index_to_show", -1));
        launcher.onOptionsItemSelected(menu.findItem(OLR.Constants.ol_menu_wallpaper_store));
        store = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(OLNQSDKLiveAdapter.COLUMN_TO_SHOW_WALLPAPER_ONLINE, store.getIntExtra("fragment_index_to_show", -1));

        launcher.onOptionsItemSelected(menu.findItem(OLR.Constants.ol_menu_application_manager));
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        launcher.onOptionsItemSelected(menu.findItem(OLR.Constants.ol_menu_system_setting));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
