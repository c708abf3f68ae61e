package com.milarix.launcher5.iconfilter.store;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperLocalTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IconFilterStoreAdapterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Writes a filter-type theme row and a download row for the same id. The is_finish flag
	 * decides whether the theme is listed.
	 */
	private void store(String id, boolean finished) throws Exception {
		Theme theme = new Theme();
		theme.setStrId(id);
		theme.setStrName("Theme " + id);
		theme.setStrThemeType(ThemeManager.THEME_TYPE_FILTER_LQT);
		// The theme path names a real file, and the temporary folder removes it after the test.
		File file = tmp.newFile(id + ".zip");
		theme.setStrThemePath(file.getPath());
		app.getContentResolver().insert(ThemeLocalTable.LOCAL_THEME_URI, ThemeManager.getInstance(app).themeToContentValues(0, theme));
		ContentValues download = new ContentValues();
		download.put("resId", id);
		download.put("is_finish", finished ? 1 : 0);
		app.getContentResolver().insert(DownloadTable.DOWNLOAD_URI, download);
	}

	@Test
	public void theLauncherReadsTheStoresFinishedThemesAndWallpapersThroughTheProvider() throws Exception {
		store("t2001", true);
		store("t2002", false);
		ContentValues wallpaper = new ContentValues();
		wallpaper.put(WallpaperLocalTable.WALLPAPER_ID, "w3001");
		wallpaper.put(WallpaperLocalTable.WALLPAPER_NAME, "Sea 1");
		wallpaper.put(WallpaperLocalTable.WALLPAPER_PATH, "/sdcard/LiveStore/wallpaper/w3001.png");
		app.getContentResolver().insert(WallpaperLocalTable.LOCAL_WALLPAPER_URI, wallpaper);
		// The wallpaper is also recorded as a finished download, like t2001 above.
		StoreStandIn.recordFinishedDownload(app, "w3001");

		List<IconFilterTheme> themes = IconFilterStoreAdapter.loadIconFilterThemes(app);

		// t2002's download is unfinished, so only t2001 comes back, with the name and type it was
		// stored with.
		assertEquals(1, themes.size());
		assertEquals("t2001", themes.get(0).getStrId());
		assertEquals("Theme t2001", themes.get(0).getStrName());
		assertEquals(ThemeManager.THEME_TYPE_FILTER_LQT, themes.get(0).getStrThemeType());
		List<Wallpaper> wallpapers = IconFilterStoreAdapter.loadIconFilterWallpapers(app);
		assertEquals(1, wallpapers.size());
		assertEquals("Sea 1", wallpapers.get(0).getStrName());
		assertEquals("/sdcard/LiveStore/wallpaper/w3001.png", wallpapers.get(0).getStrWallpaperPath());
	}
}
