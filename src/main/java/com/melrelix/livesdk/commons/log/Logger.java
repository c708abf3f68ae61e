package com.melrelix.livesdk.commons.log;

public interface Logger {
	
	/**
	 * Levels are ordered by verbosity. A higher number lets more through, and BaseLogger depends
	 * on that ordering.
	 */
	public static final int LEVEL_OFF = 0;

	public static final int LEVEL_ERROR = 1;
	
	public static final int LEVEL_WARN = 2;
	
	public static final int LEVEL_INFO = 3;

	public static final int LEVEL_DEBUG = 4;

	public static final int LEVEL_VERBOSE = 5;
	
	public void setLevel(int level);

	public void verbose(String message);

	public void debug(String message);

	public void debugException(String message, Throwable e);

	public void info(String message);

	public void warn(String message);

	public void warnException(String message, Throwable e);

	public void error(Throwable e);
	
	public void errorMessage(String message);

	public void errorException(String message, Throwable e);

}
