package com.milarix.launcher5.gamefolder;

import static com.android.launcher5.LauncherTest.findIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher5.CellLayout;
import com.android.launcher5.Folder;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherModel;
import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.app.AppManager;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.dashbox.OLDashInfo;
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
import java.util.ArrayList;
import java.util.List;

/** The store's game folder on the home screen: added, opened with its games, a game downloaded. */
@RunWith(RobolectricTestRunner.class)
public class GameFolderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StoreStandIn standIn;

    /**
     * Each test installs the device apps and a store; a test may replace standIn, and tearDown
     * closes whichever is current.
     */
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

    /**
     * The first game folder icon on any page, or null when none is bound.
     */
    private static OLGameFolderIcon gameFolderIcon(Launcher launcher) {
        for (int i = 0; i < launcher.getWorkspace().getPageCount(); i++) {
            ViewGroup items = ((CellLayout) launcher.getWorkspace().getPageAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < items.getChildCount(); j++) {
                if (items.getChildAt(j) instanceof OLGameFolderIcon) {
                    return (OLGameFolderIcon) items.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * The children's texts in order, so a row can be compared as one string; each child must be a
     * TextView.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theStoresGameFolderComesOnThePagesAndOpensWithGamesToDownload() throws Exception {
        // The launcher asks the store for it as its pages are bound.
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The folder comes from the store after binding, so it is awaited.
        StoreStandIn.waitFor(() -> gameFolderIcon(launcher) != null);
        OLGameFolderIcon icon = gameFolderIcon(launcher);
        assertEquals("Games", ((TextView) icon.findViewById(R.id.folder_icon_name)).getText().toString());

        icon.performClick();
        final Folder folder = (Folder) launcher.getDragLayer().findViewById(R.id.folder_recomment_group).getParent();
        final ViewGroup recommended = (ViewGroup) folder.findViewById(R.id.folder_recommend_content);
        // Recommendations load after the folder opens; three fill the row.
        StoreStandIn.waitFor(() -> recommended.getChildCount() == 3);
        assertEquals("[Chess Online, Game 1, Game 2]", texts(recommended).toString());

        // Game 1 is not installed: its detail shows, and Download starts its download.
        recommended.getChildAt(1).performClick();
        OLGameFolderAppStubDetailDialog dialog = (OLGameFolderAppStubDetailDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Game 1", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.findViewById(R.id.btn_download).performClick();
        assertFalse(dialog.isShowing());
        OLDashInfo game1 = (OLDashInfo) recommended.getChildAt(1).getTag();
        // A status code above 0 counts as the store SDK having started the download.
        assertTrue(AppManager.getInstance(context).getStatus(game1.getApp()).statusCode > 0);

        // The next games to recommend.
        folder.findViewById(R.id.folder_recommend_change_button).performClick();
        // The change button swaps in the next three games.
        assertEquals("[Game 3, Game 4, Game 5]", texts(recommended).toString());

        // Closes the folder before the test ends.
        launcher.onBackPressed();
    }

    @Test
    public void installedGamesJoinTheFolderWhichStaysOneAcrossStartsAndGooglePlayGamesOpenTheirPage()
            throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.game1", "com.example.game1.Main", "Game 1");
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.notes", "com.example.notes.Main", "Notes");
        ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
        final Launcher launcher = first.get();
        StoreStandIn.waitFor(() -> gameFolderIcon(launcher) != null);
        gameFolderIcon(launcher).performClick();
        final Folder folder = (Folder) launcher.getDragLayer().findViewById(R.id.folder_recomment_group).getParent();
        final ViewGroup recommended = (ViewGroup) folder.findViewById(R.id.folder_recommend_content);
        StoreStandIn.waitFor(() -> recommended.getChildCount() == 3);
        // Game 1 is installed: it is in the folder, not recommended; Notes is no game.
        assertEquals(1, folder.getItemCount());
        assertEquals("Game 1", ((TextView) folder.getItemAt(0)).getText().toString());
        // With Game 1 in the folder, the row moves on to Game 3.
        assertEquals("[Chess Online, Game 2, Game 3]", texts(recommended).toString());

        // Chess Online is a Google Play app: its store page opens instead of the detail.
        recommended.getChildAt(0).performClick();
        // No detail dialog opens for a Google Play app.
        assertNull(ShadowDialog.getLatestDialog());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.chess", page.getDataString());
        launcher.onBackPressed();
        // The first launcher is torn down so the next start is the only one running.
        first.pause().stop().destroy();

        // The next start has the folder, with its game, and its request adds no second one.
        final Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        // Lets the new launcher bind its pages and send its store request before the icons are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int icons = 0;
        for (int i = 0; i < again.getWorkspace().getPageCount(); i++) {
            ViewGroup items = ((CellLayout) again.getWorkspace().getPageAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < items.getChildCount(); j++) {
                icons += items.getChildAt(j) instanceof OLGameFolderIcon ? 1 : 0;
            }
        }
        // The second start's request adds no second game folder.
        assertEquals(1, icons);
        gameFolderIcon(again).performClick();
        Folder reopened = (Folder) again.getDragLayer().findViewById(R.id.folder_recomment_group).getParent();
        assertEquals(1, reopened.getItemCount());
    }

    /**
     * Sends one touch at the centre of at, in drag-layer coordinates, then lets 500 ms pass so the
     * drag can react.
     */
    private static void touch(Launcher launcher, long downTime, int action, View at) {
        int[] xy = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(at, xy);
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                xy[0] + at.getWidth() / 2, xy[1] + at.getHeight() / 2, 0));
        idle(500);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the icon onto the bar's Remove button, if the bar shows it; tells whether it did. */
    public static boolean dragToRemove(Launcher launcher, View icon) {
        // Every event of the drag shares this down time, so they form one gesture.
        long downTime = SystemClock.uptimeMillis();
        touch(launcher, downTime, MotionEvent.ACTION_DOWN, icon);
        // Holding the touch another 1000 ms turns the press into a drag, which shows Remove only
        // when the item may go.
        idle(1000);
        View remove = launcher.findViewById(R.id.delete_target_text);
        boolean shown = remove.getVisibility() == View.VISIBLE;
        // When Remove is hidden, the moves and the drop stay on the icon, so nothing is dragged
        // away.
        for (int i = 0; i < 3; i++) {
            touch(launcher, downTime, MotionEvent.ACTION_MOVE, shown ? remove : icon);
        }
        touch(launcher, downTime, MotionEvent.ACTION_UP, shown ? remove : icon);
        return shown;
    }

    @Test
    public void theGameFolderIsRemovedOnlyWhereTheStoreLetsAndItsGamesGoBackOnThePages() throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.game1", "com.example.game1.Main", "Game 1");
        // A store the launcher cannot reach, so it never learns whether the game folder may be
        // deleted.
        standIn.close();
        standIn = new StoreStandIn(StoreStandIn.deadPort());
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle(100);
        // The store has not told whether its folders may go: the game folder stays.
        assertFalse(dragToRemove(launcher, gameFolderIcon(launcher)));
        assertTrue(gameFolderIcon(launcher) != null);

        standIn.close();
        standIn = new StoreStandIn();
        // Asks the store again for its folders; the answer says the game folder may go.
        OLNQSDKLiveAdapter.getAppStubFolderList(context);
        StoreStandIn.waitFor(() -> OLNQSDKLiveAdapter.canDeleteGameFolder(context));
        gameFolderIcon(launcher).performClick();
        final Folder folder = (Folder) launcher.getDragLayer().findViewById(R.id.folder_recomment_group).getParent();
        // Opening the folder gathers the installed Game 1 into it, so it leaves the pages.
        StoreStandIn.waitFor(() -> folder.getItemCount() == 1);
        launcher.onBackPressed();
        idle(1000);
        assertNull(findIcon(launcher, "Game 1"));

        assertTrue(dragToRemove(launcher, gameFolderIcon(launcher)));
        assertNull(gameFolderIcon(launcher));
        // The folder's row is gone from the database as well.
        assertNull(LauncherModel.getItemLocationInfoByDB(context, OLGameFolderInfo.GAME_FOLDER_ID));
        // Its game goes back on the pages.
        assertTrue(findIcon(launcher, "Game 1") != null);
    }
}
