/*
 * Each call to active() queues one new ActiveProtocol task on the holder's executor.
 */
package com.melrelix.livesdk.modules.activation.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class ActiveService extends ExecutorHolder {
    public void active() {
        getExecutor().submit(new ActiveProtocol());
    }

}
