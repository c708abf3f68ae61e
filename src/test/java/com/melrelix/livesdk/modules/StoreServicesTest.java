package com.melrelix.livesdk.modules;

import static com.melrelix.livesdk.commons.net.StoreStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.commons.preference.SettingsPreference;
import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.commons.service.BackgroundService;
import com.melrelix.livesdk.commons.service.PeriodCheckPreference;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.browserbandge.network.GetBrowserBandgeProtocol;
import com.melrelix.livesdk.modules.feedback.FeedBackActivity;
import com.melrelix.livesdk.modules.incrementupdate.UpdateActivity;
import com.melrelix.livesdk.modules.incrementupdate.network.GetNewVersionProtocol;
import com.melrelix.livesdk.modules.points.ConsumeListActivity;
import com.melrelix.livesdk.modules.points.PointsManager;
import com.melrelix.livesdk.modules.points.PointsPreference;
import com.melrelix.livesdk.modules.points.RewardPointsListener;
import com.melrelix.livesdk.modules.points.model.RewardPointsResp;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateManager;
import com.melrelix.livesdk.modules.stat.network.UploadRecourceActionBatchProtocol;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;
import com.milarix.launcher5.sign.OLBrowserIconSignConfigManager;
import com.milarix.launcher5.sign.receiver.OLBrowserIconSignReceiver;
import com.nq.interfaces.launcher.TResourceAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The store's services, each from where the program starts it, against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreServicesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StoreStandIn standIn;

	@After
	public void tearDown() {
		// Every test must assign standIn, or this throws.
		standIn.close();
	}

	private int statRows() {
		try (Cursor c = app.getContentResolver().query(AdStatTable.TABLE_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	/** The next period check the program asked for, run as the device runs the service. */
	private void runStartedPeriodCheck() {
		// This takes the oldest queued service start and removes it from the queue.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
		// Runs create and onStartCommand (flags 0, startId 1) synchronously, as the system would
		// start the service.
		Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);
	}

	@Test
	public void aSystemEventAsksForAPeriodCheckThatRunsAtMostEvery30Minutes() throws Exception {
		standIn = new StoreStandIn(StoreStandIn.deadPort());
		// This drains the start made when the program came up. The next start taken is then the
		// broadcast's, and this run's stamp is overwritten below.
		runStartedPeriodCheck();
		PeriodCheckPreference pref = PeriodCheckPreference.getInstance();
		long minute = 60 * 1000L;
		// Twenty-nine minutes ago is inside the 30-minute window, so the check started by the
		// broadcast must leave this stamp as it is.
		long check = System.currentTimeMillis() - 29 * minute;
		pref.setLastPeriodCheck(check);

		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		// Idling delivers the broadcast to the registered receiver, which asks for the check.
		shadowOf(Looper.getMainLooper()).idle();
		runStartedPeriodCheck();
		assertEquals(check, pref.getLastPeriodCheck());

		// The stamp is now 31 minutes old, so the check runs and stamps about now. That is later
		// than check + 30 minutes, which is now minus 1 minute.
		check -= 2 * minute;
		pref.setLastPeriodCheck(check);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		runStartedPeriodCheck();
		assertTrue(pref.getLastPeriodCheck() > check + 30 * minute);
	}

	@Test
	public void actionsAreRecordedAndThePeriodCheckUploadsThemInBatches() throws Exception {
		standIn = new StoreStandIn();
		// The server's record keeps earlier uploads, so counts are taken relative to before.
		int before = standIn.server.answers.actions.size();
		// Sixty actions, resource ids a1000 to a10059, all held in the table until the period
		// check.
		for (int i = 0; i < 60; i++) {
			StoreNavigator.getInstance(app).onAction(1, "4805", "a100" + i, 0, "com.example.calc");
		}
		assertEquals(60, statRows());

		runStartedPeriodCheck();

		standIn.next(UploadRecourceActionBatchProtocol.UploadRecourceActionBatchSuccessEvent.class);
		assertEquals(60, standIn.server.answers.actions.size() - before);
		TResourceAction first = standIn.server.answers.actions.get(before);
		assertEquals("a1000", first.resourceId);
		// The scene is the second argument and the package joined by an underscore: "4805" + "_" +
		// "com.example.calc".
		assertEquals("4805_com.example.calc", first.scene);
		// A successful upload empties the table.
		assertEquals(0, statRows());
	}

	@Test
	public void actionsStayRecordedWhileTheServerCannotBeReached() throws Exception {
		standIn = new StoreStandIn(StoreStandIn.deadPort());
		StoreNavigator.getInstance(app).onAction(0, "4200", "", 0, "1");

		runStartedPeriodCheck();

		// A failed upload keeps the row for a later check.
		standIn.next(UploadRecourceActionBatchProtocol.UploadRecourceActionBatchFailEvent.class);
		assertEquals(1, statRows());
	}

	@Test
	public void thePeriodCheckActivatesTheUserAndStoresTheUid() throws Exception {
		standIn = new StoreStandIn();
		// The first start found no server (EnvInfo's ports): no uid yet.
		assertEquals("", String.valueOf(UserPreference.getInstance().getUid()).replace("null", ""));

		runStartedPeriodCheck();

		waitFor(() -> UserPreference.getInstance().getUid() != null && !UserPreference.getInstance().getUid().isEmpty());
		assertTrue(standIn.server.answers.users.containsValue(UserPreference.getInstance().getUid()));
	}

	@Test
	public void feedbackFromItsScreenReachesTheServer() throws Exception {
		standIn = new StoreStandIn();
		StoreNavigator.getInstance(app).feedBack();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class, intent).setup();
		FeedBackActivity activity = controller.get();
		int id = activity.getResources().getIdentifier("feedback_contact", "id", activity.getPackageName());
		((EditText) activity.findViewById(id)).setText("me@example.org");
		id = activity.getResources().getIdentifier("feedback_content", "id", activity.getPackageName());
		((EditText) activity.findViewById(id)).setText("The weather widget is great");
		int before = standIn.server.answers.feedbacks.size();

		activity.findViewById(activity.getResources().getIdentifier("btn_ok", "id", activity.getPackageName())).performClick();

		waitFor(() -> standIn.server.answers.feedbacks.size() > before);
		assertEquals("me@example.org", standIn.server.answers.feedbacks.get(before).contact);
		assertEquals("The weather widget is great", standIn.server.answers.feedbacks.get(before).content);
		// The main looper is idled on each poll, so work posted back to it can finish the
		// activity.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return activity.isFinishing();
		});
	}

	@Test
	public void theServerSwitchesAFeatureOnAndOffAndItsModuleFollows() throws Exception {
		standIn = new StoreStandIn();
		assertFalse(ModuleRegistry.getInstance().getModule("Points").canEnabled());

		// true forces the update; the once-a-day rule applies only to false, as the last-update
		// test shows.
		RegularUpdateManager.getInstance().regularUpdate(true);
		waitFor(() -> ModuleRegistry.getInstance().getModule("Points").canEnabled());
		assertTrue(PointsPreference.getInstance().isPointCenterEnable());

		// This switches the server's feature 110 off in place. The finally block switches it back,
		// so later tests find Points on.
		standIn.server.answers.feature(110).put("enabled", "0");
		try {
			RegularUpdateManager.getInstance().regularUpdate(true);
			waitFor(() -> !ModuleRegistry.getInstance().getModule("Points").canEnabled());
			assertFalse(PointsPreference.getInstance().isPointCenterEnable());
		} finally {
			standIn.server.answers.feature(110).put("enabled", "1");
		}
	}

	@Test
	public void aBadgeTheServerAnswersReachesTheLaunchersReceiver() throws Exception {
		standIn = new StoreStandIn();
		// Registered here so the badge broadcast has a receiver. getAppSignBrowser reads back what
		// it kept.
		app.registerReceiver(new OLBrowserIconSignReceiver(), new IntentFilter(OLBrowserIconSignReceiver.NQSDK_ACTION_BANDGE_LAUNCHER));

		RegularUpdateManager.getInstance().regularUpdate(true);

		standIn.next(GetBrowserBandgeProtocol.GetBandgeSuccessEvent.class);
		waitFor(() -> OLBrowserIconSignConfigManager.getAppSignBrowser(app) != null);
		assertEquals(1, OLBrowserIconSignConfigManager.getAppSignBrowser(app).getIntExtra("num", 0));
	}

	@Test
	public void anAppFlaggedForPointsIsRewardedOnTheUnpaidAccount() throws Exception {
		standIn = new StoreStandIn();
		App offer = new App();
		offer.setStrId("a1003");
		offer.setTrackId("a1003_7");
		offer.setRewardPoints(10);
		PointsManager manager = PointsManager.getInstance(app);
		// The flagged offer is held as pending history until rewardPoints clears it.
		manager.flagPointResource(offer, 5, "");
		assertTrue(manager.haveGetPointsHistory());
		// Ninety-nine local points, so the assert shows the server's total of 0 overwrites the
		// local value.
		PointsPreference.getInstance().setIntValue("user_points", 99);
		// Capacity 1: a second success would throw from add. A timeout makes poll return null,
		// which fails the test at the dereference.
		final BlockingQueue<RewardPointsResp> rewards = new ArrayBlockingQueue<RewardPointsResp>(1);

		manager.rewardPoints(null, false, "", 0, new RewardPointsListener() {
			@Override
			public void onRewardSucc(RewardPointsResp resp) {
				rewards.add(resp);
			}

			@Override
			public void onErr() {
			}
		});

		assertEquals(0, rewards.poll(10, TimeUnit.SECONDS).pointInfo.totalPoints);
		// Rewarding clears the pending history.
		assertFalse(manager.haveGetPointsHistory());
		assertEquals(0, PointsPreference.getInstance().getIntValue("user_points"));
	}

	@Test
	public void theConsumeListShowsThatTheUnpaidAccountSpentNothing() throws Exception {
		standIn = new StoreStandIn();
		ConsumeListActivity activity = Robolectric.buildActivity(ConsumeListActivity.class).setup().get();
		TextView tip = activity.findViewById(activity.getResources().getIdentifier("tv_point_tip", "id", activity.getPackageName()));

		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			// The tip is set only after the list loads in the background.
			return tip.getText().toString().equals("You have not spent any points yet.");
		});
		ListView list = activity.findViewById(activity.getResources().getIdentifier("consume_list", "id", activity.getPackageName()));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void thePeriodicUpdateRunsOnlyOnceADay() throws Exception {
		SettingsPreference pref = new SettingsPreference();
		long day = 24 * 60 * 60 * 1000L;
		long now = System.currentTimeMillis();
		standIn = new StoreStandIn(StoreStandIn.deadPort());
		// A stamp one minute short of a day old: regularUpdate(false) skips and leaves it
		// unchanged.
		pref.setLongValue("last_regular_update", now - day + 60000);

		RegularUpdateManager.getInstance().regularUpdate(false);
		assertEquals(now - day + 60000, pref.getLongValue("last_regular_update"));

		// A stamp one minute past a day old: the update runs and stamps now, even though the
		// server can't be reached.
		pref.setLongValue("last_regular_update", now - day - 60000);
		RegularUpdateManager.getInstance().regularUpdate(false);
		assertTrue(pref.getLongValue("last_regular_update") >= now);
	}

	/**
	 * The feature's check with this copy's package file, the user agreeing: the package installed.
	 */
	private byte[] updateFrom(String thisCopy, boolean patch) throws Exception {
		standIn = new StoreStandIn();
		// The program is made to run from this copy as base.apk, and the update is built against
		// it. Files.copy fails if base.apk already exists, so this runs once per test.
		File apk = new File(app.getFilesDir(), "base.apk");
		Files.copy(new File("stubs/data/store/files/" + thisCopy).toPath(), apk.toPath());
		app.getApplicationInfo().sourceDir = apk.getPath();

		RegularUpdateManager.getInstance().regularUpdate(true);

		standIn.next(GetNewVersionProtocol.GetNewVersionSuccessEvent.class);
		// This polls up to 100 times, 100 ms apart (10 s). It returns null if no activity started.
		Intent prompt = nextStarted();
		assertEquals(UpdateActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals("New version 2.0", prompt.getStringExtra("promptTitle"));
		// The default equals patch, so a missing extra reads as patch and fails against !patch.
		assertEquals(!patch, prompt.getBooleanExtra("isFullUpdateDialog", patch));
		assertTrue(StoreNavigator.getInstance(app).hasIncrementUpdate());

		UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, prompt).setup().get();
		activity.findViewById(activity.getResources().getIdentifier("btn_ok", "id", activity.getPackageName())).performClick();

		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installed file must equal launcher-2.apk byte for byte, whether it was patched or
		// sent whole.
		return Files.readAllBytes(new File(install.getData().getPath()).toPath());
	}

	private Intent nextStarted() throws InterruptedException {
		Intent intent = null;
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(app).getNextStartedActivity();
		}
		return intent;
	}

	@Test
	public void aNewVersionIsPatchedFromThisCopyAndInstalledAfterTheUserAgrees() throws Exception {
		// A copy with a patch on the server: the patch applied to launcher-1 must give launcher-2.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/store/files/launcher-2.apk").toPath()),
				updateFrom("launcher-1.apk", true));
	}

	@Test
	public void aCopyWithNoPatchGetsTheFullPackage() throws Exception {
		// A copy with no patch gets the full package, which has the same bytes.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/store/files/launcher-2.apk").toPath()),
				updateFrom("com.example.calc.apk", false));
	}
}
