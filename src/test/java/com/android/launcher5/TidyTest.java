package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.desktopsetting.OLDesktopSettingActivity;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.utils.OLSpecialFolderUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Tidying the desktop: the settings' choice, carried out by the model when the launcher starts again. */
@RunWith(RobolectricTestRunner.class)
public class TidyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
    }

    /**
     * The controller of the last start(), null before the first.
     */
    private ActivityController<Launcher> running;

    /** Starts the launcher again, as one: the last start ends first. */
    private Launcher start() {
        if (running != null) {
            running.pause().stop().destroy();
        }
        running = Robolectric.buildActivity(Launcher.class).setup();
        // 100 ms of idling lets the load's posted steps run before the pages are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return running.get();
    }

    /** The desktop settings' tidy row, confirmed in its dialog; the launcher then starts again. */
    private void tidy(int row) {
        OLDesktopSettingActivity settings = Robolectric.buildActivity(OLDesktopSettingActivity.class).setup().get();
        settings.findViewById(row).performClick();
        // The row's click opens a dialog; the tidy is chosen once its OK is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.lf_common_dialog_button_ok).performClick();
    }

    /** The titles of the items on the pages (widgets aside), a folder's as "title[apps]", row by row. */
    private static List<String> pages(Launcher launcher) {
        List<String> items = new ArrayList<String>();
        Workspace workspace = launcher.getWorkspace();
        for (int p = 0; p < workspace.getPageCount(); p++) {
            CellLayout page = (CellLayout) workspace.getPageAt(p);
            for (int y = 0; y < page.getCountY(); y++) {
                for (int x = 0; x < page.getCountX(); x++) {
                    View v = page.getChildAt(x, y);
                    // Empty cells give null; widgets are left out of the list.
                    if (v == null || v.getTag() instanceof LauncherAppWidgetInfo) {
                        continue;
                    }
                    ItemInfo info = (ItemInfo) v.getTag();
                    String item = info.title.toString();
                    if (info instanceof FolderInfo) {
                        List<String> apps = new ArrayList<String>();
                        for (ShortcutInfo app : ((FolderInfo) info).getContents()) {
                            apps.add(app.title.toString());
                        }
                        // List's toString adds the brackets, e.g. "Folder[Settings, Calculator]".
                        item += apps;
                    }
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Test
    public void tidyingIntoFoldersPutsEveryAppOfThePagesIntoItsCategorysFolder() {
        DeviceApps.install(context.getPackageManager());
        Launcher launcher = start();
        List<String> before = pages(launcher);
        // More than two items before, so the change into folders shows.
        assertTrue(before.toString(), before.size() > 2);

        tidy(R.id.live_settings_key_clearup_folder);
        launcher = start();
        // Without the store's app types every app is of the plain folder category; the store's
        // game folder is asked for again.
        List<String> after = pages(launcher);
        assertEquals(List.of("Games[]"), after.subList(1, after.size()));
        assertTrue(after.get(0), after.get(0).startsWith("Folder["));
        assertTrue(after.get(0), after.get(0).contains("Settings"));
        assertTrue(after.get(0), after.get(0).contains("Calculator"));
        // The reload flag is cleared once the tidy is done, so the next start does not tidy again.
        assertFalse(OLOpenConfigManager.IsNeedReloadData(context));

        // Done once: the next start keeps the folder as it is stored.
        assertEquals(after, pages(start()));

        // Laying all out again gives the default pages back.
        tidy(R.id.live_settings_key_clearup_allapps);
        assertEquals(before, pages(start()));
    }

    /** Arranging into category folders by the app types the store told the launcher. */
    @Test
    public void tidyingIntoFoldersPutsTheAppsTheStoreTypesIntoTheirCategorysFolder() throws Exception {
        StoreStandIn standIn = new StoreStandIn();
        try {
            DeviceApps.install(context.getPackageManager());
            DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.notes", "com.example.notes.Main", "Notes");
            DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.calc", "com.example.calc.Main", "Calc");
            start();
            // The load has asked the store for the apps' types; they are kept once it answers.
            for (int i = 0; i < 100 && LauncherModel.getAppType(context, "com.example.calc") != 122; i++) {
                // Up to 100 rounds of 100 ms, 10 s in all; the loop ends once Calc's type reads
                // 122, a code the category test titles "Tools".
                Thread.sleep(100);
            }

            // Sets what the next start needs to tidy into folders: folder mode, a reload asked
            // for, the database marked empty, and the special-folder info removed.
            OLOpenConfigManager.setClearUpMode(context, OLDesktopSettingActivity.ClearUpMode.Folder_mode);
            OLOpenConfigManager.setIsNeedReloadData(context, true);
            LauncherProvider.setIsEmptyDbCreated(context, true);
            OLSpecialFolderUtils.removeAllFolderInfoInSp(context);
            CellLayout page = (CellLayout) start().getWorkspace().getPageAt(0);
            List<String> folders = new ArrayList<String>();
            // Children are read in their container's order, which gives the folder order asserted
            // below.
            for (int i = 0; i < page.getShortcutsAndWidgets().getChildCount(); i++) {
                View v = page.getShortcutsAndWidgets().getChildAt(i);
                if (v.getTag() instanceof FolderInfo) {
                    FolderInfo folder = (FolderInfo) v.getTag();
                    folders.add(folder.title + "/" + folder.getContents().size());
                }
            }
            // The device's own apps are unknown to the store: the plain folder; then the store's game folder.
            assertEquals(3, folders.size());
            assertEquals("Folder", folders.get(0).split("/")[0]);
            assertEquals("Tools/2", folders.get(1));
            assertEquals("Games/0", folders.get(2));
        } finally {
            // Closed in finally, so a failed assertion does not leave the StoreStandIn open for
            // later tests.
            standIn.close();
        }
    }

    @Test
    public void eachAppCategoryHasItsFolderTitleAndUnknownOnesTheFolderOne() {
        // 999 and 100 have no category folder of their own and get the plain folder title.
        int[] codes = { 103, 128, 122, 999, 100 };
        String[] titles = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            titles[i] = OLSpecialFolderUtils.getSpecialFolderTitle(context, OLSpecialFolderUtils.convertAppCodeType(codes[i]));
        }
        assertEquals(List.of("Games", "Tools", "Tools", "Folder", "Folder"), List.of(titles));
    }
}
