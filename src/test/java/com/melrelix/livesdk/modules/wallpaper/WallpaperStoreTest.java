package com.melrelix.livesdk.modules.wallpaper;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadActivity;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperLocalTable;
import com.melrelix.livesdk.utils.ClickUtils;
import com.melrelix.livesdk.utils.DeviceInfo;
import com.melrelix.livesdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The bus outlives the test's application; its screens' subscribers go with it. The
	 * process-wide managers stay registered, as their single instances do.
	 */
	@After
	public void tearDown() throws Exception {
		// Screens subscribed to the bus during the test are dropped here, so none carries over
		// into the next test.
		StoreStandIn.dropScreenSubscribers();
	}


	/** The store's wallpaper tab from the launcher's entry, its first wallpaper tapped: the detail. */
	private ActivityController<WallpaperDetailActivity> openFirstWallpaper() throws Exception {
		// Storage reads as mounted before the reset below, for everything the store then does.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Fresh per-process state for this test's application.
		for (Field f : new Field[] { PackageEventMonitor.class.getDeclaredField("instance"),
				DeviceInfo.class.getDeclaredField("sdcardPath") }) {
			// Cleared to null, so the next getInstance builds them against this test's
			// application.
			f.setAccessible(true);
			f.set(null, null);
		}
		PackageEventMonitor.getInstance(app);
		StoreNavigator.getInstance(app).gotoStore(WallpaperConstants.STORE_FRAGMENT_INDEX_WALLPAPER);
		// gotoStore only starts the activity; Robolectric records its intent, and the activity is
		// built from it here.
		Intent intent = shadowOf(app).getNextStartedActivity();
		StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class, intent).setup().get();
		View tab = store.getSupportFragmentManager().findFragmentById(ResourceUtils.getId(store, "fragement_wallpaper")).getView();
		assertTrue(tab.isShown());
		final ListView list = (ListView) tab.findViewById(ResourceUtils.getId(store, "lv_list"));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		View sea = list.getAdapter().getView(0, null, list);
		assertEquals("Sea", ((TextView) sea.findViewById(ResourceUtils.getId(store, "tv_name"))).getText().toString());
		// The Sea row's images, tapped below.
		ViewGroup images = (ViewGroup) sea.findViewById(ResourceUtils.getId(store, "layout_one"));
		// A group of one shows its wallpaper, the row's other slot empty.
		ViewGroup dunes = (ViewGroup) list.getAdapter().getView(2, null, list).findViewById(ResourceUtils.getId(store, "layout_one"));
		assertEquals(View.VISIBLE, dunes.getVisibility());
		assertEquals(View.INVISIBLE, dunes.getChildAt(1).getVisibility());
		// A tap within half a second of the last one counts as a double tap.
		ClickUtils.isFastClick();
		// The clock moves a second past the isFastClick call, so the tap below is not dropped as a
		// double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		images.getChildAt(0).performClick();

		intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup();
	}

	/**
	 * The store's wallpaper tab lists the groups from the server; a wallpaper opens its detail,
	 * whose button downloads it and then sets it as the wallpaper; once deleted, it offers Download.
	 */
	@Test
	public void aWallpaperFromTheStoreIsListedDownloadedAndSet() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		try {
			ActivityController<WallpaperDetailActivity> controller = openFirstWallpaper();
			WallpaperDetailActivity detail = controller.get();
			// The first wallpaper of the Sea group.
			assertEquals("Sea 1", ((TextView) detail.findViewById(ResourceUtils.getId(detail, "tv_title"))).getText().toString());
			View button = detail.findViewById(ResourceUtils.getId(detail, "rl_footer"));
			button.performClick();
			// The first tap downloads; the second, after resume, sets the wallpaper.
			waitFor(() -> MyDownloadManager.getInstance(app).isDownloaded("w3001"));

			// Pausing and resuming makes the detail read the wallpaper's state again and change
			// what its button does.
			controller.pause().resume();
			button.performClick();
			assertEquals("w3001", WallpaperManager.getInstance(app).getCurrentWallpaperID());

			// Deleted, its picture gone while the system keeps the finished download: Download again.
			StoreNavigator.getInstance(app).deleteWallpaper((Wallpaper) detail.getIntent().getSerializableExtra("wallpaper"));
			// The resume reloads the state; the label changes back to Download only after it.
			controller.pause().resume();
			final TextView label = (TextView) detail.findViewById(ResourceUtils.getId(detail, "tv_download"));
			waitFor(() -> "Download".equals(label.getText().toString()));
		} finally {
			standIn.close();
		}
	}

	/**
	 * A download that fails puts the detail's button back to Download; once the failed download
	 * is cancelled on the downloads screen, the button fetches the wallpaper again.
	 */
	@Test
	public void aFailedDownloadShowsDownloadAndOnceCancelledIsFetchedAgain() throws Exception {
		StoreStandIn standIn = new StoreStandIn();
		Map<String, String> sea = standIn.server.answers.rows("wallpapers").get(0);
		String picture = sea.get("picture");
		sea.put("picture", picture.replace("wallpaper_blue", "gone"));
		try {
			ActivityController<WallpaperDetailActivity> controller = openFirstWallpaper();
			WallpaperDetailActivity detail = controller.get();
			final TextView label = (TextView) detail.findViewById(ResourceUtils.getId(detail, "tv_download"));
			final Wallpaper wallpaper = (Wallpaper) detail.getIntent().getSerializableExtra("wallpaper");
			detail.findViewById(ResourceUtils.getId(detail, "rl_footer")).performClick();
			// Status code 4 is the failed download here; the label follows it.
			waitFor(() -> WallpaperManager.getInstance(app).getStatus(wallpaper).statusCode == 4);
			waitFor(() -> "Download".equals(label.getText().toString()));

			DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
			final ListView list = (ListView) downloads.findViewById(ResourceUtils.getId(downloads, "list"));
			// The failed download is the screen's only entry.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			list.getAdapter().getView(0, null, list).findViewById(ResourceUtils.getId(downloads, "cancle_layout")).performClick();
			// The cancel is carried out only once the dialog's OK is pressed.
			ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(downloads, "ok")).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Cancelled, the URL has no download id left.
			assertEquals(null, MyDownloadManager.getInstance(app).getDownloadIdByUrl(wallpaper.getStrWallpaperUrl()));

			controller.pause().resume();
			shadowOf(Looper.getMainLooper()).idle();
			detail.findViewById(ResourceUtils.getId(detail, "rl_footer")).performClick();
			// With no record in the way, the tap starts a new download.
			assertTrue(MyDownloadManager.getInstance(app).getDownloadIdByUrl(wallpaper.getStrWallpaperUrl()) != null);
		} finally {
			sea.put("picture", picture);
			standIn.close();
		}
	}

	/** The downloaded grid shows a downloaded wallpaper, sets it, and drops it once deleted. */
	@Test
	public void theDownloadedGridSetsAndDropsAWallpaper() throws Exception {
		Wallpaper sea = new Wallpaper();
		sea.setStrId("w3001");
		sea.setStrName("Sea 1");
		// The picture sits in the app's files directory, recorded as a finished download of w3001.
		File file = new File(app.getFilesDir(), "w3001.png");
		Files.copy(new File("stubs/data/store/files/wallpaper_blue.png").toPath(), file.toPath());
		sea.setStrWallpaperPath(file.getPath());
		app.getContentResolver().insert(WallpaperLocalTable.LOCAL_WALLPAPER_URI, WallpaperManager.getInstance(app).wallpaperToContentValues(0, sea));
		StoreStandIn.recordFinishedDownload(app, "w3001");

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A plain FragmentActivity hosts the fragment; executePendingTransactions makes its views
		// exist before the lookup.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WallpaperDownloadFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final GridView grid = (GridView) host.findViewById(ResourceUtils.getId(host, "localGridView"));
		waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.getAdapter().getView(0, null, grid).findViewById(ResourceUtils.getId(host, "wallpaper_apply")).performClick();
		assertEquals("w3001", WallpaperManager.getInstance(app).getCurrentWallpaperID());

		WallpaperManager.getInstance(app).deleteWallpaper(sea);
		// Deleting alone does not change the grid; the event on the bus makes it drop the
		// wallpaper.
		EventBus.getInstance().post(new WallpaperDownloadFragment.DeleteWallpaperEvent(sea));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, grid.getAdapter().getCount());
		// An empty grid shows the no-data page.
		assertTrue(host.findViewById(ResourceUtils.getId(host, "nq_page_nodata")).isShown());
	}
}
