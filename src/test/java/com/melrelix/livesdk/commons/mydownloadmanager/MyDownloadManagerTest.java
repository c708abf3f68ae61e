package com.melrelix.livesdk.commons.mydownloadmanager;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.downloadmanager.SizeLimitActivity;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.melrelix.livesdk.commons.receiver.DownloadCompleteEvent;
import com.melrelix.livesdk.commons.receiver.PackageEventMonitor;
import com.nq.storeserver.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test has its own application, so the singletons that keep one are reset in setUp before
 * they are built again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadManagerTest {

	/**
	 * Started on the first setUp and kept for the rest of the run; url() points at its HTTP port.
	 */
	private static StoreServer sServer;

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Object> events = new ArrayList<Object>();
	private MyDownloadManager manager;

	public void onEvent(DownloadCompleteEvent event) {
		events.add(event);
	}

	@Before
	public void setUp() throws Exception {
		if (sServer == null) {
			sServer = new StoreServer(0, 0, 0);
		}
		// The earlier tests' screens, still on the event bus, would take the download manager to
		// their own application when this test's downloads are posted. The process-wide managers
		// stay registered, as their single instances do; the old download manager goes.
		StoreStandIn.dropScreenSubscribers();
		// The old manager is taken off the bus before it is dropped, or it would still get this
		// test's events. Clearing it makes getInstance below build one on this test's application.
		Field current = MyDownloadManager.class.getDeclaredField("sInstance");
		current.setAccessible(true);
		if (current.get(null) != null) {
			EventBus.getInstance().unregister(current.get(null));
		}
		current.set(null, null);
		// The monitor keeps the first application it saw; each test has its own.
		Field f = PackageEventMonitor.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		manager = MyDownloadManager.getInstance(app);
		PackageEventMonitor.getInstance(app);
		// Collects DownloadCompleteEvent into events. It is unregistered in tearDown, so an
		// earlier test's instance does not collect later tests' events.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
	}

	private String url(String name) {
		return "http://127.0.0.1:" + sServer.httpPort + "/files/" + name;
	}

	private File dest(String name) {
		return new File(app.getExternalFilesDir(null), name);
	}


	/**
	 * Keeps each change as {found as 1 or 0, status, downloaded, total}. Byte counts are cast to
	 * int, which is enough for these small files.
	 */
	private static class Recorder implements DownloadChangeListener {
		final List<int[]> changes = new ArrayList<int[]>();

		@Override
		public void onChange(String url, long downloadId, boolean found, int status, long downloaded, long total) {
			changes.add(new int[] { found ? 1 : 0, status, (int) downloaded, (int) total });
		}

		/**
		 * Null when no change has come yet.
		 */
		int[] last() {
			return changes.isEmpty() ? null : changes.get(changes.size() - 1);
		}
	}

	@Test
	public void downloadFetchesTheFileRecordsItAndReportsCompletion() throws Exception {
		File file = dest("notes.apk");
		Long id = manager.download(url("com.example.notes.apk"), file.getPath(), "101", 0, "Notes",
				url("icon_blue.png"), 179, "com.example.notes");
		Recorder recorder = new Recorder();
		manager.registerDownloadListener(id, recorder);

		// download() writes the row itself, before any byte arrives.
		Cursor c = app.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null, "downloadId = ?",
				new String[] { String.valueOf(id) }, null);
		assertTrue(c.moveToFirst());
		assertEquals("101", c.getString(c.getColumnIndex("resId")));
		assertEquals(file.getPath(), c.getString(c.getColumnIndex("destPath")));
		c.close();
		assertFalse(manager.isDownloaded("101"));
		// State 1 while this download is under way.
		assertEquals(1, manager.getStatus().state);

		waitFor(() -> manager.isDownloaded("101"));
		byte[] served = Files.readAllBytes(new File(StoreServer.DIR, "files/com.example.notes.apk").toPath());
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		// The last report is found, status 5, and downloaded equal to total, both the served
		// file's length.
		assertArrayEquals(new int[] { 1, 5, served.length, served.length }, recorder.last());
		assertEquals(id.longValue(), ((DownloadCompleteEvent) events.get(0)).getDownloadId());
		assertEquals(id, manager.getDownloadIdByUrl(url("com.example.notes.apk")));
		// A downloaded app not installed yet.
		assertEquals(2, manager.getStatus().state);
	}

	@Test
	public void pauseResumeAndCancel() throws Exception {
		File file = dest("calc.apk");
		long id = manager.download(url("com.example.calc.apk"), file.getPath(), "102", 0, "Calc", null,
				178, "com.example.calc");
		DownloadController controller = DownloadController.getInstance(app);
		Recorder recorder = new Recorder();
		controller.registerListener(id, recorder);
		// Paused before the system starts it: it stays paused.
		manager.pauseDownload(id);
		// The looper is idled, then left for a moment, then idled again, so what the pause hands
		// back to the main looper has run before the status is read.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, controller.queryBytesAndStatus(id)[1]);
		assertEquals(3, recorder.last()[1]);
		// Asking again for a url that already has a download gives null, not a second id.
		assertNull(manager.download(url("com.example.calc.apk"), file.getPath(), "102", 0, "Calc", null,
				178, "com.example.calc"));

		manager.resumeDownload(id);
		waitFor(() -> manager.isDownloaded("102"));
		assertTrue(file.exists());

		long second = manager.download(url("com.example.torch.apk"), dest("torch.apk").getPath(), "103",
				0, "Torch", null, 179, "com.example.torch");
		manager.pauseDownload(second);
		controller.cancelDownload(second);
		// Once cancelled, index 0 of the query is 0 and the partial file is removed.
		assertEquals(0, controller.queryBytesAndStatus(second)[0]);
		assertFalse(dest("torch.apk").exists());
	}

	@Test
	public void overTheMobileLimitTheDownloadWaitsForWifiAndSaysSo() throws Exception {
		// 100 bytes is below the served file's size, so the download is held for Wi-Fi and the
		// size-limit screen is started.
		Settings.Global.putLong(app.getContentResolver(), "download_manager_max_bytes_over_mobile", 100);
		long id = manager.download(url("com.example.torch.apk"), dest("torch.apk").getPath(), "103", 0,
				"Torch", null, 179, "com.example.torch");

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SizeLimitActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isWifiRequired", false));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
		// Status 3: held, not fetching, until the screen is answered.
		assertEquals(3, DownloadController.getInstance(app).queryBytesAndStatus(id)[1]);

		// Queued there, it is fetched once Wi-Fi connects.
		Robolectric.buildActivity(SizeLimitActivity.class, started).setup();
		((AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ConnectivityManager cm = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, NetworkInfo.State.CONNECTED));
		// The connectivity broadcast, with Wi-Fi active, is what releases the held download.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> manager.isDownloaded("103"));
		assertTrue(dest("torch.apk").exists());
	}

	@Test
	public void cancellingInSizeLimitDropsTheQueuedDownload() throws Exception {
		Settings.Global.putLong(app.getContentResolver(), "download_manager_max_bytes_over_mobile", 100);
		long id = manager.download(url("com.example.torch.apk"), dest("torch.apk").getPath(), "103", 0,
				"Torch", null, 179, "com.example.torch");
		Intent started = shadowOf(app).getNextStartedActivity();

		// Cancelling there drops the download and its row.
		Robolectric.buildActivity(SizeLimitActivity.class, started).setup();
		((AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both the system's download and the table row are gone.
		assertEquals(0, DownloadController.getInstance(app).queryBytesAndStatus(id)[0]);
		Cursor c = app.getContentResolver().query(DownloadTable.DOWNLOAD_URI, null, "downloadId = ?",
				new String[] { String.valueOf(id) }, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void aFailedFetchIsNotMarkedFinished() throws Exception {
		long id = manager.download(url("missing.apk"), dest("missing.apk").getPath(), "104", 0,
				"Missing", null, 10, "com.example.missing");
		// Waits for status 4, which this missing file ends in; the looper is then idled so the
		// manager sees it.
		waitFor(() -> DownloadController.getInstance(app).queryBytesAndStatus(id)[1] == 4);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.isDownloaded("104"));
		// A failed download does not raise the state.
		assertEquals(0, manager.getStatus().state);
		// A failed download may be started again.
		assertTrue(manager.download(url("missing.apk"), dest("missing.apk").getPath(), "104", 0,
				"Missing", null, 10, "com.example.missing") > id);
	}

	@Test
	public void onlyDownloadedAppsNotInstalledWaitForInstall() throws Exception {
		File file = dest("t2001.zip");
		// One byte, so the file named by destPath exists.
		Files.write(file.toPath(), new byte[] { 1 });
		// The same values are reused for each insert. Later rows keep type 2, destPath and the
		// empty packagename unless they are set again.
		ContentValues row = new ContentValues();
		row.put("downloadId", 900);
		row.put("resId", "t2001");
		row.put("type", 2);
		row.put("is_finish", 1);
		row.put("destPath", file.getPath());
		row.put("packagename", "");
		app.getContentResolver().insert(DownloadTable.DOWNLOAD_URI, row);
		// Not finished, and unknown to the system: not under way either.
		row.put("downloadId", 901);
		row.put("resId", "t2002");
		row.put("is_finish", 0);
		app.getContentResolver().insert(DownloadTable.DOWNLOAD_URI, row);
		// A finished row of type 2 does not raise the state; the app row of type 0 below does.
		assertEquals(0, manager.getStatus().state);
		assertTrue(manager.isDownloaded("t2001"));
		assertFalse(manager.isDownloaded("t2002"));

		row.put("downloadId", 902);
		row.put("resId", "101");
		row.put("type", 0);
		row.put("is_finish", 1);
		row.put("packagename", "com.example.notes");
		app.getContentResolver().insert(DownloadTable.DOWNLOAD_URI, row);
		assertEquals(2, manager.getStatus().state);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.notes";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// Once its package is installed, the finished app no longer waits and the state drops back
		// to 0.
		assertEquals(0, manager.getStatus().state);
	}

	@Test
	public void listenersAreToldOncePerChangeUntilUnregistered() throws Exception {
		long id = manager.download(url("com.example.notes.apk"), dest("notes.apk").getPath(), "101", 0,
				"Notes", null, 179, "com.example.notes");
		// Held paused, so only the changes below are reported.
		manager.pauseDownload(id);
		DownloadController controller = DownloadController.getInstance(app);
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		// The repeated registration of first counts once: it is told once per change.
		controller.registerListener(id, first);
		controller.registerListener(id, first);
		controller.registerListener(id, second);
		// The change the system's download provider sends for this id.
		Uri changed = Uri.parse("content://downloads/my_downloads/" + id);
		app.getContentResolver().notifyChange(changed, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, first.changes.size());
		assertEquals(1, second.changes.size());

		controller.unregisterListener(id, first);
		app.getContentResolver().notifyChange(changed, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, first.changes.size());
		assertEquals(2, second.changes.size());

		// Gone from the system: reported as not found; then no listener is left for the id.
		controller.cancelDownload(id);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, second.last()[0]);
		// Drops every listener for the id, including second, which was registered through the
		// controller.
		manager.unregisterDownloadListener(id);
		int told = second.changes.size();
		app.getContentResolver().notifyChange(changed, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(told, second.changes.size());
	}
}
