package com.milarix.launcher5.dashfolder;

import static com.android.launcher5.LauncherTest.findIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher5.ItemInfo;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherModel;
import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderManager;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.dashbox.OLDashInfo;
import com.milarix.launcher5.gamefolder.GameFolderTest;
import com.milarix.launcher5.gamefolder.OLGameFolderAppStubDetailDialog;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The store's app-stub folders on the home screen: shown, opened, an app's detail downloaded,
 * removed where the store lets.
 */
@RunWith(RobolectricTestRunner.class)
public class DashFolderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StoreStandIn standIn;

    @Before
    public void setUp() throws Exception {
        DeviceApps.install(context.getPackageManager());
        // The download below starts with storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new one is made for each test and closed in tearDown.
        standIn = new StoreStandIn();
    }

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
        standIn.close();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aStoreFolderComesOnThePagesAndOpensWithItsAppsToDownload() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View tools = null;
        // This runs up to 100 rounds of 100 ms real sleep plus 100 ms of looper time, about 10 s,
        // while the folders load.
        for (int i = 0; i < 100 && tools == null; i++) {
            Thread.sleep(100);
            idle(100);
            tools = findIcon(launcher, "Tools");
        }
        assertNotNull(tools);
        assertNotNull(findIcon(launcher, "Fun"));

        tools.performClick();
        OLDashFolderManager manager = OLDashFolderManager.getInstance();
        assertTrue(manager.isDashFolderShowing());
        ViewGroup apps = (ViewGroup) manager.getDashFolderView().findViewById(R.id.dash_folder_content);
        // Tools holds three apps.
        assertEquals(3, apps.getChildCount());
        // The tiles share the row.
        idle(100);
        assertTrue(apps.getChildAt(2).getLeft() > 0 && apps.getChildAt(2).getRight() <= apps.getWidth());
        assertEquals("Notes", ((TextView) apps.getChildAt(0)).getText().toString());

        // Notes is not installed: its detail shows, and Download starts its download.
        apps.getChildAt(0).performClick();
        OLGameFolderAppStubDetailDialog dialog = (OLGameFolderAppStubDetailDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notes", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.findViewById(R.id.btn_download).performClick();
        // Download closes the detail dialog.
        assertFalse(dialog.isShowing());
        OLDashInfo notes = (OLDashInfo) apps.getChildAt(0).getTag();
        // A status code above 0 marks the download as started.
        assertTrue(AppManager.getInstance(context).getStatus(notes.getApp()).statusCode > 0);

        launcher.onBackPressed();
        assertFalse(manager.isDashFolderShowing());
    }

    @Test
    public void aStoreFolderIsRemovedOnlyWhereTheStoreLetsAndTheStoreIsTold() throws Exception {
        // The rows are changed in place. The finally block sets operable back to 1 however the
        // test ends.
        List<Map<String, String>> folders = standIn.server.answers.rows("folders");
        try {
            // This is set before the first start, so the first fetch already sees the folders as
            // not removable.
            folders.forEach(row -> row.put("operable", "0"));
            ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
            final Launcher launcher = first.get();
            StoreStandIn.waitFor(() -> findIcon(launcher, "Tools") != null);
            // The store keeps its folders: Tools stays.
            assertFalse(GameFolderTest.dragToRemove(launcher, findIcon(launcher, "Tools")));
            assertNotNull(findIcon(launcher, "Tools"));

            folders.forEach(row -> row.put("operable", "1"));
            // This asks for the stub folders again so the new value is read. The wait below covers
            // the reply.
            AppStubFolderManager.getStubFolders(null);
            StoreStandIn.waitFor(() -> OLNQSDKLiveAdapter.canDeleteDashFolder(context));
            // The id is read before the removal, while the icon still exists.
            long id = ((ItemInfo) findIcon(launcher, "Tools").getTag()).id;
            assertTrue(GameFolderTest.dragToRemove(launcher, findIcon(launcher, "Tools")));
            assertNull(findIcon(launcher, "Tools"));
            assertNotNull(findIcon(launcher, "Fun"));
            assertNull(LauncherModel.getItemLocationInfoByDB(context, id));
            try (Cursor c = context.getContentResolver().query(AdStatTable.TABLE_URI, null,
                    "desc=? and resourceId=?", new String[] { "2603", "1" }, null)) {
                assertEquals(1, c.getCount());
            }
            // The next start leaves it out.
            first.pause().stop().destroy();
            Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
            assertNotNull(findIcon(again, "Fun"));
            assertNull(findIcon(again, "Tools"));
        } finally {
            folders.forEach(row -> row.put("operable", "1"));
        }
    }
}
