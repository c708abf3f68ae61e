package com.melrelix.livesdk.commons.net;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.concurrent.QuietPool;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.mydownloadmanager.table.DownloadTable;
import com.nq.storeserver.StoreServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * For tests: the store stand-in on free loopback ports, the domains a test names pointed at it,
 * fresh transport pools, and the events the SDK posts.
 */
public class StoreStandIn implements DomainProvider {

	private static StoreServer sServer;

	public final StoreServer server;
	private final int[] mPrimaryPorts;
	private int mPrimary;
	private final BlockingQueue<Object> mEvents = new LinkedBlockingQueue<Object>();

	/**
	 * The primary domain takes the ports in turn, from the first; 0 stands for the stand-in.
	 */
	public StoreStandIn(int... primaryPorts) throws Exception {
		AppContext.setContext(RuntimeEnvironment.getApplication());
		// The application's start sends a regular update (the client profile's main process); it
		// goes to the default domain and is done before the stand-in takes over.
		QuietPool.await();
		if (sServer == null) {
			sServer = new StoreServer(0, 0, 0);
		}
		server = sServer;
		mPrimaryPorts = primaryPorts.length > 0 ? primaryPorts : new int[] { 0 };
		DomainProviderRegistry.setProvider(this);
		resetPools();
		EventBus.getInstance().register(this);
	}

	/**
	 * A loopback port nothing listens on.
	 */
	public static int deadPort() throws Exception {
		// Port 0 lets the system pick a free port. The socket is closed on leaving, so the port
		// comes back with nothing listening.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	public void onEvent(Object event) {
		mEvents.add(event);
	}

	/**
	 * The next posted event of that type, waiting up to 10 s.
	 */
	public <T> T next(Class<T> type) throws InterruptedException {
		// Events of other types are taken and dropped, so a later next() cannot see them. Each
		// poll waits up to 10 s, so a run of other events stretches the total wait.
		for (Object e; (e = mEvents.poll(10, TimeUnit.SECONDS)) != null;) {
			if (type.isInstance(e)) {
				return type.cast(e);
			}
		}
		fail("no " + type.getSimpleName());
		// Never reached: fail throws.
		return null;
	}

	/** Lets the SDK's pool run what it was handed, so nothing of one test runs on in the next. */
	public void close() {
		QuietPool.await();
		EventBus.getInstance().unregister(this);
		DomainProviderRegistry.setProvider(null);
		resetPools();
	}

	/** Fresh transport pools, so no later request reaches a server through an old pool's domain. */
	private static void resetPools() {
		try {
			for (String name : new String[] { "primaryInstance", "secondaryInstance" }) {
				// Nulled so the next lookup builds a pool anew on the current provider.
				Field f = ThriftTransportPool.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public DomainInfo getDomainInfo(int domainType) {
		DomainInfo di = new DomainInfo();
		di.type = domainType;
		di.host = "127.0.0.1";
		int port = domainType == DomainInfo.TYPE_PRIMARY ? mPrimaryPorts[mPrimary] : 0;
		di.port = port != 0 ? port : domainType == DomainInfo.TYPE_PRIMARY ? server.primaryPort : server.secondaryPort;
		return di;
	}

	@Override
	public void switchToNext(int domainType) {
		if (domainType == DomainInfo.TYPE_PRIMARY) {
			// Wraps back to the first port after the last; the secondary domain never switches.
			mPrimary = (mPrimary + 1) % mPrimaryPorts.length;
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of a 20 ms sleep give about ten seconds plus idle time; the assert checks the
		// condition once more.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A finished download of the resource, as the download table keeps it. */
	public static void recordFinishedDownload(Context context, String resId) {
		// Only resId and is_finish are set; there is no downloadId or destPath.
		ContentValues download = new ContentValues();
		download.put("resId", resId);
		download.put("is_finish", 1);
		context.getContentResolver().insert(DownloadTable.DOWNLOAD_URI, download);
	}

	/**
	 * The bus outlives a test's application; its screens' subscribers go with it, while the
	 * process-wide managers stay registered, as their single instances do.
	 */
	public static void dropScreenSubscribers() throws Exception {
		// Matched by type: activities, fragments and views go, and every other subscriber stays.
		Field subscribers = EventBus.class.getDeclaredField("mSubscribers");
		subscribers.setAccessible(true);
		((List<?>) subscribers.get(EventBus.getInstance()))
				.removeIf(s -> s instanceof Activity || s instanceof Fragment || s instanceof View);
	}
}
