/*
 * Describes one switchable feature, exposing its identity and state plus the handler that acts on
 * it.
 */
package com.melrelix.livesdk.commons.moduleframework;

public interface Feature {

    public int getFeatureId();

    public int getStatus();

    public boolean isEnabled();

    public FeatureHandler getHandler();

    public String getVersionTag();
}
