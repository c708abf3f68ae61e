/*
 * Callback for an association request: the resource list arrives through getAssociateResourceSucc,
 * and failures arrive through the inherited onErr.
 */
package com.melrelix.livesdk.modules.storeassociation;

import com.melrelix.livesdk.commons.net.ErrorCallback;

import java.util.List;

public interface AssociateResourceListener extends ErrorCallback {
    void getAssociateResourceSucc(List<BasicResource> resources);
}
