package com.milarix.launcher5.desktopsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.android.launcher5.CellLayout;
import com.android.launcher5.ItemInfo;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherModel;
import com.android.launcher5.LauncherProvider;
import com.android.launcher5.LauncherSettings.Favorites;
import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.net.UserInfoFactory;
import com.melrelix.livesdk.modules.incrementupdate.IncrementUpdateManager;
import com.melrelix.livesdk.modules.incrementupdate.NewVersionListener;
import com.melrelix.livesdk.modules.incrementupdate.model.NewVersion;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.update.NoUpdateDialog;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.update.UpdateDialog;
import com.nq.interfaces.userinfo.TClientInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The desktop settings screen: backup and restore, restore defaults, the update check. */
@RunWith(RobolectricTestRunner.class)
public class OLDesktopSettingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StoreStandIn standIn;

    /**
     * The hotseat manager is disposed after each test so it does not outlive that test's launcher.
     */
    @After
    public void tearDown() throws Exception {
        OLHotseatManager.disposeHotseatManager();
        // Only the update tests create standIn; the others leave the SDK as it is.
        if (standIn != null) {
            standIn.close();
            // The SDK's single instance forgets the new version, so no later launcher offers it.
            Field version = IncrementUpdateManager.class.getDeclaredField("mNewVersion");
            version.setAccessible(true);
            version.set(IncrementUpdateManager.getInstance(context), null);
        }
    }

    /**
     * Starts the home screen and runs 100 ms of main-looper work, so its pages are bound before
     * items are looked up.
     */
    private Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return launcher;
    }

    /**
     * The first page's view titled Notes, or null when that page has none.
     */
    private static View notes(Launcher launcher) {
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        for (int i = 0; i < page.getShortcutsAndWidgets().getChildCount(); i++) {
            View v = page.getShortcutsAndWidgets().getChildAt(i);
            // title is a CharSequence, so contentEquals compares its characters whatever its
            // class.
            if ("Notes".contentEquals(((ItemInfo) v.getTag()).title)) {
                return v;
            }
        }
        return null;
    }

    private static OLDesktopSettingActivity settings() {
        return Robolectric.buildActivity(OLDesktopSettingActivity.class).setup().get();
    }

    /** Taps the row, then OK in the confirm dialog it opens. */
    private static void confirm(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // OK in the confirm dialog is what starts the row's action; the dialog is the latest one
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.lf_common_dialog_button_ok).performClick();
    }

    @Test
    public void aRestoredBackupFromTheSettingsScreenGivesTheHomeScreenItsBackedUpLayout() throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = start();
        ItemInfo notes = (ItemInfo) notes(launcher).getTag();
        // Notes' place at backup time, which the restore must bring back.
        String place = notes.cellX + "," + notes.cellY;
        // External storage reads as mounted for the backup that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launcher's menu opens the desktop settings.
        shadowOf(launcher).clickMenuItem(OLR.Constants.ol_menu_desktop_setting);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        OLDesktopSettingActivity screen = Robolectric.buildActivity(OLDesktopSettingActivity.class, intent).setup().get();
        TextView backupSummary = (TextView) screen.findViewById(R.id.live_settings_key_backup_summary);
        // No backup yet, so the summary says none exists.
        assertEquals(context.getString(R.string.lf_settings_backup_not_exist), backupSummary.getText().toString());
        confirm(screen, R.id.live_settings_key_backup);
        // The backup runs on its own thread and reports to the screen.
        StoreStandIn.waitFor(() -> backupSummary.getText().toString()
                .startsWith(context.getString(R.string.lf_settings_backup_latest)));

        // After the backup, Notes moves to cell 3,2 of screen 0, giving the restore a change to
        // undo.
        LauncherModel.addOrMoveItemInDatabase(context, notes, Favorites.CONTAINER_DESKTOP, 0, 3, 2);
        assertEquals("3,2", notes.cellX + "," + notes.cellY);

        confirm(screen, R.id.live_settings_key_restore);
        // A restore ends by asking for home and killing the process, so the launcher comes back on
        // the restored database.
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The launcher's process starts again: a new provider opens the restored database.
        Robolectric.setupContentProvider(LauncherProvider.class, LauncherProvider.AUTHORITY);
        ItemInfo restored = (ItemInfo) notes(start()).getTag();
        assertEquals(place, restored.cellX + "," + restored.cellY);
    }

    @Test
    public void aBackupThatCannotBeCopiedBackLeavesTheLauncherRunning() throws Exception {
        start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The backup's launcher.db is a folder, which can't be copied over the database file.
        File backup = new File(OLConfigUtils.getBackupPath(context), "launcher.db/launcher.db");
        // This creates launcher.db as a folder in the backup path.
        backup.getParentFile().mkdirs();
        Files.write(backup.toPath(), new byte[] {1});

        OLDesktopSettingActivity screen = settings();
        confirm(screen, R.id.live_settings_key_restore);
        // The process is not killed after a failed copy.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void restoringDefaultsRemovesDatabasePreferencesAndFilesAndStartsAgain() throws Exception {
        File db = context.getDatabasePath("launcher.db");
        db.getParentFile().mkdirs();
        assertTrue(db.createNewFile());
        // commit writes at once, so the preferences file exists before defaults are restored.
        context.getSharedPreferences("launcher_config_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("x", true).commit();
        File theme = new File(context.getFilesDir(), "theme/blue.zip");
        theme.getParentFile().mkdirs();
        assertTrue(theme.createNewFile());

        OLDesktopSettingActivity screen = settings();
        confirm(screen, R.id.live_settings_restore_defaults_layout);

        assertFalse(db.exists());
        assertFalse(context.getSharedPreferencesPath("launcher_config_preferences").exists());
        // The whole theme folder is gone, not just its file.
        assertFalse(theme.getParentFile().exists());
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theUpdateCheckOffersTheNewVersionAndInstallsItsPackage() throws Exception {
        // tearDown closes this and clears the SDK's remembered new version.
        standIn = new StoreStandIn();
        // The store SDK has learned of version 2 and fetched its package.
        final IncrementUpdateManager updates = IncrementUpdateManager.getInstance(context);
        updates.getUpdate(new NewVersionListener() {
            @Override
            public void onGetNewVersionSucc(NewVersion model) {
                updates.downloadPackage(IncrementUpdateManager.PACKAGE_FULL, true);
            }

            @Override
            public void onErr() {
            }
        });
        // Waits until the SDK has a package path for the new version.
        StoreStandIn.waitFor(() -> updates.getNewApkPath() != null);

        OLDesktopSettingActivity screen = settings();
        screen.findViewById(R.id.live_settings_check_update_layout).performClick();
        // The check answers off the main thread, so the dialog is awaited rather than read at
        // once.
        StoreStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version 2.0",
                ((TextView) dialog.findViewById(R.id.lq_commonui_dialog_title_text)).getText().toString());

        dialog.findViewById(R.id.lq_commonui_dialog_button_ok).performClick();
        // With the package already fetched, the install intent comes from the screen itself;
        // without an earlier check it comes from the application.
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(updates.getNewApkPath(), install.getData().getPath());
        // OK also closes the update dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNoEarlierCheckOkDownloadsTheNewVersionAndInstallsIt() throws Exception {
        standIn = new StoreStandIn();
        settings().findViewById(R.id.live_settings_check_update_layout).performClick();
        StoreStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.lq_commonui_dialog_button_ok).performClick();

        // The store SDK fetches the package, then installs it.
        StoreStandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(IncrementUpdateManager.getInstance(context).getNewApkPath(), install.getData().getPath());
    }

    @Test
    public void withNoNewerVersionTheCheckSaysSoForThreeSeconds() throws Exception {
        standIn = new StoreStandIn();
        // This copy is version 2 already.
        Field field = UserInfoFactory.class.getDeclaredField("clientInfo");
        field.setAccessible(true);
        TClientInfo client = (TClientInfo) field.get(null);
        String build = client.buildNumber;
        client.buildNumber = "2";
        try {
            // Timed from before the tap, so the 3000 ms covers the whole wait until the dialog
            // closes.
            long asked = System.currentTimeMillis();
            settings().findViewById(R.id.live_settings_check_update_layout).performClick();
            StoreStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoUpdateDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            StoreStandIn.waitFor(() -> !dialog.isShowing());
            // The dialog stays at least 3000 ms before it closes.
            assertTrue(System.currentTimeMillis() - asked >= 3000);
        } finally {
            client.buildNumber = build;
        }
    }
}
