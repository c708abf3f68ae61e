package com.milarix.launcher5.wallpaper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics so canvas drawing and the blur produce real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OLBlurringViewTest {

    @Test
    public void blursTheWallpaperByTheRadius() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Wallpaper: left half red, right half blue.
        Bitmap wallpaper = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(wallpaper);
        c.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        c.drawRect(dm.widthPixels / 2, 0, dm.widthPixels, dm.heightPixels, blue);
        WallpaperManager.getInstance(context).setBitmap(wallpaper);

        OLBlurringView view = new OLBlurringView(context);
        view.setWallpaperBlur();
        // With a radius of 4 px, only columns near the middle mix, and the first and last columns
        // stay pure.
        view.setBlurRadius(4);
        // Measured and laid out at screen size before drawing. At zero size nothing would be
        // drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap shown = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));

        int y = dm.heightPixels / 2;
        // Far from the edge the colours stay; at the edge they mix half and half.
        assertEquals(Color.RED, shown.getPixel(0, y));
        assertEquals(Color.BLUE, shown.getPixel(dm.widthPixels - 1, y));
        // The middle column must be about half red and half blue, e.g. red 0x7F with blue 0x80
        // passes. The hex value shows in the failure message.
        int edge = shown.getPixel(dm.widthPixels / 2, y);
        assertTrue(Integer.toHexString(edge),
                Math.abs(Color.red(edge) - Color.blue(edge)) < 64 && Color.red(edge) > 64);
    }
}
