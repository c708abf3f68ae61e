package com.melrelix.livesdk.modules.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.milarix.launcher5.shortcut.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeNavigationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theLocalThemeEntryOpensTheStoreOnItsThemeTab() {
		// create() alone is enough for the activity to start the store.
		ThemeActivity local = Robolectric.buildActivity(ThemeActivity.class, new Intent(ThemeActivity.THEME_ACTION)).create().get();
		Intent store = shadowOf(local).getNextStartedActivity();
		assertEquals(StoreMainActivity.class.getName(), store.getComponent().getClassName());
		// 0 is the default for a missing extra, so this cannot tell a missing extra from index 0.
		assertEquals(ThemeConstants.STORE_FRAGMENT_INDEX_THEME, store.getIntExtra("fragment_index_to_show", 0));
	}

	@Test
	public void theLauncherTellsTheStoreWhichThemeItApplied() {
		Intent applied = new Intent("com.milarix.theme.apply_receiver");
		applied.putExtra("themeId", "t2003");
		// Aimed at this app's package, so the app's own receiver gets it.
		applied.setPackage(app.getPackageName());
		app.sendBroadcast(applied);
		// The receiver runs on the main looper; idling delivers the broadcast before the check.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("t2003", StoreNavigator.getInstance(app).getCurrentThemeId());
	}
}
