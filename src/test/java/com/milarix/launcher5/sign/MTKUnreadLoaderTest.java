package com.milarix.launcher5.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.android.launcher5.CellLayout;
import com.android.launcher5.Launcher;
import com.android.launcher5.ShortcutInfo;
import com.android.launcher5.ShortcutAndWidgetContainer;
import com.milarix.launcher.stub.DeviceApps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's unread broadcast puts an app's count over its icon on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MTKUnreadLoaderTest {

    /** The numbers an icon draws over itself. */
    private static List<String> drawnTexts(View icon) {
        final List<String> texts = new ArrayList<String>();
        // This canvas records each text drawn instead of drawing it, so the badge's number reads
        // back as a string.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        icon.draw(canvas);
        return texts;
    }

    private static void sendUnread(Launcher launcher, ComponentName component, int num) {
        launcher.sendBroadcast(new Intent(MTKUnreadLoader.ACTION_UNREAD_CHANGED)
                .putExtra(MTKUnreadLoader.EXTRA_UNREAD_COMPONENT, component)
                .putExtra(MTKUnreadLoader.EXTRA_UNREAD_NUMBER, num));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unreadCountIsDrawnOverTheAppsIconUntilCleared() {
        DeviceApps.installLauncherApp(RuntimeEnvironment.getApplication().getPackageManager(),
                "com.example.mail", "com.example.mail.Main", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View icon = null;
        // Only workspace pages are searched. The icon is found by the title "Mail" in its
        // ShortcutInfo tag.
        for (CellLayout page : launcher.getWorkspace().getWorkspaceScreens().values()) {
            ShortcutAndWidgetContainer container = page.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i).getTag() instanceof ShortcutInfo
                        && "Mail".equals(((ShortcutInfo) container.getChildAt(i).getTag()).title)) {
                    icon = container.getChildAt(i);
                }
            }
        }
        assertNotNull(icon);
        // The broadcast carries the icon's own component, so the count lands on this icon.
        ComponentName component = ((ShortcutInfo) icon.getTag()).getComponentName();

        sendUnread(launcher, component, 5);
        // The count is kept per component and can be read back without the view.
        assertEquals(5, MTKUnreadLoader.getUnreadNumberOfComponent(component));
        assertEquals(List.of("5"), drawnTexts(icon));

        sendUnread(launcher, component, 120);
        // A count of 120 is drawn as "99+", not as its digits.
        assertEquals(List.of("99+"), drawnTexts(icon));

        sendUnread(launcher, component, 0);
        assertEquals(0, MTKUnreadLoader.getUnreadNumberOfComponent(component));
        // A count of 0 removes the badge entirely. No text is drawn, not even "0".
        assertEquals(List.of(), drawnTexts(icon));
    }
}
