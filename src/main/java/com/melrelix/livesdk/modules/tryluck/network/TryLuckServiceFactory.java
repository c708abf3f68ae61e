/*
 * Returns the mock given to setMock when it is non-null; otherwise each call returns a new
 * TryLuckService.
 */
package com.melrelix.livesdk.modules.tryluck.network;

public class TryLuckServiceFactory {
	private static TryLuckService sMock;

	public static void setMock(TryLuckService mock) {
		sMock = mock;
	}

	public static TryLuckService getService() {
		return sMock != null ? sMock : new TryLuckService();
	}
}
