package com.melrelix.livesdk.commons.log;

/**
 * Static shortcuts to one shared logger. The tag already starts with SDK_, so the factory uses it
 * unchanged.
 */
public class Log2 {

	private static final Logger LOG = LoggerFactory
			.getLogger("SDK_test");

	public static void verbose(String message) {
		LOG.verbose(message);
	}

	public static void debug(String message) {
		LOG.debug(message);
	}

	public static void info(String message) {
		LOG.info(message);
	}

	public static void error(Throwable e) {
		LOG.error(e);
	}

	public static void errorException(String message, Throwable e) {
		LOG.errorException(message, e);
	}

	public static void errorMessage(String message) {
		LOG.errorMessage(message);
	}

}
