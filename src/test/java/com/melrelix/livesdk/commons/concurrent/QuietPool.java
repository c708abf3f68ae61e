package com.melrelix.livesdk.commons.concurrent;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * For tests: the SDK's pool and its statics outlive each test's Application, and every start
 * submits the regular update. Before each test's Application is set up, the work the last test
 * left on the pool is let finish, so it reaches none of the next test's providers or stand-ins.
 */
public class QuietPool implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		await();
	}

	/**
	 * Waits, up to 30 s, until no task runs or waits on the pool (seen twice, 10 ms apart).
	 */
	public static void await() {
		// The cast gives access to the active count and the queue.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.getExecutor();
		try {
			// Any busy sample resets the quiet count to zero. 3000 tries × 10 ms caps the wait at
			// 30 s, after which it returns without error.
			for (int quiet = 0, i = 0; quiet < 2 && i < 3000; i++) {
				quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set for the caller.
			Thread.currentThread().interrupt();
		}
	}
}
