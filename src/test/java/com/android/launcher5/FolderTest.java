package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.lqfolder.OLMiFolder;
import com.milarix.launcher5.lqfolder.OLiPhoneFolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The default workspace's folder, driven by touch: open, take in, take out, dissolve. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Launcher launcher;
    private DragLayer dragLayer;
    private long downTime;

    @Before
    public void setUp() {
        // Apps are installed before start(), which is separate so a test can set preferences
        // first.
        DeviceApps.install(context.getPackageManager());
    }

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
    }

    private void start() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle(100);
        dragLayer = launcher.getDragLayer();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CellLayout page0() {
        return (CellLayout) launcher.getWorkspace().getPageAt(0);
    }

    private FolderIcon folderIcon() {
        // The default workspace puts the Tools folder at 3,2 of page 0.
        return (FolderIcon) page0().getChildAt(3, 2);
    }

    private static List<String> titles(FolderInfo folder) {
        List<String> titles = new ArrayList<String>();
        for (ShortcutInfo item : folder.getContents()) {
            titles.add(item.title.toString());
        }
        return titles;
    }

    private int[] center(View view) {
        int[] at = new int[2];
        dragLayer.getLocationInDragLayer(view, at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        return at;
    }

    private void touch(int action, int[] at) {
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0));
    }

    private void tap(int[] at) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, at);
        // 50 ms is far under the long-press timeout, so this is a tap. 1000 ms lets the open or
        // close animation end.
        idle(50);
        touch(MotionEvent.ACTION_UP, at);
        idle(1000);
    }

    private void drag(View view, int[] to) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, center(view));
        idle(1000);
        for (int i = 0; i < 4; i++) {
            touch(MotionEvent.ACTION_MOVE, to);
            // Four moves 200 ms apart keep the drag over the target for 800 ms before the lift.
            idle(200);
        }
        touch(MotionEvent.ACTION_UP, to);
        idle(1000);
    }

    /**
     * Returns null when no label matches.
     */
    private View itemIn(Folder folder, String title) {
        for (int i = 0; i < folder.getItemCount(); i++) {
            if (title.equals(((TextView) folder.getItemAt(i)).getText().toString())) {
                return folder.getItemAt(i);
            }
        }
        return null;
    }

    @Test
    public void aTapOpensTheFolderAnAppInsideStartsAndATapOutsideOrBackClosesIt() {
        start();
        FolderIcon icon = folderIcon();
        FolderInfo info = (FolderInfo) icon.getTag();
        assertEquals("Tools", info.title);
        // Contents keep this order, which later checks rely on.
        assertEquals(List.of("Calculator", "Clock", "Email"), titles(info));

        tap(center(icon));
        Folder folder = dragLayer.getOpenFolder();
        // Without a style preference, the folder opens as OLMiFolder.
        assertTrue(folder instanceof OLMiFolder);
        // It fits the screen, every label whole.
        assertTrue(folder.getLeft() >= 0 && folder.getRight() <= dragLayer.getWidth());
        // Behind this style, the pages shrink to 0.75 and bg_view shows.
        assertEquals(0.75f, launcher.findViewById(R.id.scale_frame).getScaleX(), 0.001f);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.bg_view).getVisibility());
        assertEquals(3, folder.getItemCount());

        tap(center(itemIn(folder, "Clock")));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"),
                started.getComponent());

        // 5,5 is near the top-left corner, outside the open folder.
        tap(new int[] { 5, 5 });
        assertNull(dragLayer.getOpenFolder());
        assertNull(folder.getParent());
        assertEquals(1f, launcher.findViewById(R.id.scale_frame).getScaleX(), 0.001f);

        tap(center(icon));
        assertNotNull(dragLayer.getOpenFolder());
        launcher.onBackPressed();
        idle(1000);
        assertNull(dragLayer.getOpenFolder());
        // Back closes only the folder and leaves the launcher running.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void theSettingsStyleDecidesHowTheFolderOpens() {
        // commit writes at once, so the launcher reads this style when start() creates it.
        context.getSharedPreferences(OLOpenConfigManager.CONFIG_LAUNCHER_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt("config_folder_style", Folder.FOLDER_STYLE_IPHONE).commit();
        start();
        FolderIcon icon = folderIcon();
        tap(center(icon));
        Folder folder = dragLayer.getOpenFolder();
        assertTrue(folder instanceof OLiPhoneFolder);
        assertTrue(folder.getLeft() >= 0 && folder.getRight() <= dragLayer.getWidth());
        // The folder grew out of its icon and the pages behind zoomed away under the blurred wallpaper.
        assertEquals(1f, folder.getScaleX(), 0.001f);
        // This style shrinks the pages behind to 0, where the other style uses 0.75.
        assertEquals(0f, launcher.findViewById(R.id.scale_frame).getScaleX(), 0.001f);
        assertNotNull(launcher.findViewById(R.id.bg_view).getBackground());
        tap(new int[] { 5, 5 });
        assertNull(folder.getParent());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(1f, launcher.findViewById(R.id.scale_frame).getScaleX(), 0.001f);
    }

    @Test
    public void anIconDroppedOnTheFolderGoesInAndOneDraggedOutLeavesIt() {
        start();
        FolderIcon icon = folderIcon();
        FolderInfo info = (FolderInfo) icon.getTag();
        View music = null;
        // Finds Music by its label; the last match wins.
        for (int i = 0; i < page0().getShortcutsAndWidgets().getChildCount(); i++) {
            View v = page0().getShortcutsAndWidgets().getChildAt(i);
            if (v instanceof TextView && "Music".equals(((TextView) v).getText().toString())) {
                music = v;
            }
        }
        ShortcutInfo musicInfo = (ShortcutInfo) music.getTag();
        drag(music, center(icon));
        assertNull(music.getParent());
        assertEquals(List.of("Calculator", "Clock", "Email", "Music"), titles(info));
        // A folder item stores the folder's id as container. The fourth item reads 3,0.
        assertEquals(info.id + "/0/3,0", DragTest.storedPlace(musicInfo));

        tap(center(icon));
        Folder folder = dragLayer.getOpenFolder();
        assertEquals(4, folder.getItemCount());
        // Out of the folder, which closes, onto a free cell of the page.
        View clock = itemIn(folder, "Clock");
        ShortcutInfo clockInfo = (ShortcutInfo) clock.getTag();
        int[] free = new int[2];
        // A free cell is taken before the drag, and its centre is worked out as in
        // DragTest.cellCenter.
        assertTrue(page0().findCellForSpan(free, 1, 1));
        View cells = page0().getShortcutsAndWidgets();
        int[] to = new int[2];
        dragLayer.getLocationInDragLayer(cells, to);
        to[0] += cells.getWidth() * (2 * free[0] + 1) / (2 * page0().getCountX());
        to[1] += cells.getHeight() * (2 * free[1] + 1) / (2 * page0().getCountY());
        drag(clock, to);
        assertNull(dragLayer.getOpenFolder());
        assertEquals(List.of("Calculator", "Email", "Music"), titles(info));
        assertEquals(clockInfo, page0().getChildAt(free[0], free[1]).getTag());
        assertEquals("-100/0/" + free[0] + "," + free[1], DragTest.storedPlace(clockInfo));
        // The closed folder view still reflects the removal.
        assertEquals(3, folder.getItemCount());

        // Dropped in again, it takes the last place. The database holds it all: a restart shows the same folder.
        drag(page0().getChildAt(free[0], free[1]), center(icon));
        assertEquals(List.of("Calculator", "Email", "Music", "Clock"), titles(info));
        // Rebuilding the launcher reloads from the database, so the order must have been stored.
        start();
        assertEquals(List.of("Calculator", "Email", "Music", "Clock"), titles((FolderInfo) folderIcon().getTag()));
    }

    @Test
    public void aFolderDroppedOnTheDissolveTargetOpensMarkedAndOkTakesTheMarkedAppsOut() {
        start();
        FolderIcon icon = folderIcon();
        FolderInfo info = (FolderInfo) icon.getTag();
        View target = launcher.findViewById(R.id.dissolve_folder_target_text);

        // Only a folder shows the dissolve target.
        View settings = page0().getChildAt(3, 3);
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, center(settings));
        idle(1000);
        assertTrue(launcher.getDragController().isDragging());
        assertEquals(View.GONE, ((View) target.getParent()).getVisibility());
        touch(MotionEvent.ACTION_UP, center(settings));
        idle(1000);

        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, center(icon));
        idle(1000);
        assertEquals(View.VISIBLE, ((View) target.getParent()).getVisibility());
        int[] to = center(target);
        for (int i = 0; i < 4; i++) {
            touch(MotionEvent.ACTION_MOVE, to);
            idle(50);
        }
        touch(MotionEvent.ACTION_UP, to);
        idle(1000);
        assertEquals(View.GONE, launcher.findViewById(R.id.drag_target_bar).getVisibility());
        // A drop on the dissolve target leaves the folder at its cell and opens it.
        assertEquals(icon, page0().getChildAt(3, 2));

        Folder folder = dragLayer.getOpenFolder();
        for (int i = 0; i < folder.getItemCount(); i++) {
            // Every item opens marked with 1. A tap turns Email to 2, and after OK it reads 0.
            assertEquals(1, ((BubbleTextView) folder.getItemAt(i)).getIconSelectType());
        }
        // A tap unmarks Email instead of starting it; OK takes the others out.
        BubbleTextView email = (BubbleTextView) itemIn(folder, "Email");
        tap(center(email));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(2, email.getIconSelectType());
        tap(center(folder.findViewById(R.id.btn_ok)));
        assertNull(dragLayer.getOpenFolder());
        // Only the unmarked Email stays. Calculator and Clock go to page-0 cells that are not
        // fixed.
        assertEquals(List.of("Email"), titles(info));
        assertEquals(0, email.getIconSelectType());
        for (String title : List.of("Calculator", "Clock")) {
            View app = null;
            for (int i = 0; i < page0().getShortcutsAndWidgets().getChildCount(); i++) {
                View v = page0().getShortcutsAndWidgets().getChildAt(i);
                if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
                    app = v;
                }
            }
            ItemInfo appInfo = (ItemInfo) app.getTag();
            // The stored place must match whichever cell each app got.
            assertEquals("-100/0/" + appInfo.cellX + "," + appInfo.cellY, DragTest.storedPlace(appInfo));
        }
    }

    @Test
    public void anAppRemovedFromTheDeviceLeavesItsFolder() {
        start();
        FolderInfo info = (FolderInfo) folderIcon().getTag();
        // The app is uninstalled first, so the launcher sees it gone when the broadcast arrives.
        DeviceApps.uninstallLauncherApp(context.getPackageManager(), "com.android.email",
                "com.android.email.activity.Welcome");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.email")));
        idle(100);
        assertEquals(List.of("Calculator", "Clock"), titles(info));
        start();
        // After a restart, the stored folder has lost Email too.
        assertEquals(List.of("Calculator", "Clock"), titles((FolderInfo) folderIcon().getTag()));
    }
}
