package com.melrelix.livesdk.modules.theme;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherAppState;
import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.points.PointAppDialog;
import com.melrelix.livesdk.modules.points.PointsPreference;
import com.melrelix.livesdk.utils.ClickUtils;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.theme.resources.OLResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
	/**
	 * A new one for each test, closed in tearDown.
	 */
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
		// Reset only when the monitor belongs to an earlier test's application.
		if (f.get(null) != null && seen.get(f.get(null)) != app) {
			f.set(null, null);
		}
		PackageEventMonitor.getInstance(app);
	}

	@After
	public void tearDown() throws Exception {
		standIn.close();
		// The launcher's theme engine is one per process; each test's application starts a new one.
		Field instance = OLResourceManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The hotseat manager is disposed for the same reason, so the next launcher makes a new
		// one.
		OLHotseatManager.disposeHotseatManager();
	}


	private View find(Activity a, String name) {
		// Ids are looked up by name in this app's resources.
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
		// A paid theme's points label (shown while the points centre is on) keeps to a corner of its row.
		View flag = find(store, "pointFlag");
		assertTrue(flag.getWidth() < list.getWidth() / 4 && flag.getHeight() < list.getChildAt(0).getHeight() / 4);

		// A tap right after the start (or the last test's tap) counts as a double tap.
		Field last = ClickUtils.class.getDeclaredField("sLastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		// With the last click time zeroed and the clock 5 s on, the tap counts as a single tap.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		row.findViewById(app.getResources().getIdentifier("iv_bg", "id", app.getPackageName())).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
	}

	/**
	 * Native graphics give the icon bitmap real pixel colours for the check at the end.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aThemeIsBrowsedDownloadedAndAppliedToTheHomeScreen() throws Exception {
		// The launcher is built first so its theme engine exists to take the applied file.
		Robolectric.buildActivity(Launcher.class).setup();
		ThemeDetailActivity detail = openTheme(0, "Ocean");
		final TextView button = (TextView) find(detail, "tv_download");
		assertEquals("Ocean", ((TextView) find(detail, "tv_title")).getText().toString());
		waitFor(() -> "Download".equals(button.getText().toString()));

		find(detail, "rl_footer").performClick();
		// After the download, the same footer applies the theme.
		waitFor(() -> "Apply".equals(button.getText().toString()));
		find(detail, "rl_footer").performClick();
		// Idling lets the apply reach the store and the launcher before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("t2001", StoreNavigator.getInstance(app).getCurrentThemeId());
		// The home screen's theme engine took the file: the phone's icon is the theme's blue one.
		Theme ocean = (Theme) detail.getIntent().getSerializableExtra("theme");
		assertEquals(ocean.getStrThemePath(), OLResourceManager.getInstance().getCurrentTheme().themeZipFilePath);
		Bitmap icon = LauncherAppState.getInstance().getIconCache().getIcon(new Intent().setComponent(
				new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity")));
		// The centre pixel is sampled, away from the icon's edges.
		assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
	}

	@Test
	public void aPaidThemeAsksForPointsTheUnpaidAccountHasNone() throws Exception {
		// With the points centre on, a paid theme asks for points before downloading.
		PointsPreference.getInstance().setBooleanValue("point_center_enable", true);
		ThemeDetailActivity detail = openTheme(1, "Forest");
		final TextView button = (TextView) find(detail, "tv_download");
		waitFor(() -> "Download".equals(button.getText().toString()));

		find(detail, "rl_footer").performClick();
		// The points dialog is shown instead of a download starting.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PointAppDialog);

		Theme forest = (Theme) detail.getIntent().getSerializableExtra("theme");
		// Nothing was downloaded: the status is still 0 and the label still reads Download.
		assertEquals(0, ThemeManager.getInstance(app).getStatus(forest).statusCode);
		assertEquals("Download", button.getText().toString());
	}
}
