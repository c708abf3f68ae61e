/*
 * Pairs a package name with a replace flag; both are fixed at construction and only readable
 * through the getters.
 */
package com.melrelix.livesdk.commons.receiver;

public class PackageReplaceEvent {

    private String packageName;
    private boolean replace;

    public PackageReplaceEvent(String packageName, boolean replace) {
        this.packageName = packageName;
        this.replace = replace;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getReplace(){
        return replace;
    }

}
