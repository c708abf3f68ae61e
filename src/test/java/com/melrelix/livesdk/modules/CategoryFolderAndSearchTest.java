package com.melrelix.livesdk.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.melrelix.livesdk.commons.concurrent.QuietPool;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderPreference;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.categoryfolder.GetRecommendAppTag;
import com.melrelix.livesdk.modules.categoryfolder.RecommendAppsListener;
import com.melrelix.livesdk.modules.categoryfolder.model.RecommendApp;
import com.melrelix.livesdk.modules.categoryfolder.network.CategoryFolderFactory;
import com.melrelix.livesdk.modules.search.network.HotwordListSearchProtocol;
import com.melrelix.livesdk.modules.search.network.SearchService;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.nqsdk.OLNQSDKUpdateObserverAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The category folders' recommended apps, the search box's hot words and the refresh of the
 * app-stub folders, against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFolderAndSearchTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	private StoreStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = new StoreStandIn();
	}

	@After
	public void tearDown() {
		standIn.close();
	}

	private Object next() throws InterruptedException {
		// Gives null after ten seconds with no result, which the asserts then report.
		return results.poll(10, TimeUnit.SECONDS);
	}

	@SuppressWarnings("unchecked")
	private List<String> recommend(boolean reset) throws InterruptedException {
		GetRecommendAppTag tag = new GetRecommendAppTag();
		// Two categories, 122 and 117; each name comes back as "category name".
		tag.category = Arrays.asList(122, 117);
		tag.size = 2;
		tag.reset = reset;
		tag.listener = new RecommendAppsListener() {
			@Override
			public void onSuccess(List<RecommendApp> apps) {
				List<String> names = new ArrayList<String>();
				for (RecommendApp a : apps) {
					names.add(a.getCategory() + " " + a.getApp().getStrName());
				}
				results.add(names);
			}

			@Override
			public void onErr() {
				results.add("error");
			}
		};
		CategoryFolderFactory.getService().getRecommendAppsByCategory(tag);
		// The cast fails if onErr ran, since it adds a string.
		return (List<String>) next();
	}

	@Test
	public void categoryFoldersGetTheirRecommendedAppsABatchAtATime() throws Exception {
		// reset true always starts again from the first batch.
		assertEquals(Arrays.asList("122 Notes", "122 Calculator", "117 Photo Frame"), recommend(true));
		// The next batch, then, past the last one, the first again.
		assertEquals(Arrays.asList("122 Torch"), recommend(false));
		assertEquals(Arrays.asList("122 Notes", "122 Calculator", "117 Photo Frame"), recommend(false));
		assertEquals(Arrays.asList("122 Torch"), recommend(false));
		assertEquals(Arrays.asList("122 Notes", "122 Calculator", "117 Photo Frame"), recommend(true));
	}

	@Test
	public void theSearchBoxsHotWordsComeFromTheServer() throws Exception {
		new SearchService().getSearchHotWordList("box");

		HotwordListSearchProtocol.HotwordListSuccEvent event = standIn.next(HotwordListSearchProtocol.HotwordListSuccEvent.class);
		assertEquals("box", event.getTag());
		assertEquals(Arrays.asList("weather", "calculator", "chess", "notes"), event.hotWords);
	}

	@Test
	public void dashFoldersAreFetchedAgainOnlyWhenSwitchedOnAndDue() throws Exception {
		// Folder changes go on the results queue as "add" or "update" followed by the name.
		OLNQSDKLiveAdapter.registerOnUpdateListener(app, new OLNQSDKUpdateObserverAdapter() {
			@Override
			public void onAppStubFolderAdd(AppStubFolder folder) {
				results.add("add " + folder.getName());
			}

			@Override
			public void onAppStubFolderUpdate(AppStubFolder folder) {
				results.add("update " + folder.getName());
			}
		});
		OLNQSDKLiveAdapter.getAppStubFolderList(app);
		// The first fetch reports both folders as new.
		assertEquals("add Tools", next());
		assertEquals("add Fun", next());
		AppStubFolderPreference preference = AppStubFolderPreference.getInstance();
		long fetched = preference.getLongValue(AppStubFolderPreference.KEY_LAST_GET_STUB_FOLDER_TIME);
		// 8 days in ms is 691,200,000; half of it is 4 days.
		long eightDays = 8 * 24 * 60 * 60 * 1000L;

		// The client switches the folders off: kept folders are not fetched again.
		preference.setLongValue(AppStubFolderPreference.KEY_LAST_GET_STUB_FOLDER_TIME, fetched - eightDays);
		OLNQSDKLiveAdapter.getAppStubFolderList(app);
		// Switched on, on mobile data: not within a week of the last fetch, then after it.
		ModuleRegistry.getInstance().getModule("AppStubFolder").setEnabled(true);
		preference.setLongValue(AppStubFolderPreference.KEY_LAST_GET_STUB_FOLDER_TIME, fetched - eightDays / 2);
		OLNQSDKLiveAdapter.getAppStubFolderList(app);
		// Any fetch that had started is done by now, so an empty queue means none was made.
		QuietPool.await();
		assertNull(results.poll());

		preference.setLongValue(AppStubFolderPreference.KEY_LAST_GET_STUB_FOLDER_TIME, fetched - eightDays);
		// Due now: both folders come back and are reported as updates, not adds.
		assertEquals(2, OLNQSDKLiveAdapter.getAppStubFolderList(app).size());
		assertEquals("update Tools", next());
		assertEquals("update Fun", next());
	}
}
