/*
 * Starts a request by wrapping its arguments in an AssociateResourcesProtocol and submitting it to
 * the executor from ExecutorHolder, returning without waiting for the result.
 */
package com.melrelix.livesdk.modules.storeassociation.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class StoreAssociationService extends ExecutorHolder {

    public void getAssociationResource(int moduletype, String resid, Object tag) {
        AssociateResourcesProtocol protocol = new AssociateResourcesProtocol(moduletype, resid, tag);
        getExecutor().submit(protocol);
    }
}
