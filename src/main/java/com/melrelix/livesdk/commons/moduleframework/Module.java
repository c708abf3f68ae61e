package com.melrelix.livesdk.commons.moduleframework;

import com.melrelix.livesdk.commons.db.DataTable;

import java.util.List;

public interface Module {

    /**
     * init the module. example: add observer.
     */
    public void init();

    /**
     * modules will be called when app first run.
     */
    public void onAppFirstInit(boolean upgraded);

    /**
     * check if it can enabled
     */
    public boolean canEnabled();

    /**
     * module is enabled, then call it.
     */
    public void setEnabled(boolean enabled);

    /**
     * Used as the registry key, so two modules with the same name replace each other.
     */
    public String getName();

    /**
     * The features this module contributes, each carrying its own handler.
     */
    public List<Feature> getFeatures();

    public List<DataTable> getTables();
}
