package com.milarix.LqServiceUpdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.milarix.LqServiceUpdater.utils.IconUtils;
import com.milarix.launcher5.iconfilter.parser.LqThemeParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An icon-filter theme applied as ApplyReceiver does it: parser, then LqService, then icons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LqServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ComponentName app = new ComponentName("com.example.app", "com.example.app.Main");

    @Test
    public void lqThemeZipThemesIconsAndSetsWallpaper() throws Exception {
        // A full LQ theme: config, round mask, background and wallpaper.
        String zip = zip("blue.lqt", "config.xml", "icon/theme_icon_mask.png", "icon/theme_icon_background.png",
                "wallpaper_default.jpg");
        LqThemeParser parser = new LqThemeParser(context);
        // Type 3 for a zip with config.xml; a plain zip gives -1.
        assertEquals(3, parser.getThemeType(zip));

        String applyPath = parser.getApplyThemeFilePath(context, zip);
        assertTrue(LqService.getInstance().notifyLqThemeChanged(applyPath));
        LqService.getInstance().applyWallpaper(true);
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Outside the round mask the theme's background shows; inside, the app's own icon.
        Bitmap icon = IconUtils.createIconBitmap(app, appIcon(), context, 48, 48);
        assertEquals(48, icon.getWidth());
        // The 96-pixel mask scales to 48: a circle of radius 22 at (24, 24). (1, 1) lies about 33
        // px from the centre, outside it, so the red background shows there.
        assertEquals(Color.RED, icon.getPixel(1, 1));
        // The centre is inside the mask: the app's blue icon.
        assertEquals(Color.BLUE, icon.getPixel(24, 24));
    }

    @Test
    public void defaultVenusThemeComesFromAssets() {
        String applyPath = new LqThemeParser(context).getApplyThemeVenusFilePath(context);
        assertTrue(LqService.getInstance().notifyLqThemeChanged(applyPath));

        Bitmap icon = IconUtils.createIconBitmap(app, appIcon(), context, 48, 48);
        // The assets' theme shows 0xFF1565C0 at the corner, where the zip theme shows red.
        assertEquals(0xFF1565C0, icon.getPixel(1, 1));
        assertEquals(Color.BLUE, icon.getPixel(24, 24));
    }

    @Test
    public void missingThemePartsAreLeftOut() throws Exception {
        LqThemeParser parser = new LqThemeParser(context);

        // No mask: the icon is drawn whole over the background.
        String noMask = zip("nomask.lqt", "config.xml", "icon/theme_icon_background.png");
        LqService.getInstance().notifyLqThemeChanged(parser.getApplyThemeFilePath(context, noMask));
        // With no mask, the blue icon covers even the corner.
        assertEquals(Color.BLUE, IconUtils.createIconBitmap(app, appIcon(), context, 48, 48).getPixel(1, 1));
        // No folder icon in the theme: none is made.
        assertNull(IconUtils.createFolderIconBitmap(context, 48, 48));

        // A plain theme (icons only, no config.xml) is no LQ theme and filters nothing: the app
        // keeps its own bitmap.
        String plain = zip("plain.zip", "icon/phone.png");
        assertEquals(-1, parser.getThemeType(plain));
        LqService.getInstance().notifyLqThemeChanged(parser.getApplyThemeFilePath(context, plain));
        BitmapDrawable own = appIcon();
        // Same instance, not an equal copy: the plain theme leaves the bitmap untouched.
        assertSame(own.getBitmap(), IconUtils.createIconBitmap(app, own, context, 48, 48));
    }

    private BitmapDrawable appIcon() {
        // 20 by 20, so the icon is scaled up to fill 48 by 48.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A theme zip holding the named entries: a round white mask, a red background, or text. */
    private String zip(String name, String... entries) throws Exception {
        File file = new File(tmp.getRoot(), name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content(entry));
            out.closeEntry();
        }
        out.close();
        return file.getAbsolutePath();
    }

    private static byte[] content(String entry) {
        if (entry.endsWith(".xml")) {
            // The only entry that is not a picture; every theme here has the same ratios.
            return "<lq enlarge_ratio=\"1.15\" shrink_ratio=\"0.8\" />".getBytes();
        }
        // 96 pixels square, twice the 48 icons tested. The mask is a white circle of radius 44 at
        // (48, 48); every other picture, the wallpaper included, is solid red.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        if (entry.endsWith("theme_icon_mask.png")) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            new Canvas(bitmap).drawCircle(48, 48, 44, paint);
        } else {
            bitmap.eraseColor(Color.RED);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG only for the .jpg wallpaper, PNG for the rest.
        bitmap.compress(entry.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, bytes);
        return bytes.toByteArray();
    }
}
