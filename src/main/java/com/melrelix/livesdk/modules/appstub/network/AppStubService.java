/*
 * Submits an app stub list request to the inherited executor, passing along the caller's tag.
 */
package com.melrelix.livesdk.modules.appstub.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class AppStubService extends ExecutorHolder{

    public void getAppStubList(Object tag) {
        getExecutor().submit(new AppStubProtocol(tag));
    }
    
}
