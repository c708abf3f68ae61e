package com.torberio.fontsdk;

/**
 * The font library's settings, set by FontSdk when it starts.
 */
public final class SdkConfig {

	/** Where font lists and fonts are cached, ending in "/". */
	public static String cacheDir;

	/** -1 without a network, 1 wifi, 2 mobile, 3 wifi and 4 mobile through a proxy. */
	public static int networkType = -1;

	/**
	 * The connect and socket timeouts share the value 20000. These are plain static fields, so a
	 * change reaches all later readers.
	 */
	public static int connectTimeout = 20000;

	public static int soTimeout = 20000;

	public static int bufferSize = 8192;

	/** The font list's url: the font stand-in on this machine (stubs/). */
	public static String fontListUrl = "http://127.0.0.1:8732/fontlist";
}
