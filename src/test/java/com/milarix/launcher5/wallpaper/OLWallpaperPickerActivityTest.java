package com.milarix.launcher5.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.utils.OLConfigUtils;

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
public class OLWallpaperPickerActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aLocalWallpaperChosenAndSetBecomesTheWallpaper() throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        manager.setBitmap(solid(Color.RED));
        File dir = new File(OLConfigUtils.getFilesDirWallaperPath(context));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wallpaper01.png"))) {
            solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(OLWallpaperPickerActivity.class.getName(), info.activityInfo.name);
        OLWallpaperPickerActivity activity =
                Robolectric.buildActivity(OLWallpaperPickerActivity.class, intent).setup().get();

        LinearLayout local = (LinearLayout) activity.findViewById(R.id.ol_wallpaper_list);
        idleUntil(() -> local.getChildCount() == 1);
        local.getChildAt(0).performClick();
        activity.getActionBar().getCustomView().performClick();
        assertTrue(activity.isFinishing());

        idleUntil(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .getPixel(1, 1) == Color.BLUE);
    }
}
