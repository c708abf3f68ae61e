package com.milarix.launcher5.configcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher5.Launcher;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.desktopsetting.OLDesktopSettingActivity;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.theme.OLThemePickerActivity;
import com.milarix.launcher5.theme.OLThemeTileItem;
import com.milarix.launcher5.theme.ThemeIconTest;
import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.wallpaper.OLWallpaperPickerActivity;
import com.milarix.launcher5.wallpaper.view.OLWallpaperTileView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/** Desktop editing: the overview panel and the config center, opened from the launcher's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigCenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final WallpaperManager wallpapers = WallpaperManager.getInstance(context);

    /**
     * This runs before and after every test. It clears OLResourceManager's static "instance" by
     * reflection so each test builds its own, as a new process would. The field name must match
     * the class.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        Field instance = OLResourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        OLHotseatManager.disposeHotseatManager();
    }

    private static void idleUntil(BooleanSupplier done) throws Exception {
        // This runs up to 300 rounds of 10 ms real sleep plus a looper idle, about 3 s, for work
        // done on other threads. It fails if done never turns true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the launcher and chooses the menu's desktop editing. */
    private Launcher startDesktopEditing() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // This runs what setup posted before the menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        editDesktop(launcher);
        return launcher;
    }

    public static void editDesktop(Launcher launcher) {
        Menu menu = new RoboMenu(launcher);
        launcher.onCreateOptionsMenu(menu);
        launcher.onOptionsItemSelected(menu.findItem(OLR.Constants.ol_menu_desktop_editing));
        // This lets the panel and the config center come up before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture whose left half is one colour and right half another. */
    private static Bitmap picture(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        // The rectangle covers columns 0 to 199 only, since its right edge is exclusive. So the
        // centre pixel (200, 300) keeps the right colour.
        new Canvas(bitmap).drawRect(0, 0, 200, 600, paint);
        return bitmap;
    }

    private int wallpaperCentre() {
        Bitmap b = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The centre reads 0 while no wallpaper is set. That matches none of the colours the tests
        // wait for, so polling goes on.
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void desktopEditingShowsTheOverviewPanelWhoseButtonsOpenTheirScreensAndBackClosesIt() {
        Launcher launcher = startDesktopEditing();
        View panel = launcher.findViewById(R.id.overview_panel);
        assertTrue(panel.isShown());
        assertTrue(launcher.findViewById(R.id.configcenter_view).isShown());
        // The config center opens on its wallpapers.
        assertTrue(launcher.findViewById(R.id.preview_wallpaper).isShown());

        launcher.findViewById(R.id.wallpaper_button).performClick();
        // getNextStartedActivity takes each start off the queue, so every click is checked right
        // after it.
        assertEquals(OLWallpaperPickerActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.settings_button).performClick();
        assertEquals(OLDesktopSettingActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.widget_button).performClick();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, shadowOf(launcher).getNextStartedActivity().getAction());
        launcher.findViewById(R.id.theme_button).performClick();
        assertEquals(OLThemePickerActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        launcher.onBackPressed();
        // Back removes the panel from the views and keeps the launcher running.
        assertNull(launcher.findViewById(R.id.overview_panel));
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void aThemeChosenInTheThemesTabIsAppliedAndTheOverviewPanelTakesItsImages() throws Exception {
        ThemeIconTest.writeTheme(context, "red.zip", "ic_themebtn", "ic_themebtn_pressed");
        // A theme file with no preview picture (here no zip at all) gets a tile with the default preview.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "theme/broken.zip"))) {
            // A single byte means the file cannot be read as a zip.
            out.write(1);
        }
        Launcher launcher = startDesktopEditing();
        launcher.findViewById(R.id.preview_tab_themes).performClick();
        ViewGroup themes = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.preview_theme)).getChildAt(0);
        // The built-in themes are the third child of the list.
        ViewGroup builtIn = (ViewGroup) themes.getChildAt(2);
        // One-element arrays let the polling lambda write these values.
        View[] red = new View[1];
        boolean[] broken = new boolean[1];
        // The tiles arrive through later work, so this waits until both the red and the broken
        // tile are present.
        idleUntil(() -> {
            for (int i = 0; i < builtIn.getChildCount(); i++) {
                Object tag = builtIn.getChildAt(i).getTag();
                String id = tag instanceof OLThemeTileItem ? ((OLThemeTileItem) tag).getThemeResId() : null;
                if ("built_in-red".equals(id)) {
                    red[0] = builtIn.getChildAt(i);
                }
                // The |= keeps the flag set once the broken tile has been seen in any round.
                broken[0] |= "built_in-broken".equals(id);
            }
            return red[0] != null && broken[0];
        });

        red[0].performClick();
        // Choosing a theme closes the config center at once. The wallpaper follows later.
        assertNull(launcher.findViewById(R.id.configcenter_view));
        assertEquals("built_in-red", OLResourceManager.getInstance().getCurrentTheme().resId);
        idleUntil(() -> wallpaperCentre() == Color.RED);

        // Desktop editing again: the Themes button in the new theme's image.
        editDesktop(launcher);
        assertEquals(Color.RED, ThemeIconTest.centreColour((TextView) launcher.findViewById(R.id.theme_button)));
    }

    @Test
    public void aWallpaperChosenInTheWallpapersTabIsSetAndItsSeekBarBlursTheWallpaperBehind() throws Exception {
        wallpapers.setBitmap(picture(Color.RED, Color.BLUE));
        // This is the folder the Wallpapers tab lists pictures from.
        File dir = new File(OLConfigUtils.getFilesDirWallaperPath(context));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "green.png"))) {
            picture(Color.GREEN, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Launcher launcher = startDesktopEditing();

        // Dragging the seek bar half way blurs the wallpaper behind the pages.
        SeekBar seekBar = (SeekBar) launcher.findViewById(R.id.ol_configCenter_seekBar);
        dragHalfWay(seekBar);
        assertTrue(seekBar.getProgress() > 20);
        assertBlurred(launcher.findViewById(R.id.blurring_view));

        ViewGroup list = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.preview_wallpaper)).getChildAt(0);
        // The store and gallery tiles, then a gap before each picture.
        idleUntil(() -> list.getChildAt(4) instanceof OLWallpaperTileView);
        list.getChildAt(4).performClick();
        idleUntil(() -> wallpaperCentre() == Color.GREEN);
        // Setting a new wallpaper puts the blur back to 0.
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void theBlurChosenIsKeptForTheNextDesktopEditing() throws Exception {
        wallpapers.setBitmap(picture(Color.RED, Color.BLUE));
        Launcher launcher = startDesktopEditing();
        SeekBar seekBar = (SeekBar) launcher.findViewById(R.id.ol_configCenter_seekBar);
        dragHalfWay(seekBar);

        // A second launcher starts with no reset in between, so its progress and blur come from
        // what the first one stored.
        Launcher next = startDesktopEditing();
        assertEquals(seekBar.getProgress(), ((SeekBar) next.findViewById(R.id.ol_configCenter_seekBar)).getProgress());
        assertBlurred(next.findViewById(R.id.blurring_view));
    }

    private static void dragHalfWay(SeekBar seekBar) {
        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The touch goes down at the left end, then moves to half the width and lifts, all at one
        // time stamp.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, y, 0));
    }

    /** The view shows the red and blue halves of the wallpaper running into each other. */
    private static void assertBlurred(View blur) {
        assertTrue(blur.isShown());
        Bitmap drawn = Bitmap.createBitmap(blur.getWidth(), blur.getHeight(), Bitmap.Config.ARGB_8888);
        blur.draw(new Canvas(drawn));
        int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        // Red and blue both above 40 at the centre means the two halves have mixed there.
        assertTrue(Color.red(middle) > 40 && Color.blue(middle) > 40);
    }

    @Test
    public void aColourChosenInTheColoursTabBecomesTheWallpaperAndTheFirstTileRestoresTheThemes() throws Exception {
        // The first start applies this theme, whose wallpaper is red.
        ThemeIconTest.writeTheme(context, "default_theme.zip", "com_example_red_main");
        Launcher launcher = startDesktopEditing();
        launcher.findViewById(R.id.preview_tab_widgets).performClick();
        ViewGroup colours = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.preview_micolor)).getChildAt(0);
        // This waits for all 8 colour tiles, then lets their setup run a little longer.
        idleUntil(() -> colours.getChildCount() == 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tiles are drawn before they can be tapped.
        launcher.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(
                launcher.getWindow().getDecorView().getWidth(), launcher.getWindow().getDecorView().getHeight(),
                Bitmap.Config.ARGB_8888)));

        colours.getChildAt(6).performClick();
        // The seventh tile sets blue, and its stored colour value is 2.
        assertEquals(Color.BLUE, wallpaperCentre());
        assertEquals(2, OLWorkspaceConfigManager.getConfigCenterColorValue(context));

        // A wallpaper change waits 2.5 s (by the wall clock) after the last.
        Thread.sleep(OLConfigCenterMiColorScrowView.WALLPAPER_CHANGED_TIMEOUT + 100);
        colours.getChildAt(0).performClick();
        idleUntil(() -> wallpaperCentre() == Color.RED);
        // After the first tile the stored colour value is -1.
        assertEquals(-1, OLWorkspaceConfigManager.getConfigCenterColorValue(context));
    }
}
