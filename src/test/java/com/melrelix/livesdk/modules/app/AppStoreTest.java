package com.melrelix.livesdk.modules.app;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.points.PointsCenterActivity;
import com.melrelix.livesdk.modules.points.PointsPreference;
import com.melrelix.livesdk.utils.ResourceUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import net.obrivio.search.sdk.SearchClient;
import net.obrivio.stub.SearchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app store's screens against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

	private StoreStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = new StoreStandIn();
		// The store keeps APKs on the external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		standIn.close();
	}


	/** The texts of the shown text views under the view. */
	static List<String> texts(View view) {
		List<String> list = new ArrayList<String>();
		// An invisible view hides its whole subtree. Only each view's own visibility is checked on
		// the way down.
		if (view.getVisibility() != View.VISIBLE) {
			return list;
		}
		if (view instanceof TextView) {
			list.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return list;
	}

	/** The list of the charts' page (0 games, 1 apps). */
	static ListView rankList(Activity activity, int page) {
		ViewGroup pager = (ViewGroup) find(activity, "vp_list");
		View child = pager.getChildAt(page);
		// The pager builds its pages lazily: null until then, so callers wait for non-null.
		return child == null ? null : (ListView) child.findViewById(ResourceUtils.getId(activity, "lv_list"));
	}

	static View find(Activity activity, String name) {
		return activity.getWindow().getDecorView().findViewById(ResourceUtils.getId(activity, name));
	}

	@Test
	public void theStoreShowsItsTabsFromTheServerAndItsMenuOpensTheOtherStores() throws Exception {
		// The launcher's entry, column 0 (OLNQSDKLiveAdapter.COLUMN_TO_SHOW_APP_ONLINE).
		StoreNavigator.getInstance(RuntimeEnvironment.getApplication()).gotoStore(0);
		Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class, entry).setup().get();
		final View root = activity.getWindow().getDecorView();

		// Recommended: the banners and the column's apps in rows of three, kept in the cache.
		waitFor(() -> texts(root).contains("Calculator"));
		assertTrue(texts(root).containsAll(List.of("Notes", "Torch")));
		// The recommended column (8) caches 5 apps and 4 banners.
		assertEquals(5, AppManager.getInstance(activity).getAppListFromCache(8).size());
		assertEquals(4, AppManager.getInstance(activity).getBannerFromCache().size());

		// The fourth header banner opens the web page.
		find(activity, "banner_four").performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWebActivity.class.getName(), web.getComponent().getClassName());
		AppWebActivity page = Robolectric.buildActivity(AppWebActivity.class, web).setup().get();
		assertTrue(shadowOf((WebView) find(page, "wb_view")).getLastLoadedUrl().startsWith("https://"));

		// Charts: a page of 24 games, and the apps.
		find(activity, "tab_rank").performClick();
		waitFor(() -> rankList(activity, 0) != null && rankList(activity, 0).getCount() > 1);
		ListView games = rankList(activity, 0);
		assertEquals("Chess Online", ((App) games.getItemAtPosition(0)).getStrName());
		// The count is one row more than the 24 apps while more can load. That row is gone after a
		// short page.
		assertEquals(24 + 1, games.getCount());
		waitFor(() -> rankList(activity, 1) != null && rankList(activity, 1).getCount() == 4 + 1);

		// Categories, and one category's apps.
		find(activity, "tab_kind").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(root).containsAll(List.of("Tools", "Games", "Photography")));
		ListView kinds = (ListView) find(activity, "list");
		kinds.performItemClick(kinds.getChildAt(0), 0, 0);
		Intent category = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The first category row carries id "122", the key of its cache below.
		assertEquals("122", category.getStringExtra("id"));
		AppCategoryActivity tools = Robolectric.buildActivity(AppCategoryActivity.class, category).setup().get();
		waitFor(() -> texts(tools.getWindow().getDecorView()).containsAll(List.of("Tools", "Notes", "Calculator", "Torch")));
		// The category cache is keyed by column 10 and category 122.
		assertEquals(3, AppManager.getInstance(tools).getAppListFromCache(10, 122).size());

		// The menu opens the theme store.
		find(activity, "menu_layout").performClick();
		find(activity, "theme_layout").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreMainActivity.class.getName(), next.getComponent().getClassName());
		// Opening the theme store finishes this activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void headerBannersPastTheFourSlotsAreLeftOutAndTheRecommendedPageStillShows() throws Exception {
		List<Map<String, String>> banners = standIn.server.answers.rows("banners");
		int given = banners.size();
		// Adds banners at locations 3 and 4, copied from the first. The finally block trims them
		// off so later tests get the given rows.
		for (int location = 3; location < 5; location++) {
			Map<String, String> more = new HashMap<String, String>(banners.get(0));
			more.put("location", String.valueOf(location));
			banners.add(more);
		}
		try {
			StoreNavigator.getInstance(RuntimeEnvironment.getApplication()).gotoStore(0);
			Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			final AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class, entry).setup().get();
			final View root = activity.getWindow().getDecorView();
			waitFor(() -> texts(root).contains("Calculator"));
			assertTrue(find(activity, "banner_four").isShown());
		} finally {
			banners.subList(given, banners.size()).clear();
		}
	}

	@Test
	public void searchAsksTheSearchServiceAndABlankQueryIsRefused() throws Exception {
		// Port 0 takes any free port. SearchClient.endpoint is static, so it is restored in
		// finally.
		SearchServer search = SearchServer.start(0);
		String endpoint = SearchClient.endpoint;
		SearchClient.endpoint = search.endpoint();
		try {
			final AppSearchActivity activity = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
			// Lets the activity's delayed posts within 200 ms run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			EditText edit = (EditText) find(activity, "edit_tv");
			final View list = find(activity, "list");
			final View empty = find(activity, "empty_layout");

			// A query of only spaces counts as blank: the empty view shows and the list stays
			// gone.
			edit.setText("   ");
			find(activity, "search_btn").performClick();
			waitFor(() -> empty.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, list.getVisibility());

			edit.setText("chess");
			find(activity, "search_btn").performClick();
			waitFor(() -> list.getVisibility() == View.VISIBLE);
			List<String> shown = texts(list);
			assertTrue(shown.containsAll(List.of("Chess Master", "Chess Clock")));
			assertFalse(shown.contains("Checkers"));
			// Its stars are its score (4.6), in whole stars, not its 8400 reviews.
			assertEquals(4f, ((android.widget.RatingBar) find(activity, "rb_rate")).getRating(), 0f);

			// A found app is on Google Play: its row opens its page there.
			find(activity, "app_layout").performClick();
			Intent gp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, gp.getAction());
			assertEquals("market://details?id=org.example.chess", gp.getDataString());
		} finally {
			SearchClient.endpoint = endpoint;
			search.stop();
		}
	}

	@Test
	public void anAppsDetailByItsIdShowsTheAppAndItsDownloadInstallsIt() throws Exception {
		Intent intent = new Intent("com.melrelix.live.AppDetail");
		intent.putExtra("appId", "a1001");
		final Activity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
		final View root = detail.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("Write down and find your notes."));
		assertEquals("Notes", ((TextView) find(detail, "tv_name")).getText().toString());
		assertEquals(4.5f, ((RatingBar) find(detail, "rb_rate")).getRating(), 0.01f);
		assertEquals(2, ((ViewGroup) find(detail, "ll_preview")).getChildCount());
		final TextView button = (TextView) find(detail, "tv_download");
		waitFor(() -> "Download".contentEquals(button.getText()));

		find(detail, "detail_download").performClick();
		// When the download finishes the same button reads Install. A second click starts the
		// package install.
		waitFor(() -> "Install".contentEquals(button.getText()));
		find(detail, "detail_download").performClick();
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).exists());
	}

	@Test
	public void theMenusPointsEntryOpensThePointsCentreWithTheAccountsPointsAndThePaidThemes() throws Exception {
		// As the server's points switch (feature 110) leaves it.
		PointsPreference.getInstance().setBooleanValue("point_center_enable", true);
		// As on a phone: in touch mode a list selects no row, so the themes' list stays at its top.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		find(activity, "menu_layout").performClick();
		find(activity, "point_layout").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		PointsCenterActivity centre = Robolectric.buildActivity(PointsCenterActivity.class, next).setup().get();
		final View root = centre.getWindow().getDecorView();

		// The unpaid account has no points; the themes that cost points, three a row.
		waitFor(() -> texts(root).containsAll(List.of("My points: 0", "30 points", "20 points")));
	}

	@Test
	public void aCategoryShowsItsLoadingAndARetryAfterAFailureBringsItsApps() throws Exception {
		standIn.close();
		// The first ask finds the server down, the retry reaches it.
		standIn = new StoreStandIn(StoreStandIn.deadPort(), 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppCategoryActivity.class);
		intent.putExtra("id", "122");
		AppCategoryActivity tools = Robolectric.buildActivity(AppCategoryActivity.class, intent).setup().get();
		final View loading = find(tools, "nq_moveback");
		final View failed = find(tools, "ll_load_failed");
		waitFor(() -> failed.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, loading.getVisibility());

		// The retry flips the views at once, before the answer arrives.
		failed.performClick();
		assertEquals(View.GONE, failed.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		final ListView apps = (ListView) find(tools, "lv_list");
		// 3 + 1, like the charts: the apps and one extra row.
		waitFor(() -> apps.getCount() == 3 + 1);
		assertEquals(View.GONE, loading.getVisibility());
	}

	private static AppMainActivity openCharts() throws InterruptedException {
		AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		find(activity, "tab_rank").performClick();
		// Waiting for page 1 means both chart pages are built.
		waitFor(() -> rankList(activity, 1) != null);
		return activity;
	}

	@Test
	public void aChartLoadsItsNextPageAtItsEndUntilAShortPage() throws Exception {
		AppMainActivity activity = openCharts();
		final ListView games = rankList(activity, 0);
		waitFor(() -> games.getCount() == 24 + 1);
		// The list's scroll listener is read from ListView's private field. Calling it stands for
		// the user scrolling.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(games, "mOnScrollListener");

		// First visible 0 and a visible count equal to the total put the last row on screen: the
		// end of the list.
		scroll.onScroll(games, 0, games.getCount(), games.getCount());
		// The next page is asked for when scrolling settles at the end.
		scroll.onScrollStateChanged(games, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> games.getCount() == 27 + 1);
		assertEquals("Game 26", ((App) games.getItemAtPosition(26)).getStrName());

		// Three apps were fewer than a page: the end of the list, no more loading.
		scroll.onScroll(games, 0, games.getCount(), games.getCount());
		scroll.onScrollStateChanged(games, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 27 with no extra row: after a short page the list stops offering more.
		assertEquals(27, games.getCount());
	}

	@Test
	public void aCachedListStaysWhenTheServerFailsAndAListWithoutCacheShowsTheFailure() throws Exception {
		// This fills column 4's cache with 4 apps; the results themselves don't matter.
		AppManager.getInstance(RuntimeEnvironment.getApplication()).getAppList(4, 0, new AppListStoreListener() {
			@Override
			public void onGetAppListSucc(int column, int offset, List<App> apps) {
			}

			@Override
			public void onNoNetwork() {
			}

			@Override
			public void onErr() {
			}
		});
		waitFor(() -> AppManager.getInstance(RuntimeEnvironment.getApplication()).getAppListFromCache(4).size() == 4);
		// Time 0 expires column 4's cache, so the charts ask again and fail. The apps keep their
		// cached 4, while the games, with no cache in this test, show the failure.
		AppPreference.getInstance().setLastGetAppList("4", 0);
		standIn.close();
		standIn = new StoreStandIn(StoreStandIn.deadPort());

		AppMainActivity activity = openCharts();
		final ListView games = rankList(activity, 0);
		final View gamesFailed = ((View) games.getParent()).findViewById(ResourceUtils.getId(activity, "ll_load_failed"));
		waitFor(() -> gamesFailed.getVisibility() == View.VISIBLE);
		ListView apps = rankList(activity, 1);
		// The apps' 4 from cache plus the extra row.
		assertEquals(4 + 1, apps.getCount());
		assertEquals("Notes", ((App) apps.getItemAtPosition(0)).getStrName());
		assertEquals(View.VISIBLE, apps.getVisibility());
	}
}
