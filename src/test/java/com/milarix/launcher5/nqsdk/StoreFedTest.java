package com.milarix.launcher5.nqsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.launcher5.Launcher;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import com.melrelix.livesdk.commons.net.StoreStandIn;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.apptype.AppTypeListener;
import com.melrelix.livesdk.modules.association.AssociationManager;
import com.melrelix.livesdk.modules.daily.Daily;
import com.melrelix.livesdk.modules.daily.DailyListListener;
import com.melrelix.livesdk.modules.incrementupdate.IncrementUpdateManager;
import com.melrelix.livesdk.modules.incrementupdate.NewVersionListener;
import com.melrelix.livesdk.modules.incrementupdate.model.NewVersion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's store-fed parts through OLNQSDKLiveAdapter, against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFedTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Listener callbacks may arrive on other threads. The blocking queue hands their results to
	 * the test thread in the order they came.
	 */
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	private StoreStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = new StoreStandIn();
	}

	@After
	public void tearDown() {
		// Closes the StoreStandIn opened in setUp, so each test starts its own.
		standIn.close();
	}

	@Test
	public void resumingTheLauncherChecksForAnUpdateOnceAWeek() throws Exception {
		IncrementUpdateManager.getInstance(app).getUpdate(new NewVersionListener() {
			@Override
			public void onGetNewVersionSucc(NewVersion model) {
				results.add(model);
			}

			@Override
			public void onErr() {
			}
		});
		// A new version must be on offer first. Otherwise the launcher's check below would have no
		// toast to show.
		assertTrue(((NewVersion) next()).hasNewVersion);
		// Starting the launcher runs its own check and shows the check_update toast once.
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast(app.getString(R.string.check_update)));
		int shown = ShadowToast.shownToastCount();

		// A resume straight after falls inside the same week, so the toast count must not grow.
		launcher.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowToast.shownToastCount());
		launcher.pause().stop().destroy();
		// Disposed in the test body, because this class's tearDown only closes the store.
		OLHotseatManager.disposeHotseatManager();
	}

	private Object next() throws InterruptedException {
		// Waits up to 10 seconds. A null return means no callback came, and the cast or assertion
		// that follows fails.
		return results.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void aStartedAppGetsItsRelatedAppOrNone() throws Exception {
		AssociationManager.AssocationListener listener = new AssociationManager.AssocationListener() {
			@Override
			public void onGetAssociaSucc(String packageName, App related) {
				// A null related app is recorded as "none", so it stays distinct from "error".
				results.add(related == null ? "none" : related.getStrName());
			}

			@Override
			public void onErr() {
				results.add("error");
			}
		};
		OLNQSDKLiveAdapter.getAssociationApps(app, "com.android.camera2", listener);
		assertEquals("Photo Frame", next());
		OLNQSDKLiveAdapter.getAssociationApps(app, "com.android.dialer", listener);
		// com.android.dialer has no related app. The lookup still succeeds, with null, instead of
		// calling onErr.
		assertEquals("none", next());
	}

	@Test
	public void dailyPicksComeFromTheStoreThenFromWhatWasKept() throws Exception {
		DailyListListener listener = new DailyListListener() {
			@Override
			public void onGetDailyListSucc(List<Daily> dailys) {
				results.add(dailys);
			}

			@Override
			public void onErr() {
				results.add("error");
			}
		};
		OLNQSDKLiveAdapter.getDailyList(app, listener);
		List<?> dailys = (List<?>) next();
		assertEquals(2, dailys.size());
		assertEquals("Chess Online", ((Daily) dailys.get(1)).getStrName());
		OLNQSDKLiveAdapter.getDailyListForIntex(app, 1, listener);
		// poll() without waiting: this answer is already in the queue when getDailyListForIntex
		// returns, built from what the first call kept.
		assertEquals("Notes", ((Daily) ((List<?>) results.poll()).get(0)).getStrName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void appTypesAreAskedOnceThenKept() throws Exception {
		AppTypeListener listener = new AppTypeListener() {
			@Override
			public void onGetAppTypeSucc(Map<String, Integer> appTypes) {
				results.add(appTypes);
			}

			@Override
			public void onErr() {
				results.add("error");
			}
		};
		List<String> pkgs = Arrays.asList("com.example.chess", "com.example.notes", "com.android.dialer");
		OLNQSDKLiveAdapter.getLocalAppType(app, pkgs, false, listener);
		// Nothing has been kept before the store is asked. The local lookup therefore answers at
		// once with an empty map.
		assertTrue(((Map<String, Integer>) results.poll()).isEmpty());

		OLNQSDKLiveAdapter.getAppType(app, pkgs, false, listener);
		Map<String, Integer> types = (Map<String, Integer>) next();
		assertEquals(Integer.valueOf(200), types.get("com.example.chess"));
		assertEquals(Integer.valueOf(122), types.get("com.example.notes"));
		// Packages the store gives no type are left out of the map, not mapped to a default.
		assertFalse(types.containsKey("com.android.dialer"));

		// Kept types answer at once, without the store.
		OLNQSDKLiveAdapter.getLocalAppType(app, pkgs.subList(0, 2), true, listener);
		// Only the first two packages are asked, yet the map equals the full one, because the
		// dialer was never in it.
		assertEquals(types, results.poll());
	}
}
