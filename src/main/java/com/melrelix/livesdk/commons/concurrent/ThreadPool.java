package com.melrelix.livesdk.commons.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's one pool of background threads: protocols, image loads and init work run on it.
 */
public class ThreadPool {

	/**
	 * At most four tasks run at once. Further tasks wait in the executor's unbounded queue instead
	 * of being rejected.
	 */
	private static final int POOL_SIZE = 4;

	private static ThreadPool sInstance = new ThreadPool();

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(POOL_SIZE);

	private ThreadPool() {
	}

	public static ThreadPool getInstance() {
		return sInstance;
	}

	public static ExecutorService getExecutor() {
		return sInstance.mExecutor;
	}

	public Future<?> submit(Runnable task) {
		return mExecutor.submit(task);
	}
}
