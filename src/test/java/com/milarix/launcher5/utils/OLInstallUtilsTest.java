package com.milarix.launcher5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.android.launcher5.Launcher;
import com.milarix.launcher5.nqsdk.OLConfigManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled apps, default wallpapers and built-in theme, copied out of the assets. */
@RunWith(RobolectricTestRunner.class)
public class OLInstallUtilsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** Until the copy made on its own thread has recorded its size. */
    private void waitForCopy(String name, long size) throws InterruptedException {
        for (int i = 0; i < 500 && OLConfigManager.getLastUninstallApkFileSize(context, name) != size; i++) {
            Thread.sleep(10);
        }
    }

    private long assetSize(String name) throws Exception {
        // The stream's available() is taken as the asset's whole length.
        return context.getAssets().open(name).available();
    }

    @Test
    public void startCopiesTheBundledAppsWallpapersAndTheme() throws Exception {
        // Setting up the launcher starts the copies; the test checks only what they leave on disk.
        Robolectric.buildActivity(Launcher.class).setup();

        File apk = new File(OLConfigUtils.getInstallAPKPath(context), OLInstallUtils.LIVE_COLOR_WALLPAPER_APK);
        long size = assetSize("apk/" + OLInstallUtils.LIVE_COLOR_WALLPAPER_APK);
        // Waits on the recorded size, which is set once the copy has run, rather than on the file
        // length, which changes while the copy is written.
        waitForCopy(OLInstallUtils.LIVE_COLOR_WALLPAPER_APK, size);
        assertEquals(size, apk.length());
        assertEquals(size, OLConfigManager.getLastUninstallApkFileSize(context, OLInstallUtils.LIVE_COLOR_WALLPAPER_APK));
        assertTrue(new File(OLConfigUtils.getInstallAPKPath(context), OLInstallUtils.ZTE_WIDGET_WEATHER_APK).isFile());
        assertTrue(new File(OLConfigUtils.getFilesDirWallaperPath(context), "wallpaper_blue.png").isFile());
        assertTrue(new File(OLConfigUtils.getFilesDirThemePath(context), "default.zip").isFile());
    }

    /** A copy on disk whose size is not the one recorded is copied again, then installed. */
    @Test
    public void installRecopiesAnApkOfTheWrongSize() throws Exception {
        String name = OLInstallUtils.ZTE_WIDGET_WEATHER_APK;
        File apk = new File(OLConfigUtils.getInstallAPKPath(context), name);
        // Three bytes on disk against a recorded size of 7, so the copy counts as wrong and must
        // be redone.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        OLConfigManager.setLastUninstallApkFileSize(context, 7, name);

        OLInstallUtils.installNewApk(context, name);

        // The install intent is started from another thread. If none arrives within about 5 s,
        // install stays null and the next assert throws.
        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            install = shadowOf(context).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // After the recopy, the file matches the asset and the recorded size follows the new
        // length.
        assertEquals(assetSize("apk/" + name), apk.length());
        assertEquals(apk.length(), OLConfigManager.getLastUninstallApkFileSize(context, name));
    }
}
