package com.melrelix.livesdk.commons.thrift;

import com.nq.interfaces.launcher.TLauncherService;
import com.nq.thriftcommon.ClientInterfaceFactory;

import org.apache.thrift.protocol.TProtocol;

public class LauncherServiceFactory {

    private static TLauncherService.Iface client;

    /**
     *
     * @param protocol protocol for the default client
     * @return the injected client, or a default client if none is injected
     */
    public static TLauncherService.Iface getClient(TProtocol protocol) {
        // An injected client overrides the default. Otherwise a new proxy is requested on every
        // call, using the given protocol.
        return client != null ? client : ClientInterfaceFactory.getClientInterface(TLauncherService.Iface.class, protocol);
    }
}
