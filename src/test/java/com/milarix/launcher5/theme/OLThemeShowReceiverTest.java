package com.milarix.launcher5.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OLThemeShowReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStoreEntryBroadcastReachesTheInitializedCallback() {
        Intent entry = new Intent(app.getPackageName() + ".StoreEntry").setPackage(app.getPackageName());
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(entry);
        assertEquals(1, receivers.size());
        final List<Intent> got = new ArrayList<Intent>();
        ((OLThemeShowReceiver) receivers.get(0)).initialize(got::add);

        app.sendBroadcast(entry);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(entry.getAction(), got.get(0).getAction());
    }
}
