/*
 * Supplies the category-folder network service, returning an injected replacement when one is set
 * and otherwise a new instance on every call.
 */
package com.melrelix.livesdk.modules.categoryfolder.network;

public class CategoryFolderFactory {

    private static CategoryFolderService sMock;

    public static void setMock(CategoryFolderService mock) {
        sMock = mock;
    }

    public static CategoryFolderService getService() {
        return sMock != null ? sMock : new CategoryFolderService();
    }
}
