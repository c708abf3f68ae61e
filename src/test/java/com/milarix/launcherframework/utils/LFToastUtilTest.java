package com.milarix.launcherframework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher5.mi.changhong.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** A message shown on its own window for a second; the next one replaces it at once. */
@RunWith(RobolectricTestRunner.class)
public class LFToastUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The text of the toast on screen once the posted message has run, or null. */
    private String shownText(String expected) throws InterruptedException {
        List<View> views = null;
        // This polls up to 500 times, 10 ms apart (about 5 s), because the message is posted and
        // may not have reached the main looper yet.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            views = ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
            // With null expected it stops on the first pass. Otherwise it waits until exactly one
            // window shows the text, which means the replaced toast is gone.
            if (expected == null || (views.size() == 1 && expected.equals(text(views.get(0))))) {
                break;
            }
            Thread.sleep(10);
        }
        // When several windows are up, the last one added is the newest toast.
        return views.isEmpty() ? null : text(views.get(views.size() - 1));
    }

    private static String text(View toast) {
        return ((TextView) toast.findViewById(R.id.txt_dashbox_toast)).getText().toString();
    }

    @Test
    public void messageShowsForASecondAndTheNextReplacesIt() throws Exception {
        String first = context.getString(R.string.activity_not_found);
        String second = context.getString(R.string.lq_commonui_dialog_string_ok_action);
        LFToastUtil.showMessage(context, R.string.activity_not_found, Toast.LENGTH_SHORT);
        assertEquals(first, shownText(first));

        LFToastUtil.showMessage(context, R.string.lq_commonui_dialog_string_ok_action, Toast.LENGTH_SHORT);
        assertEquals(second, shownText(second));

        // Moving the main clock on by one second, the short duration, removes the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shownText(null));
    }
}
