package com.melrelix.livesdk.commons.concurrent;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler on one background thread, for delayed work that must not run on the main thread.
 */
public class HandlerProvider {

	private static Handler sHandler;

	public static synchronized Handler getHandler() {
		if (sHandler == null) {
			// The thread is started once and never quit. Tasks posted here run one after another
			// on this single thread.
			HandlerThread thread = new HandlerThread("livesdk-handler");
			thread.start();
			sHandler = new Handler(thread.getLooper());
		}
		return sHandler;
	}
}
