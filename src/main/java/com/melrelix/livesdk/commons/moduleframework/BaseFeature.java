/*
 * Abstract base for features that fixes the version tag at "1".
 */
package com.melrelix.livesdk.commons.moduleframework;

public abstract class BaseFeature implements Feature {

    @Override
    public String getVersionTag() {
        return "1";
    }
}
