package com.android.launcher5;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.android.launcher5.LauncherSettings.Favorites;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();
    private final ContentResolver cr = context.getContentResolver();

    @After
    public void tearDown() {
        // The hotseat manager outlives a test; disposing it keeps one test's hotseat out of the
        // next.
        OLHotseatManager.disposeHotseatManager();
    }

    /** Rows as "component container/screen/x,y", in id order. */
    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<String>();
        // Widgets are left out by the query, so each row listed is read as an app intent with a
        // component; ordering by _ID keeps the list in insertion order.
        Cursor c = cr.query(Favorites.CONTENT_URI, null, Favorites.ITEM_TYPE + "!="
                + Favorites.ITEM_TYPE_APPWIDGET, null, Favorites._ID);
        while (c.moveToNext()) {
            Intent intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(Favorites.INTENT)), 0);
            rows.add(intent.getComponent().getClassName() + " "
                    + c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER)) + "/"
                    + c.getLong(c.getColumnIndexOrThrow(Favorites.SCREEN)) + "/"
                    + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX)) + ","
                    + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY)));
        }
        c.close();
        return rows;
    }

    private void loadDefaults() {
        // The defaults are laid out only while the database is marked empty, as the test below
        // checks.
        cr.call(Favorites.CONTENT_URI, LauncherProvider.METHOD_LOAD_DEFAULT_FAVORITES, null, null);
    }

    @Test
    public void defaultsTakeInstalledAppsOnlyAndTheHotseatKeepsEachAppInItsSlot() throws Exception {
        DeviceApps.installLauncherApp(pm, "com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar");
        DeviceApps.installLauncherApp(pm, "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        DeviceApps.installLauncherApp(pm, "com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome");
        // Not a configured SMS app: the SMS slot stays empty, and the browser keeps slot 3.
        DeviceApps.installLauncherApp(pm, "com.example.sms", "com.example.sms.ConversationList", "SMS");
        loadDefaults();
        assertEquals(List.of(
                "com.android.calendar.AllInOneActivity -100/0/2,3",
                "com.android.dialer.DialtactsActivity -101/0/0,0",
                "com.google.android.apps.chrome.Main -101/3/3,0"), rows());

        // Loaded once: a second load keeps the rows as they are.
        cr.delete(Favorites.CONTENT_URI, Favorites.CONTAINER + "=?", new String[] { "-101" });
        loadDefaults();
        // Only the calendar row remains: the deleted hotseat rows are not put back.
        assertEquals(1, rows().size());
        // Marked empty again (restore defaults), the next load lays out the defaults anew.
        LauncherProvider.setIsEmptyDbCreated(context, true);
        loadDefaults();
        // Three rows, not four: the calendar row still there is not laid out a second time.
        assertEquals(3, rows().size());
    }

    @Test
    public void itemsAreAddedMovedAndDeletedInTheDatabase() throws Exception {
        loadDefaults();
        // No app is installed here, so the defaults add nothing and rows() holds only this item.
        ShortcutInfo item = new ShortcutInfo(new ComponentName("com.example.notes", "com.example.notes.Main"), "Notes");
        LauncherModel.addOrMoveItemInDatabase(context, item, Favorites.CONTAINER_DESKTOP, 1, 2, 3);
        assertEquals(List.of("com.example.notes.Main -100/1/2,3"), rows());

        // The same item moves: its row is updated rather than a second one added.
        LauncherModel.addOrMoveItemInDatabase(context, item, Favorites.CONTAINER_HOTSEAT, 0, 1, 0);
        assertEquals(List.of("com.example.notes.Main -101/0/1,0"), rows());

        LauncherModel.deleteItemFromDatabase(context, item);
        assertEquals(0, rows().size());
    }
}
