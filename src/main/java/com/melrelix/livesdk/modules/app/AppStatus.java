package com.melrelix.livesdk.modules.app;

/**
 * Where an app stands: the download status code (0 none, 1 pending, 2 running, 3 paused, 4
 * failed, 5 downloaded, 6 installed) and the bytes so far.
 */
public class AppStatus {
	/**
	 * 0 to 6 as in the class comment; 0 is also the value when nothing is known.
	 */
	public int statusCode;
	public long downloadedBytes;
	public long totalBytes;
}
