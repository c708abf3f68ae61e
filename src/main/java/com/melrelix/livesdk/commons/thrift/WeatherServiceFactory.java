package com.melrelix.livesdk.commons.thrift;

import com.nq.interfaces.weather.TWeatherService;
import com.nq.thriftcommon.ClientInterfaceFactory;

import org.apache.thrift.protocol.TProtocol;

public class WeatherServiceFactory {
    private static TWeatherService.Iface client;

    /**
     * @param protocol protocol for the default client
     * @return the injected client, or a default client if none is injected
     */
    public static TWeatherService.Iface getClient(TProtocol protocol) {
        // Same rule as LauncherServiceFactory: an injected client wins, otherwise a fresh default
        // client is built per call.
        return client != null ? client : ClientInterfaceFactory.getClientInterface(TWeatherService.Iface.class, protocol);
    }
}
