/*
 * Returns the mock passed to setMock if one is set, otherwise a fresh ActiveService on each call;
 * setting null restores the default.
 */
package com.melrelix.livesdk.modules.activation.network;

public class ActiveServiceFactory {
    private static ActiveService sMock;

    public static ActiveService getService() {
        return sMock != null ? sMock : new ActiveService();
    }

    public static void setMock(ActiveService appService) {
        sMock = appService;
    }
}
