/*
 * Plugs the store-association feature into the module framework under the name StoreAssociation.
 * Enabling or initializing the module runs the manager's init, and disabling runs its onDisable.
 * canEnabled returns true unconditionally, and the module supplies no features or tables.
 */
package com.melrelix.livesdk.modules.storeassociation;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.moduleframework.Feature;

import java.util.List;

public class StoreAssociationModule extends AbstractModule {
    public static final String MODULE_NAME = "StoreAssociation";

    @Override
    protected void onEnabled(boolean enabled) {
        StoreAssociationManager manager = StoreAssociationManager.getInstance();
        if (enabled) {
            manager.init();
        } else {
            manager.onDisable();
        }
    }

    @Override
    public void init() {
        StoreAssociationManager.getInstance().init();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public boolean canEnabled() {
        return true;
    }

    @Override
    public List<Feature> getFeatures() {
        // Returns null rather than an empty list, so framework code reading features or tables
        // must handle null.
        return null;
    }

    @Override
    public List<DataTable> getTables() {
        return null;
    }
}
