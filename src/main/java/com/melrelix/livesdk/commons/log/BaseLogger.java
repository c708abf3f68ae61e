package com.melrelix.livesdk.commons.log;

/**
 * Filters by level before calling the write hooks. A message goes out when the current level is at
 * or above the method's level. For example, at INFO (3), error, warn and info are written, and
 * debug and verbose are dropped.
 */
public abstract class BaseLogger implements Logger {

	private final String tag;

	private int level;

	public BaseLogger(String tag) {
		this.tag = tag;
		// Starts silent until setLevel is called.
		this.level = LEVEL_OFF;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void verbose(String message) {
		if (this.level >= LEVEL_VERBOSE) {
			writeVerbose(tag, message, null);
		}
	}

	protected abstract void writeVerbose(String tag, String message, Throwable e);

	public void debug(String message) {
		if (this.level >= LEVEL_DEBUG) {
			writeDebug(tag, message, null);
		}
	}

	public void debugException(String message, Throwable e) {
		if (this.level >= LEVEL_DEBUG) {
			writeDebug(tag, message, e);
		}
	}

	protected abstract void writeDebug(String tag, String message, Throwable e);

	public void info(String message) {
		if (this.level >= LEVEL_INFO) {
			writeInfo(tag, message, null);
		}
	}

	protected abstract void writeInfo(String tag, String message, Throwable e);

	public void warn(String message) {
		if (this.level >= LEVEL_WARN) {
			writeWarn(tag, message, null);
		}
	}

	public void warnException(String message, Throwable e) {
		if (this.level >= LEVEL_WARN) {
			writeWarn(tag, message, e);
		}
	}

	protected abstract void writeWarn(String tag, String message, Throwable e);

	public void error(Throwable e) {
		if (this.level >= LEVEL_ERROR) {
			// Passes an empty message, so only the throwable describes the error.
			writeError(tag, "", e);
		}
	}
	
	public void errorMessage(String message) {
		if (this.level >= LEVEL_ERROR) {
			writeError(tag, message, null);
		}
	}

	public void errorException(String message, Throwable e) {
		if (this.level >= LEVEL_ERROR) {
			writeError(tag, message, e);
		}
	}

	protected abstract void writeError(String tag, String message, Throwable e);

}
