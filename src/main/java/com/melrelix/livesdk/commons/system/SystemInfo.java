/*
 * Interface for clock and active-network queries, so SystemInfoFactory can hand out either an
 * injected or the default implementation.
 */
package com.melrelix.livesdk.commons.system;

import android.net.NetworkInfo;

public interface SystemInfo {
    /**
     * 得到系统时间
     */
    public long currentTimeMillis();

    public long getCurrentTime();

    public NetworkInfo getActiveNetworkInfo();
    public Integer getNetworkType();
}
