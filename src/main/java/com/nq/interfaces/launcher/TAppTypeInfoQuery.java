/*
 * Wraps a list of package names under @Index 1; the setter keeps the caller's list reference
 * rather than copying it.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TAppTypeInfoQuery {
    @Index(1)
    public List<String> packageNames;

    public List<String> getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(List<String> packageNames) {
        this.packageNames = packageNames;
    }
}
