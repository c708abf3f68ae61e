/*
 * Runs the wallpaper picker against real files: local pictures in the app's wallpaper directory,
 * and downloaded wallpapers that have a row in the local wallpaper table and a recorded finished
 * download. Tests pick a tile and press the action bar's Set view, then wait for the system
 * wallpaper, read through its shadow, to turn the expected colour. Other tests check that
 * undecodable pictures get no tile, and that long-press delete removes the file, the row and the
 * tile. Tiles and the wallpaper change arrive asynchronously, so idleUntil sleeps and idles the
 * main looper until a condition holds.
 */
package com.milarix.launcher5.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.LinearLayout;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperLocalTable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OLWallpaperPickerActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A 400×600 picture in one colour; the tests read only pixel (1, 1), so any pixel proves which
     * picture was set.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Tries up to 500 times, 10 ms apart, about 5 s in all; the final assert fails the test if the
     * condition never held.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aLocalWallpaperChosenAndSetBecomesTheWallpaper() throws Exception {
        android.app.WallpaperManager manager = android.app.WallpaperManager.getInstance(context);
        // The wallpaper starts red, so finding blue later proves the picker changed it.
        manager.setBitmap(solid(Color.RED));
        File dir = new File(OLConfigUtils.getFilesDirWallaperPath(context));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wallpaper01.png"))) {
            solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Limited to this app's package, the set-wallpaper action must resolve to the picker and
        // not to some other app.
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(OLWallpaperPickerActivity.class.getName(), info.activityInfo.name);
        ActivityController<OLWallpaperPickerActivity> picker =
                Robolectric.buildActivity(OLWallpaperPickerActivity.class, intent).setup();
        OLWallpaperPickerActivity activity = picker.get();

        LinearLayout local = (LinearLayout) activity.findViewById(R.id.ol_wallpaper_list);
        // wallpaper01.png is the only local picture, so exactly one tile is expected.
        idleUntil(() -> local.getChildCount() == 1);
        local.getChildAt(0).performClick();
        // The action bar's custom view acts as the Set control; pressing it finishes the picker
        // before the wallpaper has changed, which is why the colour is polled afterwards.
        activity.getActionBar().getCustomView().performClick();
        assertTrue(activity.isFinishing());

        idleUntil(() -> shadowOf(manager).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM)
                .getPixel(1, 1) == Color.BLUE);
        // Closed, the picker no longer hears the store's news.
        picker.pause().stop().destroy();
        // Destroying the picker must take it out of StoreNavigator's update listeners.
        assertFalse(StoreNavigator.getInstance(context).getUpdateListeners().contains(activity));
    }

    /** A wallpaper the store has downloaded: its row, its finished download, its picture and preview. */
    static Wallpaper downloadedWallpaper(Context context, File dir) throws Exception {
        // Defaults to id "w3001" and picture files read from a path relative to the working
        // directory.
        return downloadedWallpaper(context, dir, "w3001", new File("stubs/data/store/files/wallpaper_blue.png"),
                new File("stubs/data/store/files/preview_blue.png"));
    }

    /**
     * Copies the picture to id.png and the preview to id_preview.png in dir. Files.copy without
     * REPLACE_EXISTING throws if a target exists, so each id can be used once per directory. The
     * row is inserted through WallpaperManager's content values, and the download is recorded as
     * finished for the same id.
     */
    static Wallpaper downloadedWallpaper(Context context, File dir, String id, File picture, File picturePreview)
            throws Exception {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setStrId(id);
        wallpaper.setStrName("Sea");
        File file = new File(dir, id + ".png");
        File preview = new File(dir, id + "_preview.png");
        Files.copy(picture.toPath(), file.toPath());
        Files.copy(picturePreview.toPath(), preview.toPath());
        wallpaper.setStrWallpaperPath(file.getPath());
        wallpaper.setPreviewPicturePath(preview.getPath());
        context.getContentResolver().insert(WallpaperLocalTable.LOCAL_WALLPAPER_URI,
                WallpaperManager.getInstance(context).wallpaperToContentValues(0, wallpaper));
        StoreStandIn.recordFinishedDownload(context, wallpaper.getStrId());
        return wallpaper;
    }

    private static File png(File dir, String name, Bitmap bitmap) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * With the device's own wallpaper still in place, pictures that can't be shown get no tile and
     * leave the others their places, and Set applies a downloaded wallpaper's picture, not its preview.
     */
    @Test
    public void unreadablePicturesGetNoTileAndSetAppliesTheDownloadedPictureNotItsPreview() throws Exception {
        File dir = new File(OLConfigUtils.getFilesDirWallaperPath(context));
        dir.mkdirs();
        // Three bytes that don't decode as an image, next to a valid blue wallpaper01.png: the
        // local list must end up with one tile.
        Files.write(new File(dir, "wallpaper00.png").toPath(), new byte[] {1, 2, 3});
        png(dir, "wallpaper01.png", solid(Color.BLUE));
        File broken = new File(context.getCacheDir(), "broken.png");
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        File green = png(context.getCacheDir(), "green.png", solid(Color.GREEN));
        // w3001 has a green picture and a red preview, and w3002 the same green picture with an
        // undecodable preview. Only w3001 should get a tile.
        downloadedWallpaper(context, context.getFilesDir(), "w3001", green,
                png(context.getCacheDir(), "red.png", solid(Color.RED)));
        downloadedWallpaper(context, context.getFilesDir(), "w3002", green, broken);

        OLWallpaperPickerActivity activity =
                Robolectric.buildActivity(OLWallpaperPickerActivity.class).setup().get();
        LinearLayout local = (LinearLayout) activity.findViewById(R.id.ol_wallpaper_list);
        LinearLayout downloaded = (LinearLayout) activity.findViewById(R.id.ol_third_party_wallpaper_list);
        // Both lists are awaited before clicking, so the tile counts are checked at the same
        // moment.
        idleUntil(() -> local.getChildCount() == 1 && downloaded.getChildCount() == 1);

        // The single downloaded tile is w3001; green, not red, must become the wallpaper.
        downloaded.getChildAt(0).performClick();
        activity.getActionBar().getCustomView().performClick();
        android.app.WallpaperManager manager = android.app.WallpaperManager.getInstance(context);
        // No wallpaper was set before in this test, so the system bitmap can still be null when
        // the polling starts.
        idleUntil(() -> shadowOf(manager).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null
                && shadowOf(manager).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM)
                        .getPixel(1, 1) == Color.GREEN);
    }

    /** The picker's delete action mode, as the action bar shows it. */
    static ActionMode actionMode(Object picker) throws Exception {
        // Reads the picker's private mActionMode field by reflection; it holds null when no action
        // mode is open.
        Field mode = picker.getClass().getDeclaredField("mActionMode");
        mode.setAccessible(true);
        return (ActionMode) mode.get(picker);
    }

    @Test
    public void aDownloadedWallpaperLongPressedAndDeletedLeavesThePickerAndTheStore() throws Exception {
        Wallpaper wallpaper = downloadedWallpaper(context, context.getFilesDir());
        OLWallpaperPickerActivity activity =
                Robolectric.buildActivity(OLWallpaperPickerActivity.class).setup().get();
        LinearLayout downloaded = (LinearLayout) activity.findViewById(R.id.ol_third_party_wallpaper_list);
        idleUntil(() -> downloaded.getChildCount() == 1);

        // A long click opens the delete action mode with this tile selected, hence "1 selected".
        downloaded.getChildAt(0).performLongClick();
        ActionMode mode = actionMode(activity);
        assertEquals("1 selected", mode.getTitle().toString());
        // Runs the menu's delete item as if it were tapped; flag 0 asks for no special handling.
        mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);

        // Deleting must remove the tile, close the action mode, delete the picture file and leave
        // the local wallpaper table empty.
        assertEquals(0, downloaded.getChildCount());
        assertEquals(null, actionMode(activity));
        assertFalse(new File(wallpaper.getStrWallpaperPath()).exists());
        try (android.database.Cursor c = context.getContentResolver().query(
                WallpaperLocalTable.LOCAL_WALLPAPER_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
