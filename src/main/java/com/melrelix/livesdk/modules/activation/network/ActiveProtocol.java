package com.melrelix.livesdk.modules.activation.network;

import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;

public class ActiveProtocol extends PrimaryDomainThriftBase {
    @Override
    protected void process() {
    }

    @Override
    protected int getProtocolId() {
        // Reports protocol id 0; process and onError do nothing, so a submitted run sends nothing.
        return 0;
    }

    @Override
    protected void onError() {
    }

}
