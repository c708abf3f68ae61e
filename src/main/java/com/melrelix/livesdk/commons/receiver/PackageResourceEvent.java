/*
 * Pairs a package name with a resource id kept as a string; both are set once and then read
 * through getters.
 */
package com.melrelix.livesdk.commons.receiver;

public class PackageResourceEvent {

    private String packageName;
    private String resId;

    public PackageResourceEvent(String packageName, String resId) {
        this.packageName = packageName;
        this.resId = resId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getResId(){
        return resId;
    }
}
