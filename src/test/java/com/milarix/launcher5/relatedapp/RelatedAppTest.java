package com.milarix.launcher5.relatedapp;

import static com.android.launcher5.LauncherTest.findIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.android.launcher5.Launcher;
import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppManager;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** After an app is started from its icon, the store's related app is suggested on coming back. */
@RunWith(RobolectricTestRunner.class)
public class RelatedAppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StoreStandIn standIn;

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
        standIn.close();
    }

    @Test
    public void startingAnAppSuggestsItsRelatedAppOnReturnWhoseDownloadStarts() throws Exception {
        standIn = new StoreStandIn();
        // External storage reads as mounted for the whole test, including the download started at
        // the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceApps.install(context.getPackageManager());
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // Runs the main looper's work due within 100 ms of start-up before the icons are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        findIcon(launcher, "Camera").performClick();
        assertEquals("com.android.camera2", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        OLRelatedAppManager manager = OLRelatedAppManager.getInstance();
        // The lookup answers without the main looper being idled, so the test sleeps for it: up to
        // 100 × 100 ms, 10 seconds.
        for (int i = 0; i < 100 && manager.getAppInfo() == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(manager.getAppInfo());

        // Coming back to the launcher is what shows the suggestion dialog.
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(manager.isRelatedDialogVisible());
        assertEquals("Photo Frame", ((TextView) dialog.findViewById(R.id.relateDialog_name)).getText().toString());
        // Taken now, because the suggestion is cleared on the next line.
        App related = manager.getAppInfo().getApp();
        // A later lookup's error clears the stored suggestion while the dialog shows.
        manager.setRelatedAppInfo(null);
        dialog.findViewById(R.id.relateDialog_btn_download).performClick();
        assertFalse(dialog.isShowing());
        // A status code above zero means the download started for the dialog's app, even though
        // the stored suggestion was already gone.
        assertTrue(AppManager.getInstance(context).getStatus(related).statusCode > 0);
        // Suggested once.
        assertNull(manager.getAppInfo());
    }
}
