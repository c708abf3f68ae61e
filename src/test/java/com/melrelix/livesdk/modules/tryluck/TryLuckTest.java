package com.melrelix.livesdk.modules.tryluck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.theme.ThemeDetailActivity;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDetailActivity;
import com.melrelix.livesdk.modules.tryluck.table.TryLuckTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Try-luck from its home-screen shortcut, against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TryLuckTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Counts the try-luck table's rows; try-with-resources closes the cursor even when getCount
	 * throws.
	 */
	private int rows() {
		try (Cursor c = app.getContentResolver().query(TryLuckTable.TABLE_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	/**
	 * Launches TryLuckActivity as its shortcut would and returns the next activity it started.
	 */
	private Intent tap() {
		Intent shortcut = new Intent(Intent.ACTION_MAIN);
		shortcut.setClassName(app.getPackageName(), TryLuckActivity.class.getName());
		Robolectric.buildActivity(TryLuckActivity.class, shortcut).setup();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theShortcutOpensTheStoreWhileNothingIsFetchedThenOneResourceAtATime() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		try {
			// The manager keeps the application it first saw; this test has its own.
			Field f = TryLuckManager.class.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
			// As the server's switch turns the module on.
			ModuleRegistry.getInstance().getModule(TryLuckModule.MODULE_NAME).setEnabled(true);

			assertEquals(StoreMainActivity.class.getName(), tap().getComponent().getClassName());
			// Polls up to 500 times, 20 ms apart (about 10 s), running the main looper each time,
			// until the fetch writes a row. A timeout falls through, so the assertion below
			// reports the count.
			for (int i = 0; i < 500 && rows() == 0; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			// What the stand-in answers for the stores on (themes, wallpapers) and the web: one of
			// each, shown the least shown first.
			assertEquals(3, rows());
			// A set, so the order of the three taps doesn't matter, but a repeated resource leaves
			// fewer than three entries.
			Set<String> shown = new HashSet<String>();
			for (int i = 0; i < 3; i++) {
				Intent next = tap();
				// The web target has no component, so it is named by its action and the last
				// segment of its URI.
				shown.add(next.getComponent() != null ? next.getComponent().getShortClassName()
						: next.getAction() + " " + next.getData().getLastPathSegment());
			}
			assertEquals(Set.of(ThemeDetailActivity.class.getName(), WallpaperDetailActivity.class.getName(),
					Intent.ACTION_VIEW + " luck.html"), shown);
		} finally {
			standIn.close();
		}
	}
}
