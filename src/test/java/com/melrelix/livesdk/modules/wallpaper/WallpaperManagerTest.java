package com.melrelix.livesdk.modules.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;

import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperLocalTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallpaperManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Group name and size joined, e.g. "Sea2" for the group Sea holding two wallpapers.
	 */
	private static List<String> names(List<WallpaperGroup> groups) {
		List<String> names = new ArrayList<String>();
		for (WallpaperGroup g : groups) {
			names.add(g.getGroupName() + g.getList().size());
		}
		return names;
	}

	private List<WallpaperGroup> fetch(long offset, int groups, boolean more) throws Exception {
		// Capacity one: a single answer is expected, and a second add would throw
		// IllegalStateException.
		final BlockingQueue<List<WallpaperGroup>> answers = new ArrayBlockingQueue<List<WallpaperGroup>>(1);
		WallpaperManager.getInstance(app).getWallpaperGroup(offset, groups, more, new WallpaperGroupListener() {
			@Override
			public void getGroupSucc(List<WallpaperGroup> list) {
				answers.add(list);
			}

			@Override
			public void onNoNetwork() {
			}

			@Override
			public void onErr() {
			}
		});
		// Null after 10 s if getGroupSucc never ran; onNoNetwork and onErr leave the queue empty.
		return answers.poll(10, TimeUnit.SECONDS);
	}

	/** A page ends at the last wallpaper's time, the next starts before it; more adds to the cache. */
	@Test
	public void groupsArePagedByTheLastWallpapersTimeAndCached() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		try {
			WallpaperManager manager = WallpaperManager.getInstance(app);
			// Before any fetch the cache counts as expired.
			assertTrue(manager.isCacheExpired(0));
			List<WallpaperGroup> first = fetch(0, 1, false);
			assertEquals(List.of("Sea2"), names(first));
			// The page's last wallpaper; its update time is the offset of the next page.
			Wallpaper last = first.get(0).getList().get(1);
			assertEquals("w3002", last.getStrId());
			assertFalse(manager.isCacheExpired(0));

			assertEquals(List.of("Hills2"), names(fetch(last.getLongUpdateTime(), 1, true)));
			List<WallpaperGroup> cached = manager.getWallpaperGroupFromCache();
			assertEquals(List.of("Sea2", "Hills2"), names(cached));
			assertTrue(cached.get(1).getList().get(0).getStrWallpaperUrl().endsWith("/wallpaper_green.png"));
			assertEquals("Hills 1", manager.getWallpaperDetailFromCache("w3003").getStrName());

			// Without more, the answer replaces the cache rather than adding to it: three groups,
			// not five.
			assertEquals(List.of("Sea2", "Hills2", "Dunes1"), names(fetch(0, 5, false)));
			assertEquals(3, manager.getWallpaperGroupFromCache().size());
		} finally {
			standIn.close();
		}
	}

	/** A wallpaper row in the local table, its download finished and its picture present or not. */
	private Wallpaper localWallpaper(String id, boolean withFile) throws Exception {
		Wallpaper wallpaper = new Wallpaper();
		wallpaper.setStrId(id);
		wallpaper.setStrName(id);
		// The row keeps this path even when no file is copied, so it can point at a missing
		// picture.
		File file = new File(tmp.getRoot(), id + ".png");
		if (withFile) {
			Files.copy(new File("stubs/data/store/files/wallpaper_blue.png").toPath(), file.toPath());
		}
		wallpaper.setStrWallpaperPath(file.getPath());
		app.getContentResolver().insert(WallpaperLocalTable.LOCAL_WALLPAPER_URI,
				WallpaperManager.getInstance(app).wallpaperToContentValues(0, wallpaper));
		ContentValues download = new ContentValues();
		download.put("resId", id);
		// The download counts as finished only when the picture was copied.
		download.put("is_finish", withFile ? 1 : 0);
		app.getContentResolver().insert(DownloadTable.DOWNLOAD_URI, download);
		return wallpaper;
	}

	/**
	 * Only wallpapers handed to the listener before getLocalWallpapers returns are in the list.
	 */
	private List<String> localIds() {
		final List<String> ids = new ArrayList<String>();
		WallpaperManager.getInstance(app).getLocalWallpapers(new WallpaperListListener() {
			@Override
			public void onGetWallpaperListSucc(List<Wallpaper> wallpapers) {
				for (Wallpaper w : wallpapers) {
					ids.add(w.getStrId());
				}
			}

			@Override
			public void onErr() {
			}
		});
		return ids;
	}

	@Test
	public void onlyADownloadedWallpaperIsSetAndBecomesTheCurrentOne() throws Exception {
		WallpaperManager manager = WallpaperManager.getInstance(app);
		Wallpaper missing = localWallpaper("w3002", false);
		Wallpaper sea = localWallpaper("w3001", true);
		// w3002 has neither a finished download nor a file, so only w3001 is listed.
		assertEquals(List.of("w3001"), localIds());

		assertFalse(manager.applyWallpaper(missing, true));
		// The failed apply leaves no system wallpaper.
		assertNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));

		assertTrue(manager.applyWallpaper("w3001"));
		assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
		assertEquals("w3001", manager.getCurrentWallpaperID());
		assertTrue(manager.isCurrentWallpaper(sea));
	}

	@Test
	public void aDeletedWallpaperGoesWithItsFileAndRecord() throws Exception {
		WallpaperManager manager = WallpaperManager.getInstance(app);
		Wallpaper sea = localWallpaper("w3001", true);
		localWallpaper("w3003", true);

		manager.deleteWallpaper(sea);
		assertFalse(new File(sea.getStrWallpaperPath()).exists());
		assertEquals(List.of("w3003"), localIds());
		// The download record goes too, not only the local row.
		try (android.database.Cursor c = app.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null, "resId='w3001'", null, null)) {
			assertEquals(0, c.getCount());
		}
	}
}
