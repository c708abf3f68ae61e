/*
 * Hot-word reply: the word list and two URL strings, plus the search box type and last update time
 * with the same names and types as in TSearchHotWordReq.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TSearchHotWordResp {

    /**
     * Null when unset; the getter returns this list itself, not a copy.
     */
    @Index(1)
    public List<String> hotWords;

    @Index(2)
    public int searchBoxType;

    /**
     * A long, the same type as the request's lastUpdateTime, so the value can be sent back
     * unchanged.
     */
    @Index(3)
    public long lastUpdateTime;

    @Index(4)
    public String tgUrl;

    @Index(5)
    public String rcUrl;

    public List<String> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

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

    public String getTgUrl() {
        return tgUrl;
    }

    public void setTgUrl(String tgUrl) {
        this.tgUrl = tgUrl;
    }

    public String getRcUrl() {
        return rcUrl;
    }

    public void setRcUrl(String rcUrl) {
        this.rcUrl = rcUrl;
    }
}
