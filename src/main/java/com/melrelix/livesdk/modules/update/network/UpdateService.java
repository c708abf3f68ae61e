/*
 * Hands each update check to the executor inherited from ExecutorHolder, wrapping the caller's
 * callback in a new UpdateProtocol task.
 */
package com.melrelix.livesdk.modules.update.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;
import com.melrelix.livesdk.commons.net.UpdateCallback;

public class UpdateService extends ExecutorHolder{
    
    public UpdateService() {
        
    }
    
    public void checkUpdate(UpdateCallback callback) {
        getExecutor().submit(new UpdateProtocol(callback));
    }
    
}
