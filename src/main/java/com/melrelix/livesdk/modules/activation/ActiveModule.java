/*
 * Registers the activation module with the module framework under the name "Active". It declares
 * no features or database tables. Both initialization and enabling only make sure the
 * ActiveManager singleton exists.
 */
package com.melrelix.livesdk.modules.activation;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.Feature;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

import java.util.List;

public class ActiveModule extends AbstractModule {
    public static final String MODULE_NAME = "Active";

    @Override
    public void init() {
        ActiveManager.getInstance();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public List<Feature> getFeatures() {
        return null;
    }

    @Override
    public List<DataTable> getTables() {
        return null;
    }

    @Override
    public boolean canEnabled() {
        return true;
    }

    @Override
    protected void onEnabled(boolean enabled) {
        // The enabled flag is ignored, so enabling and disabling both only touch the manager
        // singleton.
        ActiveManager.getInstance();
    }
}
