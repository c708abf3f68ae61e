package com.milarix.launcher5.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.android.launcher5.CellLayout;
import com.android.launcher5.Launcher;
import com.android.launcher5.ShortcutAndWidgetContainer;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.sign.receiver.OLBrowserIconSignReceiver;
import com.milarix.launcher5.sign.view.BubbleTextIconSignView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's broadcast puts a dot on the browser's icon until the user taps it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserSignTest {

    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
    }

    private static Launcher startLauncher() {
        // Idles the main looper so work posted during setup, receivers and icon binding included,
        // has run before the caller looks at icons.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The one icon of the pages and the hotseat that can carry the badge. */
    private static BubbleTextIconSignView browserIcon(Launcher launcher) {
        BubbleTextIconSignView found = null;
        // The loop runs one past the last page. Index getPageCount() stands for the hotseat's
        // layout.
        for (int i = 0; i <= launcher.getWorkspace().getPageCount(); i++) {
            CellLayout layout = i < launcher.getWorkspace().getPageCount()
                    ? (CellLayout) launcher.getWorkspace().getPageAt(i) : launcher.getHotseat().getLayout();
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int j = 0; j < container.getChildCount(); j++) {
                if (container.getChildAt(j) instanceof BubbleTextIconSignView) {
                    // A second sign-capable icon fails here, so exactly one must exist across the
                    // pages and the hotseat.
                    assertNull(found);
                    found = (BubbleTextIconSignView) container.getChildAt(j);
                }
            }
        }
        assertNotNull(found);
        return found;
    }

    /** Whether the icon draws the badge's dot over itself. */
    private static boolean drawsDot(BubbleTextIconSignView icon) {
        // The dot is matched by pixel content with sameAs, not by identity, so a copy of the
        // resource bitmap still counts.
        final Bitmap dot = ((BitmapDrawable) icon.getResources()
                .getDrawable(R.drawable.ol_theme_icon_unread_dot_sign)).getBitmap();
        final boolean[] drawn = new boolean[1];
        // This canvas records instead of drawing. Both drawBitmap forms the view might use only
        // note whether the dot passed through.
        icon.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0] |= bitmap.sameAs(dot);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn[0] |= bitmap.sameAs(dot);
            }
        });
        return drawn[0];
    }

    private static void sendBadge(Launcher launcher) {
        launcher.sendBroadcast(new Intent(OLBrowserIconSignReceiver.NQSDK_ACTION_BANDGE_LAUNCHER).putExtra("num", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void badgeBroadcastDotsTheBrowserUntilItIsTapped() {
        DeviceApps.install(RuntimeEnvironment.getApplication().getPackageManager());
        Launcher launcher = startLauncher();
        BubbleTextIconSignView browser = browserIcon(launcher);
        assertFalse(drawsDot(browser));

        sendBadge(launcher);
        assertTrue(browser.hasBrowserIconSign());
        assertTrue(drawsDot(browser));

        browser.performClick();
        assertFalse(browser.hasBrowserIconSign());
        assertFalse(drawsDot(browser));
        // The tap still starts the browser. Clearing the dot does not replace the launch.
        assertEquals("com.android.browser",
                shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void badgeOutlivesTheLauncherAndItsClearingToo() {
        DeviceApps.install(RuntimeEnvironment.getApplication().getPackageManager());
        Launcher launcher = startLauncher();
        sendBadge(launcher);
        // The badge has to survive this Launcher instance, so its state is kept outside it.
        launcher.finish();

        Launcher restarted = startLauncher();
        assertTrue(drawsDot(browserIcon(restarted)));
        // The third launcher below shows no dot, so the clearing is kept across launchers too.
        browserIcon(restarted).performClick();

        assertFalse(drawsDot(browserIcon(startLauncher())));
    }
}
