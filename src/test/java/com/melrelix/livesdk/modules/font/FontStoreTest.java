package com.melrelix.livesdk.modules.font;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.mydownloadmanager.DownloadActivity;
import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadPreviewActivity;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.modules.font.table.FontLocalTable;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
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
	 * downloads it and then makes it the app's font; once its file is deleted, it offers Download.
	 */
	@Test
	public void aFontFromTheStoreIsListedDownloadedAndApplied() throws Exception {
		// Downloads need external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Fresh per-process state for this test's application.
		for (Field f : new Field[] { PackageEventMonitor.class.getDeclaredField("instance"),
				DeviceInfo.class.getDeclaredField("sdcardPath") }) {
			// Both fields are private and static; null makes the next lookup build them from this
			// test's application.
			f.setAccessible(true);
			f.set(null, null);
		}
		PackageEventMonitor.getInstance(app);
		FontServer server = FontServer.start(0);
		SdkConfig.fontListUrl = server.url("/fontlist");
		try {
			// Index 3 opens the store on its font tab. The started activity is only recorded, so
			// the test builds it from the recorded intent.
			StoreNavigator.getInstance(app).gotoStore(3);
			Intent intent = shadowOf(app).getNextStartedActivity();
			StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class, intent).setup().get();
			View tab = store.getSupportFragmentManager().findFragmentById(ResourceUtils.getId(store, "fragement_font")).getView();
			assertTrue(tab.isShown());
			// The list view is polled for rather than looked up once.
			waitFor(() -> tab.findViewById(ResourceUtils.getId(store, "lv_list")) != null);
			final ListView list = (ListView) tab.findViewById(ResourceUtils.getId(store, "lv_list"));
			// The banner header, then two fonts a row.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			// Four fonts at two a row make 2 rows plus the header, so the count is 3. Row 1 is the
			// first font row: font "1" on the left, font "3" on the right.
			View row = list.getAdapter().getView(1, null, list);
			assertEquals("DejaVu Sans Mono Oblique", ((TextView) row.findViewById(ResourceUtils.getId(store, "tv_name_one"))).getText().toString());
			row.findViewById(ResourceUtils.getId(store, "tv_name_two_bg")).performClick();

			intent = shadowOf(app).getNextStartedActivity();
			assertEquals("3", intent.getStringExtra("fontId"));
			ActivityController<FontDetailActivity> controller = Robolectric.buildActivity(FontDetailActivity.class, intent).setup();
			FontDetailActivity detail = controller.get();
			View button = detail.findViewById(ResourceUtils.getId(detail, "rl_footer"));
			button.performClick();
			// The download runs in the background; the test polls until font "3" is recorded as
			// downloaded.
			waitFor(() -> MyDownloadManager.getInstance(app).isDownloaded("3"));

			// Pausing and resuming makes the screen pick up the finished download, so the second
			// click applies instead of downloading.
			controller.pause().resume();
			button.performClick();
			assertEquals("3", FontManager.getInstance(app).getCurrentFontId());

			// Its file deleted, as its preview's delete does, while the system keeps the finished
			// download: Download again.
			new File(FontManager.getInstance(app).getFontDetailFromCache("3").getStrFontPath()).delete();
			// The resume checks for the font file, not only the finished download record, so the
			// label goes back to Download.
			controller.pause().resume();
			final TextView label = (TextView) detail.findViewById(ResourceUtils.getId(detail, "tv_download"));
			waitFor(() -> "Download".equals(label.getText().toString()));
		} finally {
			server.stop();
		}
	}

	/** A downloaded font deleted from its preview leaves the downloads screen's font grid. */
	@Test
	public void aFontDeletedFromItsPreviewLeavesTheDownloadedGrid() throws Exception {
		NqFont font = new NqFont();
		font.setStrId("3");
		font.setStrName("DejaVu Sans Mono Oblique");
		File file = new File(app.getFilesDir(), "3.ttf");
		// Files.copy throws if the target already exists, so "3.ttf" must not be in the files dir
		// beforehand.
		Files.copy(new File("stubs/data/fonts/DejaVuSansMono-Oblique.ttf").toPath(), file.toPath());
		font.setStrFontPath(file.getPath());
		// The font goes into both the local table and the finished downloads before the downloads
		// screen opens.
		app.getContentResolver().insert(FontLocalTable.LOCAL_FONT_URI, FontManager.getInstance(app).fontToContentValues(0, font));
		StoreStandIn.recordFinishedDownload(app, "3");

		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class,
				new Intent(app, DownloadActivity.class).putExtra("tab", 3)).setup().get();
		final GridView grid = (GridView) downloads.findViewById(ResourceUtils.getId(downloads, "localFontGridView"));
		// The default font, then the downloaded one.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// The preview is started for a result; the grid changes on that result, not on the file
		// being deleted.
		grid.getAdapter().getView(1, null, grid).findViewById(ResourceUtils.getId(downloads, "font_privew")).performClick();
		ShadowActivity.IntentForResult request = shadowOf(downloads).getNextStartedActivityForResult();

		DownloadPreviewActivity preview = Robolectric.buildActivity(DownloadPreviewActivity.class, request.intent).setup().get();
		preview.findViewById(ResourceUtils.getId(preview, "button_delete")).performClick();
		// Delete asks for confirmation first; the dialog's ok button does the deletion.
		ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(preview, "ok")).performClick();
		assertTrue(preview.isFinishing());
		assertFalse(file.exists());
		// Robolectric does not pass results between activities, so the preview's result is handed
		// to the downloads screen by hand.
		shadowOf(downloads).receiveResult(request.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// Only the default font is left.
		assertEquals(1, grid.getAdapter().getCount());
	}
}
