package com.melrelix.livesdk.commons.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.melrelix.livesdk.commons.concurrent.HandlerProvider;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.commons.system.SystemInfoImpl;

import org.apache.thrift.transport.TTransport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThriftTransportPoolTest {

	private StoreStandIn standIn;

	/**
	 * The pool's clock (SystemInfoFactory's injected SystemInfo) runs on Robolectric's clock.
	 */
	private static void setClock(boolean fake) throws Exception {
		Field f = SystemInfoFactory.class.getDeclaredField("injectedInfo");
		f.setAccessible(true);
		// false clears the injected instance. true makes the pool's time move only as the looper
		// is idled.
		f.set(null, !fake ? null : new SystemInfoImpl(RuntimeEnvironment.getApplication()) {
			@Override
			public long currentTimeMillis() {
				return SystemClock.uptimeMillis();
			}
		});
	}

	/**
	 * Advances the main looper's clock by that many seconds, then runs whatever HandlerProvider's
	 * looper has queued by then.
	 */
	private static void idleFor(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		shadowOf(HandlerProvider.getHandler().getLooper()).idle();
	}

	@Before
	public void setUp() throws Exception {
		standIn = new StoreStandIn();
		setClock(true);
	}

	@After
	public void tearDown() throws Exception {
		setClock(false);
		standIn.close();
	}

	@Test
	public void aReturnedTransportIsLentAgainUntilFiveIdleSecondsCloseIt() throws Exception {
		ThriftTransportPool pool = ThriftTransportPool.getPrimary();
		TTransport first = pool.borrowTransport();
		TTransport second = pool.borrowTransport();
		assertNotSame(first, second);
		pool.returnTransport(first);
		assertSame(first, pool.borrowTransport());

		pool.returnTransport(first);
		// After 4 s idle the transport is still open; after 6 s in all it is closed, so the limit
		// lies between the two.
		idleFor(4);
		assertTrue(first.isOpen());
		idleFor(2);
		assertFalse(first.isOpen());
		// A closed transport is not lent again.
		assertNotSame(first, pool.borrowTransport());
	}
}
