package com.melrelix.livesdk.commons.log;

/**
 * Thrown by no one. An instance captures the current call stack so it can be passed to log
 * methods. toString keeps the log label short.
 */
public class StackTraceException extends Throwable {
	
	public StackTraceException() {
		super();
	}
	
	@Override
	public String toString() {
		return "StackTrace";
	}

}
