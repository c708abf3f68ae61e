package com.melrelix.livesdk.commons.info;

/**
 * Where the store's servers are. The hosts and ports come from system properties and default to
 * this machine (loopback), so a run or test reaches the local stand-in server:
 * livesdk.server.host, livesdk.server.primaryPort, livesdk.server.secondaryPort, livesdk.env.
 */
public class EnvInfo {

	public static final int ENV_RELEASE = 0;

	/** Primary domain (TLauncherService) host per server region. */
	public static String serverUrlRegion0;
	public static String serverUrlRegion1;

	/** Secondary domain (TWeatherService) host per server region. */
	public static String serverHostRegion0;
	public static String serverHostRegion1;

	public static int primaryPort;
	public static int secondaryPort;

	private static int envType;

	static {
		// All four hosts come from one property, so both regions and both services reach the same
		// server.
		String host = System.getProperty("livesdk.server.host", "127.0.0.1");
		serverUrlRegion0 = host;
		serverUrlRegion1 = host;
		serverHostRegion0 = host;
		serverHostRegion1 = host;
		primaryPort = Integer.getInteger("livesdk.server.primaryPort", 9090);
		secondaryPort = Integer.getInteger("livesdk.server.secondaryPort", 9091);
		// A missing or non-numeric livesdk.env gives 0, release.
		envType = Integer.getInteger("livesdk.env", ENV_RELEASE);
	}

	/**
	 * 0 Release, 1 Verify, 2 正式, 3 测试, 4 Mock.
	 */
	public static int getEnvType() {
		return envType;
	}
}
