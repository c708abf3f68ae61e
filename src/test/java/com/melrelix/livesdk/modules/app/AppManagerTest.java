package com.melrelix.livesdk.modules.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.melrelix.livesdk.commons.net.StoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app store's lists: pages from the stand-in, and the cache they leave.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	private StoreStandIn standIn;
	private AppManager manager;
	/**
	 * Unbounded; results queue in the order the listener is called.
	 */
	private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();

	@Before
	public void setUp() throws Exception {
		standIn = new StoreStandIn();
		// The store keeps APKs on the external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		manager = AppManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		standIn.close();
	}

	private final AppListStoreListener listener = new AppListStoreListener() {
		@Override
		public void onGetAppListSucc(int column, int offset, List<App> apps) {
			results.add(new Object[] { column, offset, apps });
		}

		@Override
		public void onNoNetwork() {
			results.add(new Object[] { "no network" });
		}

		@Override
		public void onErr() {
			results.add(new Object[] { "error" });
		}
	};

	@SuppressWarnings("unchecked")
	private List<App> next() throws InterruptedException {
		// A timeout gives null, and "no network" or "error" results have one element. Either way
		// r[2] throws, so the test fails instead of going on.
		Object[] r = results.poll(10, TimeUnit.SECONDS);
		return (List<App>) r[2];
	}

	@Test
	public void aFirstPageReplacesTheCacheAndLaterPagesAddToIt() throws Exception {
		assertTrue(manager.isCacheExpired(3));
		assertTrue(manager.getAppListFromCache(3).isEmpty());

		manager.getAppList(3, 0, listener);
		List<App> first = next();
		assertEquals(24, first.size());
		assertEquals("Chess Online", first.get(0).getStrName());
		assertFalse(manager.isCacheExpired(3));

		// Offset 24 asks for the next page: 3 more apps, 27 cached, the last at index 26.
		manager.getAppList(3, 24, listener);
		assertEquals(3, next().size());
		List<App> cache = manager.getAppListFromCache(3);
		assertEquals(27, cache.size());
		assertEquals("Game 26", cache.get(26).getStrName());

		// Offset 0 again replaces the cache, back to 24. Column 4 is untouched.
		manager.getAppList(3, 0, listener);
		next();
		assertEquals(24, manager.getAppListFromCache(3).size());
		assertTrue(manager.getAppListFromCache(4).isEmpty());
	}

	@Test
	public void anAppIsDownloadingThenDownloadedWhileItsFileIsThereThenInstalled() throws Exception {
		manager.getAppList(4, 0, listener);
		App notes = next().get(0);
		assertEquals("a1001", notes.getStrId());
		assertEquals(0, manager.getStatus(notes).statusCode);

		Long id = manager.downloadApp(notes);
		AppManager.Status status = manager.getStatus(notes);
		assertEquals(id.longValue(), status.downloadId);
		// Either code is accepted, since the download may already have moved on by this check.
		assertTrue(status.statusCode == 1 || status.statusCode == 2);
		assertFalse(manager.isAppInstallByResId("a1001"));

		// Up to 500 rounds of 20 ms (10 s), idling the main looper each round.
		for (int i = 0; i < 500 && manager.getStatus(notes).statusCode != AppManager.STATUS_FINISHED; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		status = manager.getStatus(notes);
		assertEquals(AppManager.STATUS_FINISHED, status.statusCode);
		assertEquals(status.totalBytes, status.downloadedBytes);
		// Once the file is deleted the status drops back to 0, so "finished" holds only while the
		// file exists.
		assertTrue(new File(notes.getStrAppPath()).delete());
		assertEquals(0, manager.getStatus(notes).statusCode);

		PackageInfo info = new PackageInfo();
		info.packageName = notes.getStrPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// An installed package reads as installed even with its file gone.
		assertEquals(AppManager.STATUS_INSTALLED, manager.getStatus(notes).statusCode);
		assertTrue(manager.isAppInstallByResId("a1001"));
	}
}
