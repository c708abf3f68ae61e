package com.melrelix.livesdk.commons;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;

/**
 * The application context of the SDK, set once by InitManager, and the main thread's handler.
 */
public class AppContext {

	private static Context sContext;
	private static Handler sHandler;

	public static Context getContext() {
		return sContext;
	}

	public static void setContext(Context context) {
		// Stores the application context rather than the given one, so the static field does not
		// keep an activity alive. It falls back to the given context when there is none.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Needs setContext first, because the fallbacks below read sContext.
	 */
	public static String getCurrentProcessName() {
		String name = Application.getProcessName();
		if (name != null && name.length() > 0) {
			return name;
		}
		// When the platform gives no name, find this process by its pid. If no entry matches, use
		// the package name, which is the default process's name.
		ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			int pid = Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return sContext.getPackageName();
	}

	/**
	 * True when one of this package's processes is shown to the user.
	 */
	public static boolean isAppForeground() {
		ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String pkg = sContext.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// startsWith also matches this package's other processes, which are named
			// package:suffix.
			if (info.processName.startsWith(pkg)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the task on the main thread.
	 */
	public static void post(Runnable r) {
		getHandler().post(r);
	}

	public static void runDelayed(Runnable r, long delayMillis) {
		getHandler().postDelayed(r, delayMillis);
	}

	/**
	 * The handler is created on first use. Synchronized so that two threads calling at once don't
	 * create two handlers.
	 */
	private static synchronized Handler getHandler() {
		if (sHandler == null) {
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sHandler;
	}
}
