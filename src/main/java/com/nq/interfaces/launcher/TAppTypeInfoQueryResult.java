/*
 * Wraps a list of TAppTypeInfo entries under @Index 1; the list stays null until set and is
 * returned without copying.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TAppTypeInfoQueryResult {
    @Index(1)
    public List<TAppTypeInfo> appTypeInfos;

    public List<TAppTypeInfo> getAppTypeInfos() {
        return appTypeInfos;
    }

    public void setAppTypeInfos(List<TAppTypeInfo> appTypeInfos) {
        this.appTypeInfos = appTypeInfos;
    }
}
