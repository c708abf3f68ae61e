package com.melrelix.livesdk.modules.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The store's wallpaper tab lists the groups from the server; a wallpaper opens its detail,
	 * whose button downloads it and then sets it as the wallpaper.
	 */
	@Test
	public void aWallpaperFromTheStoreIsListedDownloadedAndSet() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Field f = PackageEventMonitor.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		StoreStandIn standIn = new StoreStandIn();
		try {
			StoreNavigator.getInstance(app).gotoStore(WallpaperConstants.STORE_FRAGMENT_INDEX_WALLPAPER);
			Intent intent = shadowOf(app).getNextStartedActivity();
			StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class, intent).setup().get();
			View tab = store.getSupportFragmentManager().findFragmentById(ResourceUtils.getId(store, "fragement_wallpaper")).getView();
			assertTrue(tab.isShown());
			final ListView list = (ListView) tab.findViewById(ResourceUtils.getId(store, "lv_list"));
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
			View sea = list.getAdapter().getView(0, null, list);
			assertEquals("Sea", ((TextView) sea.findViewById(ResourceUtils.getId(store, "tv_name"))).getText().toString());
			ViewGroup images = (ViewGroup) sea.findViewById(ResourceUtils.getId(store, "layout_one"));
			// A tap within half a second of the device's start counts as a double tap.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			images.getChildAt(0).performClick();

			intent = shadowOf(app).getNextStartedActivity();
			ActivityController<WallpaperDetailActivity> controller = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup();
			WallpaperDetailActivity detail = controller.get();
			assertEquals("Sea 1", ((TextView) detail.findViewById(ResourceUtils.getId(detail, "tv_title"))).getText().toString());
			View button = detail.findViewById(ResourceUtils.getId(detail, "rl_footer"));
			button.performClick();
			waitFor(() -> MyDownloadManager.getInstance(app).isDownloaded("w3001"));

			controller.pause().resume();
			button.performClick();
			assertEquals("w3001", WallpaperManager.getInstance(app).getCurrentWallpaperID());
		} finally {
			standIn.close();
		}
	}
}
