package com.milarix.launcher5.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.launcher5.CellLayout;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherAppWidgetInfo;
import com.android.launcher5.LauncherSettings.Favorites;
import com.android.launcher5.ShortcutAndWidgetContainer;
import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.info.EnvInfo;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.nq.storeserver.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

	/** One stand-in server for the process: the SDK's connection pools keep the first ports. */
	private static StoreServer sServer;

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		synchronized (WeatherWidgetTest.class) {
			if (sServer == null) {
				sServer = new StoreServer(0, 0, 0);
			}
		}
		EnvInfo.primaryPort = sServer.primaryPort;
		EnvInfo.secondaryPort = sServer.secondaryPort;
	}

	@After
	public void tearDown() {
		OLHotseatManager.disposeHotseatManager();
	}

	/** Runs the main looper until the condition holds, for up to 10 s of the other threads' work. */
	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 10000000000L;
		while (!condition.call()) {
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The last start asked for the service, as the system would start it. */
	static Intent startedService(Class<?> service) {
		Intent found = null;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service.getName().equals(intent.getComponent().getClassName())) {
				found = intent;
			}
		}
		assertNotNull(found);
		return found;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theFirstHomeScreenShowsTheWeatherWidgetWithTheChosenCitysWeather() throws Exception {
		DeviceApps.install(context.getPackageManager());
		WeatherService.saveCurrentLocation(context, "101010100");
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// The default workspace bound the widget on the first page, across the top row.
		ShortcutAndWidgetContainer page = ((CellLayout) launcher.getWorkspace().getPageAt(0)).getShortcutsAndWidgets();
		AppWidgetHostView widget = null;
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof AppWidgetHostView) {
				widget = (AppWidgetHostView) page.getChildAt(i);
			}
		}
		assertNotNull(widget);
		LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) widget.getTag();
		assertEquals(new ComponentName(context, WeatherWidgetProvider.class), info.providerName);
		Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null,
				Favorites.ITEM_TYPE + "=" + Favorites.ITEM_TYPE_APPWIDGET, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(info.appWidgetId, c.getInt(c.getColumnIndexOrThrow(Favorites.APPWIDGET_ID)));
		assertEquals(4, c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX)));
		c.close();

		// The widget's update started the weather service, which fetches the city's weather.
		Robolectric.buildService(WeatherService.class, startedService(WeatherService.class)).create().startCommand(0, 1);
		final View shown = widget;
		waitFor(() -> shown.findViewById(R.id.weather_temperature) != null
				&& "3℃".equals(text(shown, R.id.weather_temperature)));
		assertEquals("Sunny", text(shown, R.id.weather_des));
		assertEquals("Beijing", text(shown, R.id.weather_local_des));
	}
}
