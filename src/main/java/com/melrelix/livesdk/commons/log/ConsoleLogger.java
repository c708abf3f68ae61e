package com.melrelix.livesdk.commons.log;

import android.util.Log;

/**
 * Writes to the Android log under the logger's tag.
 */
public class ConsoleLogger extends BaseLogger {

	public ConsoleLogger(String tag) {
		super(tag);
	}

	/**
	 * A null throwable logs the message alone; the same holds for every level below.
	 */
	@Override
	protected void writeVerbose(String tag, String message, Throwable e) {
		Log.v(tag, message, e);
	}

	@Override
	protected void writeDebug(String tag, String message, Throwable e) {
		Log.d(tag, message, e);
	}

	@Override
	protected void writeInfo(String tag, String message, Throwable e) {
		Log.i(tag, message, e);
	}

	@Override
	protected void writeWarn(String tag, String message, Throwable e) {
		Log.w(tag, message, e);
	}

	@Override
	protected void writeError(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}
}
