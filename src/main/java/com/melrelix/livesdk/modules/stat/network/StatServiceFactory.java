/*
 * Returns the mock StatService if one was set, otherwise a new StatService on each call.
 */
package com.melrelix.livesdk.modules.stat.network;

public class StatServiceFactory {

    private static StatService sMock;

    public static void setMock(StatService mock){
        sMock = mock;
    }

    public static StatService getService(){
        return sMock == null ? new StatService() : sMock;
    }
}
