package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.desktopsetting.OLDesktopSettingActivity.ClearUpMode;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.utils.OLSpecialFolderUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Arranging into category folders by the app types the store told the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppTypeTidyTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StoreStandIn standIn;

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
        standIn.close();
    }

    private Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return launcher;
    }

    @Test
    public void tidyingIntoFoldersPutsTheAppsTheStoreTypesIntoTheirCategorysFolder() throws Exception {
        standIn = new StoreStandIn();
        DeviceApps.install(context.getPackageManager());
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.notes", "com.example.notes.Main", "Notes");
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.calc", "com.example.calc.Main", "Calc");
        start();
        // The load has asked the store for the apps' types; they are kept once it answers.
        for (int i = 0; i < 100 && LauncherModel.getAppType(context, "com.example.calc") != 122; i++) {
            Thread.sleep(100);
        }

        OLOpenConfigManager.setClearUpMode(context, ClearUpMode.Folder_mode);
        OLOpenConfigManager.setIsNeedReloadData(context, true);
        LauncherProvider.setIsEmptyDbCreated(context, true);
        OLSpecialFolderUtils.removeAllFolderInfoInSp(context);
        CellLayout page = (CellLayout) start().getWorkspace().getPageAt(0);
        List<String> folders = new ArrayList<String>();
        for (int i = 0; i < page.getShortcutsAndWidgets().getChildCount(); i++) {
            View v = page.getShortcutsAndWidgets().getChildAt(i);
            if (v.getTag() instanceof FolderInfo) {
                FolderInfo folder = (FolderInfo) v.getTag();
                folders.add(folder.title + "/" + folder.getContents().size());
            }
        }
        // The device's own apps are unknown to the store: the plain folder.
        assertEquals(2, folders.size());
        assertEquals("Folder", folders.get(0).split("/")[0]);
        assertEquals("Tools/2", folders.get(1));
    }
}
