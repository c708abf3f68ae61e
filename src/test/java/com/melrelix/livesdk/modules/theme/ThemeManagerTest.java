package com.melrelix.livesdk.modules.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.nq.storeserver.StoreServer;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

	/**
	 * Local theme files go here; the folder is new for each test and removed after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	private static List<String> ids(List<Theme> themes) {
		List<String> ids = new ArrayList<String>();
		for (Theme t : themes) {
			ids.add(t.getStrId());
		}
		return ids;
	}

	@Test
	public void theStoreListComesFromTheServerAndIsCached() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		try {
			ThemeManager manager = ThemeManager.getInstance(app);
			// Column 0 has no cache yet, so the list must come from the server.
			assertTrue(manager.isCacheExpired(0));
			final BlockingQueue<List<Theme>> answers = new ArrayBlockingQueue<List<Theme>>(1);
			manager.getThemeList(0, 0, new ThemeListStoreListener() {
				@Override
				public void onGetThemeListSucc(int column, int offset, List<Theme> themes) {
					answers.add(themes);
				}

				@Override
				public void onNoNetwork() {
				}

				@Override
				public void onErr() {
				}
			});
			// poll gives null if no answer comes within 10 s, and ids() then throws.
			List<Theme> themes = answers.poll(10, TimeUnit.SECONDS);
			// Only the themes of the type the client profile supports (3, engine 1000).
			assertEquals(List.of("t2001", "t2002", "t2005", "t2006"), ids(themes));
			assertEquals("Ocean", themes.get(0).getStrName());
			assertEquals(2, themes.get(0).getArrPreviewUrl().size());
			assertTrue(themes.get(0).getStrThemeUrl().endsWith("/files/t2001.zip"));

			// The cache keeps the same order and preview urls as the answer.
			List<Theme> cached = manager.getArrThemeListFromCacheNew(0);
			assertEquals(ids(themes), ids(cached));
			assertEquals(themes.get(0).getArrPreviewUrl(), cached.get(0).getArrPreviewUrl());
			assertFalse(manager.isCacheExpired(0));
		} finally {
			standIn.close();
		}
	}

	@Test
	public void aDownloadedThemeIsKeptLocallyAndTheLauncherHearsOfIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StoreStandIn standIn = new StoreStandIn();
		try {
			// The monitor keeps the first application it saw; this test has its own.
			Field f = PackageEventMonitor.class.getDeclaredField("instance");
			f.setAccessible(true);
			Field seen = PackageEventMonitor.class.getDeclaredField("context");
			seen.setAccessible(true);
			// Reset only when the monitor belongs to another application; one already made for
			// this one is kept.
			if (f.get(null) != null && seen.get(f.get(null)) != app) {
				f.set(null, null);
			}
			PackageEventMonitor.getInstance(app);
			ThemeManager manager = ThemeManager.getInstance(app);
			List<String> calls = new ArrayList<String>();
			UpdateListener l = listener(calls);
			// A theme that the column 0 store list leaves out, taken from the server's own
			// answers.
			Theme neon = new Theme(standIn.server.answers.getThemeList(null, 0, 2, 1, null).get(0), app);
			// Status 0 before the download; it must be 5 after it.
			assertEquals(0, manager.getStatus(neon).statusCode);

			Long id = manager.downloadTheme(neon);

			// Up to 500 × 20 ms = 10 s, idling the main looper so the launcher hears of the
			// download.
			for (int i = 0; i < 500 && calls.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertEquals(List.of("onThemeDownload:t2003"), calls);
			assertEquals(5, manager.getStatus(neon).statusCode);
			// The id downloadTheme returned is the one the download manager keeps for the theme's
			// url.
			assertEquals(id, MyDownloadManager.getInstance(app).getDownloadIdByUrl(neon.getStrThemeUrl()));
			// The local file is byte for byte the server's zip.
			assertArrayEquals(Files.readAllBytes(new File(StoreServer.DIR, "files/t2003.zip").toPath()),
					Files.readAllBytes(new File(neon.getStrThemePath()).toPath()));
			final List<Theme> local = new ArrayList<Theme>();
			// getLocalThemes must answer before it returns, since the list is read right after.
			manager.getLocalThemes(new ThemeListListener() {
				@Override
				public void onGetThemeListSucc(List<Theme> themes) {
					local.addAll(themes);
				}

				@Override
				public void onErr() {
				}
			});
			assertEquals(List.of("t2003"), ids(local));
			// The navigator outlives the test; unregistering stops the proxy from recording later
			// calls.
			StoreNavigator.getInstance(app).unregisterUpdateListener(l);
		} finally {
			standIn.close();
		}
	}

	/** A theme row in the local table, its download finished and its file present or not. */
	private Theme localTheme(String id, boolean withFile) throws Exception {
		Theme theme = new Theme();
		theme.setStrId(id);
		theme.setStrName(id);
		// With withFile false, the path names no file and the download stays unfinished.
		File file = new File(tmp.getRoot(), id + ".zip");
		if (withFile) {
			file.createNewFile();
		}
		theme.setStrThemePath(file.getPath());
		app.getContentResolver().insert(ThemeLocalTable.LOCAL_THEME_URI, ThemeManager.getInstance(app).themeToContentValues(0, theme));
		ContentValues download = new ContentValues();
		download.put("resId", id);
		// is_finish follows withFile, so a theme without a file also has no finished download.
		download.put("is_finish", withFile ? 1 : 0);
		app.getContentResolver().insert(DownloadTable.DOWNLOAD_URI, download);
		return theme;
	}

	/** A launcher listener that records "method:themeId" for each call and applies nothing. */
	private UpdateListener listener(final List<String> calls) {
		UpdateListener l = (UpdateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { UpdateListener.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method m, Object[] args) {
						// Object's methods are answered here and not recorded: equals compares
						// identity, the rest get 0.
						if (m.getDeclaringClass() == Object.class) {
							return m.getName().equals("equals") ? proxy == args[0] : 0;
						}
						// Every other listener method is expected to take a Theme as its first
						// argument.
						calls.add(m.getName() + ":" + ((Theme) args[0]).getStrId());
						return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
		StoreNavigator.getInstance(app).registerUpdateListener(l);
		return l;
	}

	@Test
	public void applyingHandsTheFileToTheLauncherOnlyForADownloadedTheme() throws Exception {
		ThemeManager manager = ThemeManager.getInstance(app);
		List<String> calls = new ArrayList<String>();
		UpdateListener l = listener(calls);
		Theme missing = localTheme("t2002", false);
		Theme ocean = localTheme("t2001", true);

		// Without its file, the theme is refused and no broadcast is sent.
		assertFalse(manager.applyTheme(missing));
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		assertTrue(manager.applyTheme("t2001"));
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.lqlauncher.changetheme", sent.getAction());
		assertEquals(ocean.getStrThemePath(), sent.getStringExtra("theme_path"));
		assertEquals("t2001", manager.getCurrentThemeID());
		assertTrue(manager.isCurrentTheme(ocean));
		// The apply comes first, then the current-theme update.
		assertEquals(List.of("onApplyTheme:t2001", "onCurrentThemeUpdate:t2001"), calls);
		StoreNavigator.getInstance(app).unregisterUpdateListener(l);

		final List<Theme> local = new ArrayList<Theme>();
		manager.getLocalThemes(new ThemeListListener() {
			@Override
			public void onGetThemeListSucc(List<Theme> themes) {
				local.addAll(themes);
			}

			@Override
			public void onErr() {
			}
		});
		// t2002 has no file and no finished download, so it is not listed among local themes.
		assertEquals(List.of("t2001"), ids(local));
	}

	@Test
	public void theCurrentThemeIsKeptWhenDeletedAnotherGoesWithItsFile() throws Exception {
		ThemeManager manager = ThemeManager.getInstance(app);
		Theme ocean = localTheme("t2001", true);
		Theme forest = localTheme("t2002", true);
		// Applied before the listener is registered, so this apply is not recorded.
		manager.applyTheme(ocean);
		List<String> calls = new ArrayList<String>();
		UpdateListener l = listener(calls);

		// The current theme is not deleted and its file stays.
		assertFalse(manager.deleteTheme("t2001"));
		assertTrue(new File(ocean.getStrThemePath()).exists());

		assertTrue(manager.deleteTheme("t2002"));
		assertFalse(new File(forest.getStrThemePath()).exists());
		// Deleting also drops the theme's download record and its local row, leaving only t2001's
		// row.
		assertEquals(0, count(DownloadTable.DOWNLOAD_URI, "resId='t2002'"));
		assertEquals(1, count(ThemeLocalTable.LOCAL_THEME_URI, null));
		assertEquals(List.of("onThemeDelete:t2002"), calls);
		StoreNavigator.getInstance(app).unregisterUpdateListener(l);
	}

	private int count(android.net.Uri uri, String selection) {
		try (android.database.Cursor c = app.getContentResolver().query(uri, null, selection, null, null)) {
			return c.getCount();
		}
	}
}
