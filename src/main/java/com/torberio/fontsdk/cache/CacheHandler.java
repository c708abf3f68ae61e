/*
 * Delivers a DataCache's outcome to its ResultListener on the handler's Looper thread: what 0
 * passes cache.data to onSuccess, what 1 passes cache.errorMsg to onErr; other codes and a null
 * listener are ignored.
 */
package com.torberio.fontsdk.cache;

import android.os.Handler;
import android.os.Message;

final class CacheHandler extends Handler {

	private DataCache cache;
	
	CacheHandler(DataCache cache) {
		this.cache = cache;
	};
	
	@Override
	public final void handleMessage(Message msg){
	       
        if (null == this.cache.listener)
        {
            return;
        }
        
        switch(msg.what){
        
	    	case 0:
	    	{
	    		this.cache.listener.onSuccess(this.cache.data);
	    		break;
	    	}
	    	case 1:
	    	{
	    		this.cache.listener.onErr(cache.errorMsg);
	    		break;
	    	}
        }                    
	}
}
