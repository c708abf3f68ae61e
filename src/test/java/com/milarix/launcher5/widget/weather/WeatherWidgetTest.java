/*
 * Robolectric tests follow the weather widget through the launcher: the default workspace binding
 * it on the first page, the widget's update starting WeatherService and drawing the fetched
 * weather, minute ticks redrawing from the cache, a tap opening the full weather page, widgets
 * added through the picker with and without a configuration screen, and the period check fetching
 * again. Every test begins with freshProcess, which clears static singletons by reflection so
 * cities and weather from an earlier test in the same JVM don't carry over. startedService,
 * waitFor, waitForRequests and widgetIds read results back from Robolectric's shadows, the SDK's
 * thread pool and the workspace pages.
 */
package com.milarix.launcher5.widget.weather;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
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
import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.weather.WeatherManager;
import com.melrelix.livesdk.commons.service.BackgroundService;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

	private StoreStandIn standIn;

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		standIn = new StoreStandIn();
		// Static fields outlive a single test in the same JVM, so they are cleared before each one
		// rather than relying on test order.
		freshProcess();
	}

	@After
	public void tearDown() {
		standIn.close();
		OLHotseatManager.disposeHotseatManager();
	}

	/** Drops what a process keeps in memory: the followed cities and the weather cache. */
	static void freshProcess() throws Exception {
		// getDeclaredField throws if the field is renamed, so a rename fails every test at setup
		// instead of silently keeping old state.
		Field manager = WeatherManager.class.getDeclaredField("sInstance");
		manager.setAccessible(true);
		if (manager.get(null) != null) {
			// The old instance is unregistered before the field is nulled, so the bus no longer
			// holds and calls an instance the tests have dropped.
			EventBus.getInstance().unregister(manager.get(null));
			manager.set(null, null);
		}
		Field weather = WeatherService.class.getDeclaredField("sWeather");
		weather.setAccessible(true);
		// Nulling the service's static weather means the next read starts with nothing cached.
		weather.set(null, null);
	}

	/** The last start asked for the service, as the system would start it. */
	static Intent startedService(Class<?> service) {
		Intent found = null;
		Intent intent;
		// getNextStartedService pops one intent per call, so the loop drains the whole queue and
		// keeps the last match; starts of other services are consumed along the way.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service.getName().equals(intent.getComponent().getClassName())) {
				found = intent;
			}
		}
		// Fails the test when no start for the given service was recorded.
		assertNotNull(found);
		return found;
	}

	private static String text(View root, int id) {
		// Throws ClassCastException if id names a view that is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theFirstHomeScreenShowsTheWeatherWidgetWithTheChosenCitysWeather() throws Exception {
		DeviceApps.install(context.getPackageManager());
		// The location is saved before the launcher exists, so the service's first fetch targets
		// this city.
		WeatherService.saveCurrentLocation(context, "101010100");
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Runs the work the launcher posted to the main looper, so the pages are bound before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		// The default workspace bound the widget on the first page, across the top row.
		ShortcutAndWidgetContainer page = ((CellLayout) launcher.getWorkspace().getPageAt(0)).getShortcutsAndWidgets();
		AppWidgetHostView widget = null;
		// Keeps the last AppWidgetHostView found on page 0; other children such as shortcuts are
		// skipped.
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof AppWidgetHostView) {
				widget = (AppWidgetHostView) page.getChildAt(i);
			}
		}
		assertNotNull(widget);
		LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) widget.getTag();
		assertEquals(new ComponentName(context, WeatherWidgetProvider.class), info.providerName);
		// The stored favorites row must match the bound view's widget id and span 4 cells;
		// moveToFirst checks only the first widget row.
		Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null,
				Favorites.ITEM_TYPE + "=" + Favorites.ITEM_TYPE_APPWIDGET, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(info.appWidgetId, c.getInt(c.getColumnIndexOrThrow(Favorites.APPWIDGET_ID)));
		assertEquals(4, c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX)));
		c.close();

		// The widget's update started the weather service, which fetches the city's weather.
		Robolectric.buildService(WeatherService.class, startedService(WeatherService.class)).create().startCommand(0, 1);
		// widget is reassigned in the loop and so is not effectively final; this copy lets the
		// lambda capture it.
		final View shown = widget;
		// Polls until the fetched weather reaches the view; the null check covers the time before
		// the widget's layout holds that view.
		waitFor(() -> shown.findViewById(R.id.weather_temperature) != null
				&& "3℃".equals(text(shown, R.id.weather_temperature)));
		assertEquals("Sunny", text(shown, R.id.weather_des));
		assertEquals("Beijing", text(shown, R.id.weather_local_des));

		// Each minute's tick redraws the widget (clock and all) from the service's cache.
		WeatherService.getWeather(context).getCurrentWeather().setTemperature("4");
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4℃", text(widget, R.id.weather_temperature));

		// Tapping the weather opens the full weather page.
		widget.findViewById(R.id.weather_locate).performClick();
		// The click's start is read from the application's shadow, not the launcher's.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WeatherFullActivity.class.getName(), opened.getComponent().getClassName());
	}

	/** Waits until the SDK's request threads have done more than done tasks and are idle. */
	static void waitForRequests(final long done) throws Exception {
		// The cast assumes the SDK's executor is a ThreadPoolExecutor.
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.getExecutor();
		// With done = 5, this waits until at least 6 tasks have completed, none is running and the
		// queue is empty, so the request started after the snapshot has finished.
		waitFor(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	@Test
	public void aWidgetPickedToAddIsBoundShownAndKept() throws Exception {
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = controller.get();
		// The menu's add-widget entry.
		shadowOf(launcher).clickMenuItem(OLR.Constants.ol_menu_add_widget);
		ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
		// -1 is returned when the pick intent carries no widget id.
		int appWidgetId = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

		// The system's picker binds the id to the chosen provider and hands it back.
		AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(appWidgetId,
				new ComponentName(context, WeatherWidgetProvider.class));
		// Delivers the picker's answer to the launcher as the result of the pick request.
		shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		// Two widgets: the weather widget from the default workspace plus the one just picked.
		assertEquals(2, widgetIds(launcher).size());
		assertTrue(widgetIds(launcher).contains(appWidgetId));
		// The launcher is destroyed and a new one built, so finding the id again shows it was
		// reloaded from storage, not kept in memory.
		controller.pause().stop().destroy();

		Launcher restarted = Robolectric.buildActivity(Launcher.class).setup().get();
		assertTrue(widgetIds(restarted).contains(appWidgetId));
	}

	@Test
	public void aPickedWidgetWithAConfigurationScreenIsPlacedOnceThatScreenIsDone() throws Exception {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.pickAppWidget();
		ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
		int appWidgetId = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		// The system's picker binds the id to a provider that declares a configuration screen.
		AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(appWidgetId,
				new ComponentName(context, WeatherWidgetProvider.class));
		AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
		// The configure component is set after binding, so the launcher sees a provider with a
		// configuration screen.
		info.configure = new ComponentName("com.example.clock", "com.example.clock.Setup");
		shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));

		ShadowActivity.IntentForResult configure = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.intent.getAction());
		assertEquals(info.configure, configure.intent.getComponent());
		assertEquals(appWidgetId, configure.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Until the configuration screen returns, the widget is not yet on any page.
		assertFalse(widgetIds(launcher).contains(appWidgetId));
		shadowOf(launcher).receiveResult(configure.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		assertTrue(widgetIds(launcher).contains(appWidgetId));
	}

	/** The ids of the widgets on the pages. */
	private static List<Integer> widgetIds(Launcher launcher) {
		List<Integer> ids = new ArrayList<Integer>();
		// Every workspace page is scanned, not only the first.
		for (int i = 0; i < launcher.getWorkspace().getPageCount(); i++) {
			ShortcutAndWidgetContainer page = ((CellLayout) launcher.getWorkspace().getPageAt(i)).getShortcutsAndWidgets();
			for (int j = 0; j < page.getChildCount(); j++) {
				if (page.getChildAt(j) instanceof AppWidgetHostView) {
					ids.add(((AppWidgetHostView) page.getChildAt(j)).getAppWidgetId());
				}
			}
		}
		return ids;
	}

	@Test
	public void thePeriodCheckFetchesTheChosenCityAgainAndAFailedFetchKeepsTheLastWeather() throws Exception {
		WeatherService.saveCurrentLocation(context, "2643743");
		ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
		// The city object can be null before the first fetch ends, hence the null check before
		// reading its name.
		waitFor(() -> WeatherService.getWeather(context).getCity() != null
				&& "London".equals(WeatherService.getWeather(context).getCity().getCityName()));

		// Another city chosen on the weather page, which saves it and tells the service; a stale
		// weather is replaced by that city's at the SDK's next period check.
		WeatherService.saveCurrentLocation(context, "101020100");
		context.sendBroadcast(new Intent(WeatherService.ACTION_WEATHER_CHANGED));
		// Runs the broadcast's delivery on the main looper before the cached weather is edited.
		shadowOf(Looper.getMainLooper()).idle();
		// A temperature the fetch won't return, so seeing "9" afterwards proves a new fetch
		// replaced it.
		WeatherService.getWeather(context).getCurrentWeather().setTemperature("-40");
		Robolectric.buildService(BackgroundService.class,
				new Intent("com.melrelix.live.BackgroundService.selfPeriodCheck")).create().startCommand(0, 1);
		waitFor(() -> "9".equals(WeatherService.getWeather(context).getCurrentWeather().getTemperature()));
		// The first service is destroyed before a new one is built for the next step.
		service.destroy();

		// A city the service has no weather for: the last weather stays.
		WeatherService.saveCurrentLocation(context, "999");
		// The completed-task count is taken before the start, so waitForRequests waits for this
		// start's requests only.
		long done = ((ThreadPoolExecutor) ThreadPool.getExecutor()).getCompletedTaskCount();
		Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
		waitForRequests(done);
		// The city and temperature from the earlier successful fetch are still cached after the
		// fetch for the new location.
		assertEquals("Shanghai", WeatherService.getWeather(context).getCity().getCityName());
		assertEquals("9", WeatherService.getWeather(context).getCurrentWeather().getTemperature());
	}
}
