package com.melrelix.livesdk.modules.font;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.utils.DeviceInfo;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.torberio.fontsdk.SdkConfig;
import com.torberio.stub.FontServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontStoreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The bus outlives the test's application; its screens' subscribers go with it. The
	 * process-wide managers stay registered, as their single instances do.
	 */
	@After
	public void tearDown() throws Exception {
		StoreStandIn.dropScreenSubscribers();
	}


	/**
	 * The store's font tab lists the font library's fonts; a font opens its detail, whose button
	 * downloads it and then makes it the app's font.
	 */
	@Test
	public void aFontFromTheStoreIsListedDownloadedAndApplied() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Fresh per-process state for this test's application.
		for (Field f : new Field[] { PackageEventMonitor.class.getDeclaredField("instance"),
				DeviceInfo.class.getDeclaredField("sdcardPath") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		PackageEventMonitor.getInstance(app);
		FontServer server = FontServer.start(0);
		SdkConfig.fontListUrl = server.url("/fontlist");
		try {
			StoreNavigator.getInstance(app).gotoStore(3);
			Intent intent = shadowOf(app).getNextStartedActivity();
			StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class, intent).setup().get();
			View tab = store.getSupportFragmentManager().findFragmentById(ResourceUtils.getId(store, "fragement_font")).getView();
			assertTrue(tab.isShown());
			waitFor(() -> tab.findViewById(ResourceUtils.getId(store, "lv_list")) != null);
			final ListView list = (ListView) tab.findViewById(ResourceUtils.getId(store, "lv_list"));
			// The banner header, then two fonts a row.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			View row = list.getAdapter().getView(1, null, list);
			assertEquals("DejaVu Sans Mono Oblique", ((TextView) row.findViewById(ResourceUtils.getId(store, "tv_name_one"))).getText().toString());
			row.findViewById(ResourceUtils.getId(store, "tv_name_two_bg")).performClick();

			intent = shadowOf(app).getNextStartedActivity();
			assertEquals("3", intent.getStringExtra("fontId"));
			ActivityController<FontDetailActivity> controller = Robolectric.buildActivity(FontDetailActivity.class, intent).setup();
			FontDetailActivity detail = controller.get();
			View button = detail.findViewById(ResourceUtils.getId(detail, "rl_footer"));
			button.performClick();
			waitFor(() -> MyDownloadManager.getInstance(app).isDownloaded("3"));

			controller.pause().resume();
			button.performClick();
			assertEquals("3", FontManager.getInstance(app).getCurrentFontId());
		} finally {
			server.stop();
		}
	}
}
