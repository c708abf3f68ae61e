package com.melrelix.livesdk.commons.mydownloadmanager;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadStatusView;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateManager;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.nq.storeserver.StoreServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	/**
	 * Static, so one server serves every test in the class.
	 */
	private static StoreServer sServer;

	private final Application app = RuntimeEnvironment.getApplication();
	private MyDownloadManager manager;

	@Before
	public void setUp() throws Exception {
		if (sServer == null) {
			sServer = new StoreServer(0, 0, 0);
		}
		// Clears the monitor's static instance, so getInstance below builds one with this test's
		// Application.
		Field f = PackageEventMonitor.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		manager = MyDownloadManager.getInstance(app);
		PackageEventMonitor.getInstance(app);
	}

	private long download(String name, String resId) {
		// Serves /files/<name> from the local server and saves under the app's external files dir.
		// 179 is passed as the size.
		return manager.download("http://127.0.0.1:" + sServer.httpPort + "/files/" + name,
				new File(app.getExternalFilesDir(null), name).getPath(), resId, 0, name, null, 179, name);
	}


	private View row(ListView list, int position) {
		// Builds a fresh row with no view to recycle, so it reflects the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, String name) {
		return ((TextView) row.findViewById(ResourceUtils.getId(row.getContext(), name))).getText().toString();
	}

	@Test
	public void statusViewOpensTheScreenWhichListsRunningAndFinishedDownloads() throws Exception {
		download("com.example.notes.apk", "101");
		// The first download finishes before the second starts, so the list holds one finished and
		// one paused entry.
		waitFor(() -> manager.isDownloaded("101"));
		long running = download("com.example.calc.apk", "102");
		manager.pauseDownload(running);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DownloadStatusView status = (DownloadStatusView) LayoutInflater.from(host)
				.inflate(ResourceUtils.getLayoutId(host, "nq_dm_status"), null);
		status.init(4);
		status.findViewById(ResourceUtils.getId(host, "frame_not_install")).performClick();
		// The click starts DownloadActivity and tags which frame it came from.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("extra_not_install", intent.getStringExtra("tab_from"));

		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent.putExtra("tab", 0))
				.setup().get();
		// Without the apps' store, the downloads waiting to be installed are under Downloading.
		assertEquals("Downloading", activity.tabs.get(activity.currentTab).getTitle());
		waitFor(() -> ((ListView) activity.findViewById(ResourceUtils.getId(activity, "list"))).getAdapter() != null);
		ListView list = (ListView) activity.findViewById(ResourceUtils.getId(activity, "list"));
		// The paused entry comes first with "Continue"; the finished one follows with "Install".
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("com.example.calc.apk", text(row(list, 0), "tv_name"));
		assertEquals("Continue", text(row(list, 0), "iv_download"));
		assertEquals("com.example.notes.apk", text(row(list, 1), "tv_name"));
		assertEquals("Install", text(row(list, 1), "iv_download"));

		// Cancelling the running one, confirmed, drops it from the list, the table and the system.
		row(list, 0).findViewById(ResourceUtils.getId(activity, "cancle_layout")).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(ResourceUtils.getId(activity, "ok")).performClick();
		// Runs the removal posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		Cursor c = app.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null, "downloadId = ?",
				new String[] { String.valueOf(running) }, null);
		assertEquals(0, c.getCount());
		c.close();
		// The system download no longer reports any bytes.
		assertEquals(0, DownloadController.getInstance(app).queryBytesAndStatus(running)[0]);

		// A finished one is taken off the list, and stays off.
		row(list, 0).findViewById(ResourceUtils.getId(activity, "cancle_layout")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		// A new screen reloads from storage, so the removal has been kept.
		DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		waitFor(() -> ((ListView) again.findViewById(ResourceUtils.getId(again, "list"))).getAdapter() != null);
		assertEquals(0, ((ListView) again.findViewById(ResourceUtils.getId(again, "list"))).getAdapter().getCount());
	}

	@Test
	public void aFinishedDownloadMarksItsTabUntilTheTabIsSelected() throws Exception {
		long theme = manager.download("http://127.0.0.1:" + sServer.httpPort + "/files/t2001.zip",
				new File(app.getExternalFilesDir(null), "t2001.zip").getPath(), "t2001", 2, "Ocean", null, 0, null);
		// Paused at once, so the tab shows no finished mark at first.
		manager.pauseDownload(theme);
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		waitFor(() -> ((ListView) activity.findViewById(ResourceUtils.getId(activity, "list"))).getAdapter() != null);
		View themes = activity.pagerIndicator.getChildAt(1);
		View tip = themes.findViewById(ResourceUtils.getId(activity, "tab_title_tips"));
		assertFalse(tip.isShown());

		manager.resumeDownload(theme);
		// Resuming lets the download finish, which shows the mark on the Themes tab.
		waitFor(() -> activity.pagerIndicator.getChildAt(1).findViewById(ResourceUtils.getId(activity, "tab_title_tips")).isShown());
		// The strip was rebuilt: a tap on its Themes tab still selects it, and clears the mark.
		themes = activity.pagerIndicator.getChildAt(1);
		themes.performClick();
		assertEquals(1, activity.pager.getCurrentItem());
		assertFalse(themes.findViewById(ResourceUtils.getId(activity, "tab_title_tips")).isShown());
		DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		// A new screen shows no mark either, so selecting the tab cleared it for good.
		assertFalse(again.pagerIndicator.getChildAt(1).findViewById(ResourceUtils.getId(again, "tab_title_tips")).isShown());
	}

	@Test
	public void theAppsTabOnceEnabledListsDownloadedApps() throws Exception {
		com.melrelix.livesdk.modules.app.App notes = new com.melrelix.livesdk.modules.app.App();
		notes.setStrId("101");
		notes.setStrName("Notes");
		notes.setStrPackageName("com.example.notes");
		notes.setStrAppUrl("http://127.0.0.1:" + sServer.httpPort + "/files/com.example.notes.apk");
		notes.setStrAppPath(new File(app.getExternalFilesDir(null), "notes.apk").getPath());
		notes.setLongSize(179);
		com.melrelix.livesdk.modules.app.AppManager.getInstance(app).downloadApp(notes);
		waitFor(() -> manager.isDownloaded("101"));

		// Switched on before the activity is built, so the Apps tab exists at index 4.
		com.melrelix.livesdk.commons.preference.UserPreference.getInstance().setBooleanValue("app_enable", true);
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class,
				new Intent(app, DownloadActivity.class).putExtra("tab", 4)).setup().get();
		assertEquals("Apps", activity.tabs.get(4).getTitle());
		android.widget.ExpandableListView apps = (android.widget.ExpandableListView) activity.tabs.get(4)
				.getFragment().getView().findViewById(ResourceUtils.getId(activity, "list"));
		// Waits until the adapter is set and group 0 holds the one finished app.
		waitFor(() -> apps.getExpandableListAdapter() != null
				&& apps.getExpandableListAdapter().getChildrenCount(0) == 1);
		View child = apps.getExpandableListAdapter().getChildView(0, 0, false, null, apps);
		assertEquals("Notes", text(child, "tv_name"));
		assertEquals("Install", text(child, "iv_install"));
	}

	private static List<String> titles(DownloadActivity activity) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < activity.tabs.size(); i++) {
			titles.add(activity.tabs.get(i).getTitle());
		}
		return titles;
	}

	@Test
	public void theTypeTabsAreTheStoresSwitchedOn() throws Exception {
		// The client profile starts the theme, wallpaper and font stores, and no app store.
		assertEquals(List.of("Downloading", "Themes", "Wallpapers", "Fonts"),
				titles(Robolectric.buildActivity(DownloadActivity.class).setup().get()));

		// With the wallpaper store off as well, the fonts' tab is still the one asked for.
		com.melrelix.livesdk.commons.preference.UserPreference.getInstance().setBooleanValue("wallpaper_enable", false);
		// The "tab" extra names the Fonts tab by its type index, 3, even though turning wallpapers
		// off shifts the tab positions.
		DownloadActivity fonts = Robolectric.buildActivity(DownloadActivity.class,
				new Intent(app, DownloadActivity.class).putExtra("tab", 3)).setup().get();
		assertEquals("Fonts", fonts.tabs.get(fonts.currentTab).getTitle());
		// Restored so later tests see the wallpaper store on.
		com.melrelix.livesdk.commons.preference.UserPreference.getInstance().setBooleanValue("wallpaper_enable", true);

		// The server switches the font store off.
		StoreStandIn standIn = new StoreStandIn();
		// The server answers that feature 7 is disabled; the regular update below fetches that
		// answer.
		standIn.server.answers.feature(7).put("enabled", "0");
		try {
			RegularUpdateManager.getInstance().regularUpdate(true);
			// The Font module turns off only after the update's answer is applied, hence the wait.
			waitFor(() -> !ModuleRegistry.getInstance().getModule("Font").canEnabled());
			assertEquals(List.of("Downloading", "Themes", "Wallpapers"),
					titles(Robolectric.buildActivity(DownloadActivity.class).setup().get()));
		} finally {
			// The answer is restored and the server closed even when an assert fails, so later
			// tests see the font store on.
			standIn.server.answers.feature(7).put("enabled", "1");
			standIn.close();
		}
	}
}
