/*
 * Supplies the UpdateService to use: while a mock set through setMock is non-null it is returned,
 * otherwise each call builds a new service.
 */
package com.melrelix.livesdk.modules.update.network;

public class UpdateServiceFactory {

    private static UpdateService sMock = null;
    
    public static void setMock(UpdateService mock) {
        sMock = mock;
    }
    
    public static UpdateService getService() {
        return (sMock != null) ? sMock : new UpdateService();
    }

}
