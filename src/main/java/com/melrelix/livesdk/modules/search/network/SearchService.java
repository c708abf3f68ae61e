/*
 * Wraps the request for the hot-word search list in a protocol task and queues it on the executor
 * inherited from ExecutorHolder.
 */
package com.melrelix.livesdk.modules.search.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class SearchService extends ExecutorHolder {

    public void getSearchHotWordList(Object tag) {
        getExecutor().submit(new HotwordListSearchProtocol(tag));
    }

}
