package com.melrelix.livesdk.modules.theme;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.points.PointAppDialog;
import com.melrelix.livesdk.modules.points.PointsPreference;
import com.melrelix.livesdk.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The theme store from the launcher's entry: the list from the stand-in, a theme's detail, its
 * download and apply; a paid theme asks for points first.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StoreStandIn standIn;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		standIn = new StoreStandIn();
		// The monitor keeps the first application it saw; each test has its own.
		Field f = PackageEventMonitor.class.getDeclaredField("instance");
		f.setAccessible(true);
		Field seen = PackageEventMonitor.class.getDeclaredField("context");
		seen.setAccessible(true);
		if (f.get(null) != null && seen.get(f.get(null)) != app) {
			f.set(null, null);
		}
		PackageEventMonitor.getInstance(app);
	}

	@After
	public void tearDown() {
		standIn.close();
	}


	private View find(Activity a, String name) {
		return a.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	/** The store's theme tab, a theme of it tapped: the detail screen. */
	private ThemeDetailActivity openTheme(int position, String name) throws Exception {
		StoreNavigator.getInstance(app).gotoStore(ThemeConstants.STORE_FRAGMENT_INDEX_THEME, 2);
		Intent intent = shadowOf(app).getNextStartedActivity();
		final StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class, intent).setup().get();
		final ListView list = (ListView) find(store, "lv_list");
		// The themes of the one type the client profile supports (3, engine 1000), and the footer.
		waitFor(() -> list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(name, ((TextView) row.findViewById(
				app.getResources().getIdentifier("tv_name", "id", app.getPackageName()))).getText().toString());

		// A tap right after the start (or the last test's tap) counts as a double tap.
		Field last = ClickUtils.class.getDeclaredField("sLastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		row.findViewById(app.getResources().getIdentifier("iv_bg", "id", app.getPackageName())).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
	}

	@Test
	public void aThemeIsBrowsedDownloadedAndApplied() throws Exception {
		ThemeDetailActivity detail = openTheme(0, "Ocean");
		final TextView button = (TextView) find(detail, "tv_download");
		assertEquals("Ocean", ((TextView) find(detail, "tv_title")).getText().toString());
		waitFor(() -> "Download".equals(button.getText().toString()));

		find(detail, "rl_footer").performClick();
		waitFor(() -> "Apply".equals(button.getText().toString()));
		find(detail, "rl_footer").performClick();

		Intent applied = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.lqlauncher.changetheme", applied.getAction());
		assertEquals("t2001", StoreNavigator.getInstance(app).getCurrentThemeId());
	}

	@Test
	public void aPaidThemeAsksForPointsTheUnpaidAccountHasNone() throws Exception {
		PointsPreference.getInstance().setBooleanValue("point_center_enable", true);
		ThemeDetailActivity detail = openTheme(1, "Forest");
		final TextView button = (TextView) find(detail, "tv_download");
		waitFor(() -> "Download".equals(button.getText().toString()));

		find(detail, "rl_footer").performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PointAppDialog);

		Theme forest = (Theme) detail.getIntent().getSerializableExtra("theme");
		assertEquals(0, ThemeManager.getInstance(app).getStatus(forest).statusCode);
		assertEquals("Download", button.getText().toString());
	}
}
