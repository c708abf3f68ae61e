package com.milarix.launcher5.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.LinearLayout;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.android.launcher5.Launcher;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Deleting a downloaded theme through the picker's action mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OLThemePickerActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void newProcess() throws Exception {
        // Reuses ThemeIconTest's reset before and after each test, which clears the theme engine
        // and the hotseat manager.
        new ThemeIconTest().newProcess();
    }

    /** The store's theme t2001 downloaded: its row, its finished download, its file and preview. */
    private Theme downloadedTheme() throws Exception {
        Theme theme = new Theme();
        theme.setStrId("t2001");
        theme.setStrName("Ocean");
        File file = new File(context.getFilesDir(), "t2001.zip");
        File preview = new File(context.getFilesDir(), "t2001_preview.png");
        // The stub paths are relative to the directory the tests run in.
        Files.copy(new File("stubs/data/store/files/t2001.zip").toPath(), file.toPath());
        Files.copy(new File("stubs/data/store/files/preview_blue.png").toPath(), preview.toPath());
        theme.setStrThemePath(file.getPath());
        theme.setArrPreviewPath(Collections.singletonList(preview.getPath()));
        context.getContentResolver().insert(ThemeLocalTable.LOCAL_THEME_URI,
                ThemeManager.getInstance(context).themeToContentValues(0, theme));
        // The theme also counts as downloaded in the store, through a finished-download record for
        // its id.
        StoreStandIn.recordFinishedDownload(context, theme.getStrId());
        return theme;
    }

    /** Starts the picker, long-presses the downloaded tile and deletes it; gives the downloaded strip. */
    private LinearLayout longPressAndDelete() throws Exception {
        Robolectric.buildActivity(Launcher.class).setup();
        OLThemePickerActivity picker = Robolectric.buildActivity(OLThemePickerActivity.class).setup().get();
        LinearLayout downloaded = (LinearLayout) picker.findViewById(R.id.theme_preview_view_04);
        // Tiles fill in without blocking this thread. The loop idles the main looper so posted
        // results apply, for up to 200 × 20 ms, 4 seconds.
        for (int i = 0; i < 200 && downloaded.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, downloaded.getChildCount());
        downloaded.getChildAt(0).performLongClick();
        // mActionMode is private, so it is read by reflection to reach the mode the long press
        // opened.
        Field field = OLThemePickerActivity.class.getDeclaredField("mActionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(picker);
        assertEquals("1 selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.theme_actionmode_menu_delete, 0);
        // The field is null after the delete, so the delete action also finished the action mode.
        assertEquals(null, field.get(picker));
        return downloaded;
    }

    @Test
    public void aDownloadedThemeLongPressedAndDeletedLeavesThePickerAndTheStore() throws Exception {
        Theme theme = downloadedTheme();

        // The tile, the theme file and the local theme row all go.
        assertEquals(0, longPressAndDelete().getChildCount());
        assertFalse(new File(theme.getStrThemePath()).exists());
        try (android.database.Cursor c = context.getContentResolver().query(
                ThemeLocalTable.LOCAL_THEME_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void theThemeInUseKeepsItsTile() throws Exception {
        Theme theme = downloadedTheme();
        OLNQSDKLiveAdapter.setCurrentThemeID(context, theme.getStrId());

        // t2001 is the current theme, so the delete leaves its tile and its file in place.
        assertEquals(1, longPressAndDelete().getChildCount());
        assertTrue(new File(theme.getStrThemePath()).exists());
    }
}
