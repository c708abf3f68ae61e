/*
 * Receives control calls for one feature: turning it on or off, and applying string maps of
 * preferences, search settings, domain and unzipped assets, whose keys are left to each
 * implementer.
 */
package com.melrelix.livesdk.commons.moduleframework;

import java.util.Map;

public interface FeatureHandler {

    public void enableFeature();

    public void disableFeature();

    public void updatePreferences(Map<String, String> updateInfo);

    public void updateSearchConfig(Map<String, String> updateInfo);

    public void updateDomain(Map<String, String> domain);

    /** 可选实现，如果有接口一定要实现 */
    public void upgradeAssets(Map<String, String> unzipDir);

    public void hasUpdate();

    /** 是否支持对模块级别的action */
    public boolean supportModuleLevelAction();

}
