package com.melrelix.livesdk.modules.points;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.points.model.ConsumePointsResp;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.table.ThemeCacheTable;
import com.melrelix.livesdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PointsManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void anUnpaidAccountCannotSpendPointsOnAPaidThemeAPaidOneIsFlagged() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		try {
			// With capacity 1, add throws if a second answer arrives while the first is still
			// unread.
			final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
			PointsManager.getInstance(app).consumePoints("t2001", new ConsumePointsListener() {
				@Override
				public void onComsumeSucc(ConsumePointsResp resp) {
					answers.add(resp);
				}

				@Override
				public void onErr() {
					answers.add("error");
				}
			});
			// 0 spent now, 1 paid before, anything else: not enough points.
			assertEquals(2, ((ConsumePointsResp) answers.poll(10, TimeUnit.SECONDS)).respCode);
		} finally {
			standIn.close();
		}

		// The theme is stored with pointsflag 2; flagging its consumption must turn that into 1.
		Theme paid = new Theme();
		paid.setStrId("t2001");
		paid.setPointsflag(2);
		app.getContentResolver().insert(ThemeCacheTable.THEME_CACHE_URI, ThemeManager.getInstance(app).themeToContentValues(0, paid));
		PointsManager.getInstance(app).flagPointThemeConsume("t2001");
		// The check reads only the first cache row, so it relies on this theme being the only row.
		try (Cursor c = app.getContentResolver().query(ThemeCacheTable.THEME_CACHE_URI, new String[] { "pointsflag" }, null, null, null)) {
			c.moveToFirst();
			assertEquals(1, c.getInt(0));
		}
	}

	@Test
	public void pointsAboutToExpireAreNotifiedOnlyBeforeTheirTime() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PointsPreference.getInstance().setIntValue("expire_points", 15);
		// The expiry time is one second in the past, so no notification is shown.
		PointsPreference.getInstance().setLongValue("expire_time", System.currentTimeMillis() - 1000);
		PointsManager.getInstance(app).checkShowExPointNoti();
		assertEquals(0, shadowOf(nm).size());

		// One day ahead (86,400,000 ms) gives one notification, whose text carries the stored 15
		// points.
		PointsPreference.getInstance().setLongValue("expire_time", System.currentTimeMillis() + 86400000L);
		PointsManager.getInstance(app).checkShowExPointNoti();
		assertEquals(1, shadowOf(nm).size());
		assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().startsWith("15 points expire on"));
	}

	private static View find(Activity activity, String name) {
		return activity.findViewById(ResourceUtils.getId(activity, name));
	}

	@Test
	public void theAppListShowsItsLoadingAndARetryAfterAFailureBringsTheApps() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		try {
			PointsCenterActivity centre = Robolectric.buildActivity(PointsCenterActivity.class).setup().get();
			find(centre, "btn_app_list").performClick();
			Intent next = shadowOf(centre).getNextStartedActivity();
			// Closed here so the list screen only talks to the one made below.
			standIn.close();
			// The first ask finds the server down, the retry reaches it.
			standIn = new StoreStandIn(StoreStandIn.deadPort(), 0);
			PointAppListActivity list = Robolectric.buildActivity(PointAppListActivity.class, next).setup().get();
			final View loading = find(list, "nq_moveback");
			final View failed = find(list, "ll_load_failed");
			waitFor(() -> failed.getVisibility() == View.VISIBLE);
			// The loading view hides once the failure view shows.
			assertEquals(View.GONE, loading.getVisibility());

			// Tapping the failure view retries: the failure view hides and loading shows until the
			// apps arrive.
			failed.performClick();
			assertEquals(View.GONE, failed.getVisibility());
			assertEquals(View.VISIBLE, loading.getVisibility());
			final ListView apps = (ListView) find(list, "lv_list");
			// ListView.getCount includes header and footer views: three apps plus one.
			waitFor(() -> apps.getCount() == 3 + 1);
			assertEquals(View.GONE, loading.getVisibility());
			assertEquals(View.VISIBLE, apps.getVisibility());
		} finally {
			standIn.close();
		}
	}

	@Test
	public void thePaidThemesLoadTheirNextPageAtTheEndOfTheList() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		try {
			PointsCenterActivity centre = Robolectric.buildActivity(PointsCenterActivity.class).setup().get();
			final ListView rows = (ListView) find(centre, "lv_list");
			// A page of 30 themes, three a row.
			waitFor(() -> rows.getCount() == 10 + 1);
			// The listener is private in AbsListView, so it is fetched by reflection to drive the
			// scroll without layout.
			AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(rows, "mOnScrollListener");
			// First visible 0 with every row visible is the end of the list.
			scroll.onScroll(rows, 0, rows.getCount(), rows.getCount());
			// Going idle at the end is what must bring the next page.
			scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

			// The 31st theme, and none twice.
			waitFor(() -> rows.getCount() > 10 + 1);
			// Rows hold three themes each; empty slots are null and are skipped below.
			List<Theme[]> themes = ReflectionHelpers.callInstanceMethod(((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter(), "getThemeList");
			Set<String> ids = new HashSet<String>();
			for (Theme[] row : themes) {
				for (Theme theme : row) {
					if (theme != null) {
						ids.add(theme.getStrId());
					}
				}
			}
			// 31 themes at three a row make 10 full rows and one row of a single theme, 11 in all.
			assertEquals(11, themes.size());
			// The set counts a theme on both pages once, so 31 means none was repeated.
			assertEquals(31, ids.size());
		} finally {
			standIn.close();
		}
	}
}
