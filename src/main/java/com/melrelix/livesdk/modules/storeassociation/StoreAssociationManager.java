/*
 * Singleton entry point for fetching the resources associated with a given resource. A request is
 * handed to the network service with the caller's listener as its tag. The result comes back on
 * the event bus, where the two onEvent handlers take the listener from the event's tag and call
 * it. init registers the instance on the bus, and the handlers depend on that registration to
 * receive those events.
 */
package com.melrelix.livesdk.modules.storeassociation;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.moduleframework.BaseModule;
import com.melrelix.livesdk.modules.storeassociation.network.AssociateResourcesProtocol;
import com.melrelix.livesdk.modules.storeassociation.network.StoreAssociationServiceFactory;

public class StoreAssociationManager extends BaseModule {
    private static StoreAssociationManager mInstance;

    private StoreAssociationManager() {
    }

    public static synchronized StoreAssociationManager getInstance() {
        if(mInstance == null) {
            mInstance = new StoreAssociationManager();
        }

        return mInstance;
    }

    @Override
    public void init() {
        EventBus.getInstance().register(this);
    }

    /**
     * Returns once the request is submitted. The callback is answered later from one of the
     * onEvent handlers below, not from this call.
     */
    public void getAssociateResource(int moduletype, String resid, AssociateResourceListener callback) {
        StoreAssociationServiceFactory.getService().getAssociationResource(moduletype, resid, callback);
    }

    // The listener travels as the event's tag and receives the result here.
    public void onEvent(AssociateResourcesProtocol.GetAssociateResourcesSuccEvent event) {
        if (event.getTag() != null && event.getTag() instanceof AssociateResourceListener) {
            AssociateResourceListener callback = (AssociateResourceListener) event.getTag();
            callback.getAssociateResourceSucc(event.list);
        }
    }

    public void onEvent(AssociateResourcesProtocol.GetAssociateResourcesFailEvent event) {
        // Events whose tag is not an AssociateResourceListener are ignored, so a request made with
        // some other tag gets no failure callback here.
        if (event.getTag() != null && event.getTag() instanceof AssociateResourceListener) {
            AssociateResourceListener callback = (AssociateResourceListener) event.getTag();
            callback.onErr();
        }
    }
}
