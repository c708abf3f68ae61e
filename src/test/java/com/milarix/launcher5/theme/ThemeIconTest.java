package com.milarix.launcher5.theme;

import static com.android.launcher5.LauncherTest.findIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherAppState;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.iconfilter.ApplyReceiver;
import com.milarix.launcher5.iconfilter.LqtThemePickerActivity;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.theme.resources.OLResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The theme engine gives the home screen its icons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeIconTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The theme engine is one per process; each test's application starts a new one. */
    @Before
    @After
    public void newProcess() throws Exception {
        // instance is a private static field. Nulling it makes the next getInstance build a new
        // engine, as a new process would.
        Field instance = OLResourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The hotseat manager is dropped too, so no state from the previous launcher leaks in.
        OLHotseatManager.disposeHotseatManager();
    }

    /** A theme file in the launcher's theme folder holding a red icon for each given name. */
    public static void writeTheme(Context context, String file, String... iconNames) throws Exception {
        writeTheme(context, file, new LinkedHashMap<String, byte[]>(), iconNames);
    }

    /** The same, with other files the theme holds (name in the zip, content). */
    static void writeTheme(Context context, String file, Map<String, byte[]> files, String... iconNames)
            throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        byte[] png = png(red);
        File dir = new File(context.getFilesDir(), "theme");
        dir.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, file)));
        // Icon entries go first, then the extra files, then the wallpaper. A name repeated across
        // them makes ZipOutputStream throw a duplicate-entry ZipException.
        for (String iconName : iconNames) {
            zip.putNextEntry(new ZipEntry("icon/" + iconName + ".png"));
            zip.write(png);
        }
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(entry.getKey()));
            zip.write(entry.getValue());
        }
        // The theme's wallpaper: the same red picture.
        zip.putNextEntry(new ZipEntry("wallpaper_default.jpg"));
        zip.write(png);
        zip.close();
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so pixels read back exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    static Bitmap solid(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static int centreColour(TextView icon) {
        // Index 1 is the top drawable, the icon drawn above the title.
        Drawable top = icon.getCompoundDrawables()[1];
        // The drawable is drawn at its intrinsic size and its centre pixel sampled; a 96×96 icon
        // is read at (48, 48).
        Bitmap bitmap = Bitmap.createBitmap(top.getIntrinsicWidth(), top.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        top.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        top.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void onTheFirstStartTheDefaultThemeGivesAnAppItsIconAndAnotherAppKeepsItsOwn() throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.red", "com.example.red.Main", "Red");
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.plain", "com.example.plain.Main", "Plain");
        // The icon name is the component with dots as underscores, lower-cased:
        // com.example.red.Main gives com_example_red_main.
        writeTheme(context, "default_theme.zip", "com_example_red_main");

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The resId is "built_in-" plus the file name without ".zip". default_theme.zip gives
        // built_in-default_theme.
        assertEquals("built_in-default_theme", OLResourceManager.getInstance().getCurrentTheme().resId);
        assertEquals(Color.RED, centreColour(findIcon(launcher, "Red")));
        // Plain has no entry in the theme, so it keeps its own icon and its centre is not red.
        assertEquals(false, Color.RED == centreColour(findIcon(launcher, "Plain")));
    }

    /**
     * On the first start an app's own icon is composed through the default theme: on its masked
     * backboard, at the size the theme's own config.xml gives, under the theme's cover.
     */
    @Test
    public void onTheFirstStartAnAppsOwnIconIsComposedWithTheDefaultThemesBoardSizeAndCover() throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.plain", "com.example.plain.Main", "Plain");
        // Plain's own icon is a 48×48 yellow square, opaque to its edges.
        shadowOf(context.getPackageManager()).addActivityIcon(
                new ComponentName("com.example.plain", "com.example.plain.Main"),
                new BitmapDrawable(context.getResources(), solid(48, Color.YELLOW)));
        // An app whose icon is wide and opaque to its edges, in a picture that cannot be changed.
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.wide", "com.example.wide.Main", "Wide");
        Bitmap wide = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.YELLOW);
        // decodeByteArray returns an immutable bitmap, twice as wide as it is tall (48×24).
        wide = BitmapFactory.decodeByteArray(png(wide), 0, png(wide).length);
        shadowOf(context.getPackageManager()).addActivityIcon(
                new ComponentName("com.example.wide", "com.example.wide.Main"),
                new BitmapDrawable(context.getResources(), wide));
        Map<String, byte[]> files = new LinkedHashMap<>();
        // A 64×64 white mask and a 64×64 green backboard. Wherever the scaled icon does not reach,
        // the board shows green.
        files.put("icon/theme_icon_mask.png", png(solid(64, Color.WHITE)));
        files.put("icon/theme_icon_background.png", png(solid(64, Color.GREEN)));
        // The cover: blue in its top-left corner, clear elsewhere.
        Bitmap cover = solid(400, Color.TRANSPARENT);
        Canvas corner = new Canvas(cover);
        // Only the top-left 50 of 400 pixels, 1/8 of each side, are painted blue.
        corner.clipRect(0, 0, 50, 50);
        corner.drawColor(Color.BLUE);
        files.put("icon/theme_icon_cover.png", png(cover));
        // Solid icons are drawn at 0.3 of the box instead of the default theme's 1.15.
        files.put("config.xml", "<lq enlarge_ratio=\"0.3\" />".getBytes("UTF-8"));
        writeTheme(context, "default_theme.zip", files);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Drawable top = findIcon(launcher, "Plain").getCompoundDrawables()[1];
        Bitmap icon = Bitmap.createBitmap(top.getIntrinsicWidth(), top.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        top.setBounds(0, 0, icon.getWidth(), icon.getHeight());
        top.draw(new Canvas(icon));
        int w = icon.getWidth();
        // The icon, at 0.3 of the box around the centre, covers the middle.
        assertEquals(Color.YELLOW, icon.getPixel(w / 2, w / 2));
        // At 0.3 of the width around the centre, the icon spans 0.35w to 0.65w, so 3/4 of the
        // width falls on the green board.
        assertEquals(Color.GREEN, icon.getPixel(w * 3 / 4, w / 2));
        // w/16 lies inside the cover's blue corner, which is 1/8 of each side.
        assertEquals(Color.BLUE, icon.getPixel(w / 16, w / 16));
        // The wide app's own picture is still whole: only copies of it were let go.
        assertFalse(wide.isRecycled());
        assertEquals(Color.YELLOW, centreColour(findIcon(launcher, "Wide")));
    }

    @Test
    public void aSavedThemeWhoseIconsAreInAnAppStillLetsTheHomeScreenStart() throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.red", "com.example.red.Main", "Red");
        // The saved settings say the icons are in an app package, this app's own. The launcher
        // must still start and show Red.
        context.getSharedPreferences(OLThemePreference.THEMECONFIGFILE, Context.MODE_PRIVATE).edit()
                .putInt(OLThemePreference.ThemePreferenceKey.THEMEICONPACKAGELOCATION2, OLThemeManager.IconLocation.Apk)
                .putString(OLThemePreference.ThemePreferenceKey.THEMEPACKAGENAME, context.getPackageName()).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Red", findIcon(launcher, "Red").getText().toString());
    }

    @Test
    public void aThemePickedAndAppliedInThePickerRedrawsTheAppsIconOnTheHomeScreenAndSetsTheWallpaper() throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.red", "com.example.red.Main", "Red");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView onHomeScreen = findIcon(launcher, "Red");
        // The theme is written after the launcher started, so the icon already on screen has to be
        // redrawn.
        writeTheme(context, "red.zip", "com_example_red_main");

        OLThemePickerActivity picker = Robolectric.buildActivity(OLThemePickerActivity.class).setup().get();
        ViewGroup builtIn = (ViewGroup) picker.findViewById(R.id.theme_preview_view_03);
        // The built-in strip fills without blocking this thread. The loop waits up to 100 × 20 ms
        // with the main looper idled.
        for (int i = 0; i < 100 && builtIn.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        builtIn.getChildAt(0).performClick();
        // Clicking the action bar's custom view applies the selected tile's theme.
        picker.getActionBar().getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("built_in-red", OLResourceManager.getInstance().getCurrentTheme().resId);
        Bitmap icon = LauncherAppState.getInstance().getIconCache().getIcon(
                new Intent().setComponent(new ComponentName("com.example.red", "com.example.red.Main")));
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // The icon already on the home screen is drawn again through the theme.
        assertEquals(Color.RED, centreColour(onHomeScreen));
        // The theme's wallpaper follows (OLThemeWallpaperReceiver, on its own thread).
        WallpaperManager wallpapers = WallpaperManager.getInstance(context);
        // The wallpaper is set without the main looper being idled, so the loop waits up to 100 ×
        // 20 ms for it.
        for (int i = 0; i < 100 && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.RED, wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
    }

    @Test
    public void aThemeAppliedFromTheIconFilterListGivesTheAppItsIconAndBecomesTheCurrentTheme() throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.red", "com.example.red.Main", "Red");
        Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        writeTheme(context, "red.zip", "com_example_red_main");

        LqtThemePickerActivity list = Robolectric.buildActivity(LqtThemePickerActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.localThemeGridView);
        // The adapter is set once the local themes have loaded. Until then it is null.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getView builds a fresh row for position 0, so its apply button can be clicked without
        // the grid being laid out.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.theme_apply).performClick();

        // Applying closes the list.
        assertEquals(true, list.isFinishing());
        // The theme pickers mark it as the current theme.
        assertEquals("built_in-red", OLNQSDKLiveAdapter.getCurrentThemeID(context));
        Bitmap icon = LauncherAppState.getInstance().getIconCache().getIcon(
                new Intent().setComponent(new ComponentName("com.example.red", "com.example.red.Main")));
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void aThemeTheStoreAppliesGivesTheAppItsIcon() throws Exception {
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.red", "com.example.red.Main", "Red");
        Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        writeTheme(context, "red.zip", "com_example_red_main");

        Intent apply = new Intent(ApplyReceiver.ACTION_APPLY_THEME);
        // setPackage keeps the broadcast to this app.
        apply.setPackage(context.getPackageName());
        // The zip that writeTheme wrote: files/theme/red.zip.
        apply.putExtra(ApplyReceiver.PATH, new File(context.getFilesDir(), "theme/red.zip").getPath());
        context.sendBroadcast(apply);
        // Idling lets the receiver run before the theme is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("built_in-red", OLResourceManager.getInstance().getCurrentTheme().resId);
        Bitmap icon = LauncherAppState.getInstance().getIconCache().getIcon(
                new Intent().setComponent(new ComponentName("com.example.red", "com.example.red.Main")));
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }
}
