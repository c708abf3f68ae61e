package com.melrelix.livesdk.modules.storeassociation.network;

public class StoreAssociationServiceFactory {
    private static StoreAssociationService sMock;

    // When set, getService() returns this instance instead of a new service.
    public static void setMock(StoreAssociationService mock) {
        sMock = mock;
    }

    public static StoreAssociationService getService() {
        if (sMock != null) {
            return sMock;
        }
        return new StoreAssociationService();
    }
}
