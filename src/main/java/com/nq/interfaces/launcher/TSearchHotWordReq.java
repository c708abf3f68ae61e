/*
 * Hot-word request for one search box type, carrying the last update time as a long.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TSearchHotWordReq {

    //搜索框类型
    @Index(1)
    public int searchBoxType;

    /**
     * It is 0 when unset, which a reader cannot tell apart from an explicit 0.
     */
    @Index(2)
    public long lastUpdateTime;

    public int getSearchBoxType() {
        return searchBoxType;
    }

    public void setSearchBoxType(int searchBoxType) {
        this.searchBoxType = searchBoxType;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
