package com.milarix.launcher5.utils;

import android.content.Context;
import android.content.Intent;

public class FileUtils {

	/**
	 * Starts this app's home screen in a new task and ends the process, so the launcher is built
	 * again from its stored data.
	 */
	public static void reStartLauncher(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setPackage(context.getPackageName());
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(home);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
