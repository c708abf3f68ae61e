package com.melrelix.livesdk.commons.log;

import com.melrelix.livesdk.commons.info.DebugFlags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoggerFactory {

	private static Map<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();

	private static Logger defaultLogger;

	/**
	 * When defaultLogger is set, it is returned for every tag. Otherwise, tags get an SDK_ prefix,
	 * so "init" becomes "SDK_init", and a null or empty tag becomes "SDK_test".
	 */
	public static Logger getLogger(String tag) {
		if (defaultLogger != null) {
			return defaultLogger;
		}

		if (tag != null && !tag.isEmpty()) {
			if (!tag.startsWith("SDK_")) {
				tag = "SDK_" + tag;
			}
		} else {
			tag = "SDK_test";
		}

		Logger logger = loggers.get(tag);
		if (logger == null) {
			logger = new ConsoleLogger(tag);
			loggers.put(tag, logger);

			// The level is fixed once, when the logger is created. Later changes to the debug flag
			// do not affect cached loggers.
			if (DebugFlags.isDebug()) {
				logger.setLevel(Logger.LEVEL_VERBOSE);
			} else {
				logger.setLevel(Logger.LEVEL_OFF);
			}
		}
		return logger;
	}

}
