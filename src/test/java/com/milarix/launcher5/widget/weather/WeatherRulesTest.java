package com.milarix.launcher5.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.launcher5.mi.changhong.R;
import com.melrelix.livesdk.modules.weather.model.DailyForecasts;
import com.melrelix.livesdk.modules.weather.model.Weather;
import com.nq.interfaces.weather.TCity;
import com.nq.interfaces.weather.TCurrentWeather;
import com.nq.interfaces.weather.TDailyForecasts;
import com.nq.interfaces.weather.TWeather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds an answer as the weather SDK returns it. Day i gets icon i + 1, high 20 + i and low
	 * 10 + i, so the last of the five days (i = 4) has icon 5, high 24 and low 14. The date's day
	 * is "1" followed by i, which holds only while i stays below 10.
	 */
	private static TWeather answer(String unit) {
		TWeather t = new TWeather();
		t.city = new TCity();
		t.city.cityId = "101010100";
		t.city.cityName = "Beijing";
		t.currentWeather = new TCurrentWeather();
		t.currentWeather.weatherIcon = 12;
		t.currentWeather.weatherText = "Showers";
		t.currentWeather.temperature = "18";
		t.currentWeather.temperatureUnit = unit;
		t.dailyForecasts = new ArrayList<TDailyForecasts>();
		for (int i = 0; i < 5; i++) {
			TDailyForecasts f = new TDailyForecasts();
			f.date = "2026-03-1" + i;
			f.dayWeatherIcon = i + 1;
			f.maxTemp = String.valueOf(20 + i);
			f.minTemp = String.valueOf(10 + i);
			f.tempUnit = unit;
			t.dailyForecasts.add(f);
		}
		return t;
	}

	@Test
	public void unitLettersBecomeDegreeSignsAndForecastDatesParse() {
		// Only the letters C and F become degree signs. Any other unit, such as K, is passed
		// through as sent.
		assertEquals("℃", new Weather(answer("C")).getCurrentWeather().getTemperatureUnit());
		assertEquals("℉", new Weather(answer("F")).getDailyForecasts().get(0).getTempUnit());
		assertEquals("K", new Weather(answer("K")).getCurrentWeather().getTemperatureUnit());

		Calendar date = new Weather(answer("C")).getDailyForecasts().get(2).getDate();
		assertEquals("2026-03-12", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime()));
		// A date not in year-month-day form leaves getDate null instead of throwing.
		DailyForecasts bad = new DailyForecasts();
		bad.setDate("12/03/2026");
		assertNull(bad.getDate());
	}

	/** The clock part of the widget, applied as the host applies it. */
	private View clock() {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_layout);
		WeatherWidgetProvider.onRefreshClockPart(context, views);
		return views.apply(context, new FrameLayout(context));
	}

	private static int digit(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theClockShowsEachDigitAsItsImageAndTheDateInTheLanguagesPattern() {
		// The 24-hour setting leaves the AM/PM label empty and makes the hour read as HH.
		Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
		View clock = clock();
		assertEquals("", ((TextView) clock.findViewById(R.id.hour_system)).getText().toString());
		String hhmm = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
		int[] ids = { R.id.weather_hour_ten, R.id.weather_hour_bits, R.id.weather_minute_ten, R.id.weather_minute_bits };
		// These are the positions of the four digits in "HH:mm". Index 2 is the colon.
		int[] at = { 0, 1, 3, 4 };
		for (int i = 0; i < 4; i++) {
			// Each digit is an image looked up by name, so the digit 7 expects the drawable
			// time_7_image.
			int expected = context.getResources().getIdentifier("time_" + hhmm.charAt(at[i]) + "_image", "drawable",
					context.getPackageName());
			assertEquals(expected, digit(clock, ids[i]));
		}
		// Outside Chinese the date is month and day joined by a hyphen, in the default locale's
		// digits.
		assertEquals(new SimpleDateFormat("MM-dd").format(new Date()),
				((TextView) clock.findViewById(R.id.weather_date)).getText().toString());
	}

	@Test
	@Config(qualifiers = "zh")
	public void inChineseTheDateHasMonthAndDaySigns() {
		assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()),
				((TextView) clock().findViewById(R.id.weather_date)).getText().toString());
	}

	@Test
	public void savedWeatherComesBackInANewProcess() throws Exception {
		WeatherService.saveWeather(context, new Weather(answer("C")));
		// With the in-memory cache dropped, getWeather has to read back what saveWeather stored.
		WeatherWidgetTest.freshProcess();

		Weather back = WeatherService.getWeather(context);
		assertEquals("Beijing", back.getCity().getCityName());
		assertEquals("101010100", back.getCity().getCityId());
		assertEquals("Showers", back.getCurrentWeather().getWeatherText());
		assertEquals("18", back.getCurrentWeather().getTemperature());
		assertEquals("℃", back.getCurrentWeather().getTemperatureUnit());
		assertEquals(12, back.getCurrentWeather().getWeatherIcon());
		assertEquals(5, back.getDailyForecasts().size());
		DailyForecasts day = back.getDailyForecasts().get(4);
		assertEquals("24", day.getMaxTemp());
		assertEquals("14", day.getMinTemp());
		assertEquals(5, day.getDay().getWeatherIcon());
		assertEquals("2026-03-14", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getDate().getTime()));
	}
}
