/*
 * Plugs try-luck into the module framework: it declares the try-luck table and the ad-switch
 * feature, keeps the enable flag in TryLuckPreference, and forwards lifecycle calls to the
 * TryLuckManager singleton. Enabling runs the manager's init, and disabling runs its onDisable.
 */
package com.melrelix.livesdk.modules.tryluck;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.Feature;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.modules.tryluck.features.TryLuckAdSwitch;
import com.melrelix.livesdk.modules.tryluck.table.TryLuckTable;

import java.util.ArrayList;
import java.util.List;

public class TryLuckModule extends AbstractModule {
    public static final String MODULE_NAME = "TryLuck";

    private static final Logger NqLog = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Handed to the framework through getTables; it holds only the try-luck table.
     */
    private List<DataTable> mTables = new ArrayList<DataTable>();

    private List<Feature> mFeatures = new ArrayList<Feature>();

    private TryLuckPreference mPreference;

    public TryLuckModule() {
        mTables.add(new TryLuckTable());
        mPreference = TryLuckPreference.getInstance();
        mFeatures.add(new TryLuckAdSwitch());
    }

    @Override
    protected void onEnabled(boolean enabled) {
        NqLog.info("enabled = " + enabled);
        // The flag is written before the manager reacts, so isTryLuckEnable already returns the
        // new value during init or onDisable.
        mPreference.setTryLuckEnable(enabled);
        TryLuckManager mgr = TryLuckManager.getInstance();
        if (enabled) {
            mgr.init();
        } else {
            mgr.onDisable();
        }
    }

    @Override
    public void init() {
        TryLuckManager.getInstance().init();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public boolean canEnabled() {
        // The framework's enable check reads only the stored flag, which onEnabled writes.
        return mPreference.isTryLuckEnable();
    }

    @Override
    public List<Feature> getFeatures() {
        return mFeatures;
    }

    @Override
    public List<DataTable> getTables() {
        return mTables;
    }

    /**
     * The first app initialisation turns the ad switch on, whatever the value of enabled.
     */
    @Override
    public void onAppFirstInit(boolean enabled) {
        TryLuckPreference.getInstance().setAdSwitch(true);
    }
}
