/*
 * Queues a GetBrowserBandgeProtocol task carrying the cookie on the inherited executor, returning
 * without waiting.
 */
package com.melrelix.livesdk.modules.browserbandge.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class BrowserBandgeService extends ExecutorHolder {
    public void getBandge(Object cookie){
        getExecutor().submit(new GetBrowserBandgeProtocol(cookie));
    }
}
