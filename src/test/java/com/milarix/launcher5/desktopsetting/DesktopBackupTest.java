package com.milarix.launcher5.desktopsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.android.launcher5.CellLayout;
import com.android.launcher5.ItemInfo;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherModel;
import com.android.launcher5.LauncherProvider;
import com.android.launcher5.LauncherSettings.Favorites;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The desktop settings' backup and restore of the home screen's layout. */
@RunWith(RobolectricTestRunner.class)
public class DesktopBackupTest {

    /** The settings screen's shared part, as OLDesktopSettingActivity builds on it. */
    public static class Screen extends LFDesktopSettingActivity {
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
    }

    private Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return launcher;
    }

    private static View notes(Launcher launcher) {
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        for (int i = 0; i < page.getShortcutsAndWidgets().getChildCount(); i++) {
            View v = page.getShortcutsAndWidgets().getChildAt(i);
            if ("Notes".contentEquals(((ItemInfo) v.getTag()).title)) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void aRestoredBackupGivesTheHomeScreenItsBackedUpLayout() {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.notes", "com.example.notes.Main", "Notes");
        ItemInfo notes = (ItemInfo) notes(start()).getTag();
        String place = notes.cellX + "," + notes.cellY;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.backupToDB();

        LauncherModel.addOrMoveItemInDatabase(context, notes, Favorites.CONTAINER_DESKTOP, 0, 3, 2);
        assertEquals("3,2", notes.cellX + "," + notes.cellY);

        screen.restoreToDB();
        // The launcher's process starts again (FileUtils.reStartLauncher): a new provider opens the
        // restored database.
        Robolectric.setupContentProvider(LauncherProvider.class, LauncherProvider.AUTHORITY);
        ItemInfo restored = (ItemInfo) notes(start()).getTag();
        assertEquals(place, restored.cellX + "," + restored.cellY);
    }
}
