package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.photos.BitmapRegionTileSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperCropActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A picture of equal vertical bands, one colour each, left to right. */
    static Bitmap bands(int width, int height, int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Integer division sets the band edges: 800 wide in three bands gives 0–266, 266–533
            // and 533–800.
            canvas.drawRect(width * i / colors.length, 0, width * (i + 1) / colors.length, height,
                    paint);
        }
        return bitmap;
    }

    private File write(Bitmap bitmap, String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG, which stays lossy; colours are therefore compared
            // with a tolerance.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 15, to absorb compression and scaling; alpha is not
        // compared.
        assertTrue(String.format("expected %08x, got %08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 16
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    @Test
    public void setWallpaperCropsTheShownPictureToTheScreen() throws Exception {
        File file = write(bands(800, 600, Color.GREEN, Color.RED, Color.BLUE), "picture.png",
                Bitmap.CompressFormat.PNG);
        // setPackage limits resolution to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(Uri.fromFile(file), "image/png")
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(WallpaperCropActivity.class.getName(), info.activityInfo.name);

        WallpaperCropActivity activity =
                Robolectric.buildActivity(WallpaperCropActivity.class, intent).setup().get();
        activity.getActionBar().getCustomView().performClick();
        // Sleeping lets work on other threads go on and idling runs what it posts back; up to 500
        // rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        assertEquals(screen.x, wallpaper.getWidth());
        assertEquals(screen.y, wallpaper.getHeight());
        // The crop view shows the picture's middle: its band edges fall inside the screen.
        int y = screen.y / 2;
        // Columns 1 and screen.x - 2 keep off the outer edge, where scaling can blend colours.
        assertColor(Color.GREEN, wallpaper.getPixel(1, y));
        assertColor(Color.RED, wallpaper.getPixel(screen.x / 2, y));
        assertColor(Color.BLUE, wallpaper.getPixel(screen.x - 2, y));
    }

    /**
     * The crop takes the screen's shape at the picture's full height or width: 800x600 for a
     * 300x600 screen (1:2) is 300 wide, centred from (800 - 300) / 2 = 250; 600x700 for 400x200
     * (2:1) is 300 tall, from (700 - 300) / 2 = 200.
     */
    @Test
    public void maxCropRectTakesTheMiddleOfTheLongSide() {
        // Wide picture, tall screen: full height, middle of the width (or its left part).
        assertEquals(new RectF(250, 0, 550, 600),
                WallpaperCropActivity.getMaxCropRect(800, 600, 300, 600, false));
        assertEquals(new RectF(0, 0, 300, 600),
                WallpaperCropActivity.getMaxCropRect(800, 600, 300, 600, true));
        // Tall picture, wide screen: full width, middle of the height.
        assertEquals(new RectF(0, 200, 600, 500),
                WallpaperCropActivity.getMaxCropRect(600, 700, 400, 200, false));
    }

    @Test
    public void cropTaskTurnsTheCropUpright() {
        // Stored 40x20: top half red, bottom half blue. Turned 90° clockwise the top is at the
        // right, so upright (20x40) the left half is blue and the right half red.
        Bitmap stored = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        new Canvas(stored).drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(stored).drawRect(0, 0, 40, 10, red);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        stored.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        // Rotation 90 and a 10x10 output size.
        WallpaperCropActivity.BitmapCropTask task = new WallpaperCropActivity.BitmapCropTask(
                bytes.toByteArray(), null, 90, 10, 10, false, true, null);
        // Bounds are the stored, unrotated size.
        assertEquals(new Point(40, 20), task.getImageBounds());
        // The bottom half of the upright picture.
        task.setCropBounds(new RectF(0, 20, 20, 40));
        assertTrue(task.cropBitmap());
        Bitmap out = task.getCroppedBitmap();
        // The 20x20 upright crop is scaled down to the 10x10 output.
        assertEquals(10, out.getWidth());
        assertEquals(10, out.getHeight());
        assertColor(Color.BLUE, out.getPixel(1, 5));
        // Pixels 1 and 8 keep off the seam at x 5.
        assertColor(Color.RED, out.getPixel(8, 5));
    }

    @Test
    public void rotationComesFromExif() throws Exception {
        File plain = write(bands(8, 8, Color.RED), "plain.jpg", Bitmap.CompressFormat.JPEG);
        assertEquals(0, WallpaperCropActivity.getRotationFromExif(context, Uri.fromFile(plain)));
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 90},
                {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}};
        for (int[] c : cases) {
            // The same file is written anew for each case, so no earlier tag carries over.
            File file = write(bands(8, 8, Color.RED), "turned.jpg", Bitmap.CompressFormat.JPEG);
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            // saveAttributes writes the orientation tag back into the file.
            exif.saveAttributes();
            assertEquals(c[1], WallpaperCropActivity.getRotationFromExif(context,
                    Uri.fromFile(file)));
        }
        // The picker passes null for a tile without a path, and a missing file gives no rotation.
        assertEquals(0, WallpaperCropActivity.getRotationFromExif(context, null));
        assertEquals(0, WallpaperCropActivity.getRotationFromExif(context,
                Uri.fromFile(new File(context.getCacheDir(), "none.jpg"))));
    }

    @Test
    public void cropViewPansWithinThePicture() {
        CropView view = new CropView(context);
        view.setTileSource(new BitmapRegionTileSource(context,
                bands(800, 600, Color.GREEN, Color.RED), 256, 90), null);
        view.measure(100, 100);
        // layout sets the 100x200 size the crop fits to: 800 / 200 = 4 picture pixels per view
        // pixel.
        view.layout(0, 0, 100, 200);
        // Upright the picture is 600x800; the 100x200 view shows a 400x800 middle strip.
        assertEquals(new RectF(100, 0, 500, 800), view.getCrop());

        // Dragging 40 view pixels left would move the crop by 160, to 260–660; the 600-wide
        // picture stops it at 200–600.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100, 0));
        // Dragging left by 40 view pixels (160 picture pixels) moves the crop right, up to the edge.
        assertEquals(new RectF(200, 0, 600, 800), view.getCrop());
    }
}
