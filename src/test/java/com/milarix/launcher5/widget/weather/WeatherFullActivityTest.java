/*
 * Drives the full weather page and the city search. A StoreStandIn is opened before each test and
 * closed after it. Choosing a hot city, or a city found by search, must save its id and lead to
 * that city's weather being fetched. waitFor polls until the asynchronous weather or search
 * results appear. The last test also checks, through WeatherManager's private listener map, that
 * the destroyed page stopped listening.
 */
package com.milarix.launcher5.widget.weather;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.weather.WeatherManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WeatherFullActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private StoreStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// freshProcess from WeatherWidgetTest is called after the StoreStandIn is made, at the
		// start of each test.
		standIn = new StoreStandIn();
		WeatherWidgetTest.freshProcess();
	}

	@After
	public void tearDown() {
		standIn.close();
	}

	@Test
	public void tappingAHotCityChoosesItAndFetchesItsWeather() throws Exception {
		WeatherFullActivity activity = Robolectric.buildActivity(WeatherFullActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// "Current location" first, then the hot cities of res/raw/citylist.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("Current location", grid.getAdapter().getItem(0));
		assertEquals("Shanghai", grid.getAdapter().getItem(2));

		// No item view is passed; position 2 and id 2 pick Shanghai.
		grid.performItemClick(null, 2, 2);
		// The chosen city is saved by its id right away, before any weather has arrived, and the
		// page finishes.
		assertEquals("101020100", WeatherService.getCurrentLocation(context));
		assertTrue(activity.isFinishing());
		// The weather comes back asynchronously, so it is polled for until it names Shanghai.
		waitFor(() -> "Shanghai".equals(WeatherService.getWeather(context).getCity().getCityName()));
		assertEquals("9", WeatherService.getWeather(context).getCurrentWeather().getTemperature());
		assertEquals("℃", WeatherService.getWeather(context).getCurrentWeather().getTemperatureUnit());
	}

	@Test
	public void theSearchBarFindsACityByNameAndReturnsIt() throws Exception {
		ActivityController<WeatherFullActivity> full = Robolectric.buildActivity(WeatherFullActivity.class).setup();
		full.get().findViewById(R.id.search).performClick();
		// The search button starts SearchCityActivity for a result; the captured intent both
		// builds that activity and later carries the result back.
		ShadowActivity.IntentForResult search = shadowOf(full.get()).getNextStartedActivityForResult();
		assertEquals(SearchCityActivity.class.getName(), search.intent.getComponent().getClassName());

		SearchCityActivity searchActivity = Robolectric.buildActivity(SearchCityActivity.class, search.intent).setup().get();
		((EditText) searchActivity.findViewById(R.id.search_edit)).setText("lond");
		final ListView list = (ListView) searchActivity.findViewById(R.id.listview);
		// Typing "lond" must narrow the list to one match.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("London(England, United Kingdom)", list.getAdapter().getItem(0));

		// Picking the match sets RESULT_OK and puts the city's id in the "cityId" extra.
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(searchActivity).getResultCode());
		Intent result = shadowOf(searchActivity).getResultIntent();
		assertEquals("2643743", result.getStringExtra("cityId"));

		// Back on the weather page, the chosen city's weather is fetched and shown.
		shadowOf(full.get()).receiveResult(search.intent, Activity.RESULT_OK, result);
		// The city name shows once the weather fetched for the returned id has arrived;
		// temperature and description are read after it.
		waitFor(() -> "London".equals(((TextView) full.get().findViewById(R.id.weather_local_des)).getText().toString()));
		assertEquals("6℃", ((TextView) full.get().findViewById(R.id.weather_temperature)).getText().toString());
		assertEquals("Fog", ((TextView) full.get().findViewById(R.id.weather_des)).getText().toString());

		// Closed, the page no longer follows the city's weather.
		full.pause().stop().destroy();
		// mUpdateListeners is private, so it is read by reflection; an empty map shows the page's
		// listener went away when it was destroyed.
		Field listeners = WeatherManager.class.getDeclaredField("mUpdateListeners");
		listeners.setAccessible(true);
		assertTrue(((Map<?, ?>) listeners.get(WeatherManager.getInstance(context))).isEmpty());
	}
}
