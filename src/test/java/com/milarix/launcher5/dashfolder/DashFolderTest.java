package com.milarix.launcher5.dashfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher5.CellLayout;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherSettings;
import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.app.AppManager;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.dashbox.OLDashInfo;
import com.milarix.launcher5.gamefolder.OLGameFolderAppStubDetailDialog;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** The store's app-stub folders on the home screen: shown, opened, an app's detail downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DashFolderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StoreStandIn standIn;

    @Before
    public void setUp() throws Exception {
        DeviceApps.install(context.getPackageManager());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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

    private static View find(Launcher launcher, String title) {
        for (int i = 0; i < launcher.getWorkspace().getPageCount(); i++) {
            ViewGroup items = ((CellLayout) launcher.getWorkspace().getPageAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < items.getChildCount(); j++) {
                View item = items.getChildAt(j);
                if (item instanceof TextView && title.equals(((TextView) item).getText().toString())) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void aStoreFolderComesOnThePagesAndOpensWithItsAppsToDownload() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View tools = null;
        for (int i = 0; i < 100 && tools == null; i++) {
            Thread.sleep(100);
            idle(100);
            tools = find(launcher, "Tools");
        }
        assertNotNull(tools);
        assertNotNull(find(launcher, "Fun"));

        tools.performClick();
        OLDashFolderManager manager = OLDashFolderManager.getInstance();
        assertTrue(manager.isDashFolderShowing());
        ViewGroup apps = (ViewGroup) manager.getDashFolderView().findViewById(R.id.dash_folder_content);
        assertEquals(3, apps.getChildCount());
        assertEquals("Notes", ((TextView) apps.getChildAt(0)).getText().toString());

        // Notes is not installed: its detail shows, and Download starts its download.
        apps.getChildAt(0).performClick();
        OLGameFolderAppStubDetailDialog dialog = (OLGameFolderAppStubDetailDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notes", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.findViewById(R.id.btn_download).performClick();
        assertFalse(dialog.isShowing());
        OLDashInfo notes = (OLDashInfo) apps.getChildAt(0).getTag();
        assertTrue(AppManager.getInstance(context).getStatus(notes.getApp()).statusCode > 0);

        launcher.onBackPressed();
        assertFalse(manager.isDashFolderShowing());
    }

    @Test
    public void aStoreFolderDraggedToRemoveLeavesThePages() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View fun = null;
        for (int i = 0; i < 100 && fun == null; i++) {
            Thread.sleep(100);
            idle(100);
            fun = find(launcher, "Fun");
        }
        // The stand-in's folders are operable: the bar's Remove button takes the folder.
        long downTime = SystemClock.uptimeMillis();
        touch(launcher, downTime, MotionEvent.ACTION_DOWN, fun);
        idle(1000);
        View remove = launcher.findViewById(R.id.delete_target_text);
        assertEquals(View.VISIBLE, remove.getVisibility());
        for (int i = 0; i < 3; i++) {
            touch(launcher, downTime, MotionEvent.ACTION_MOVE, remove);
        }
        touch(launcher, downTime, MotionEvent.ACTION_UP, remove);
        assertNull(find(launcher, "Fun"));
        android.database.Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                null, "title=?", new String[] {"Fun"}, null);
        assertEquals(0, c.getCount());
        c.close();
        assertNotNull(find(launcher, "Tools"));
    }

    private static void touch(Launcher launcher, long downTime, int action, View at) {
        int[] xy = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(at, xy);
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                xy[0] + at.getWidth() / 2, xy[1] + at.getHeight() / 2, 0));
        idle(500);
    }
}
