/*
 * Builds a GetNewVersionProtocol from the given object and submits it to the inherited executor
 * without waiting for it.
 */
package com.melrelix.livesdk.modules.incrementupdate.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class GetNewVersionService extends ExecutorHolder {

	public void getNewVersion(Object obj) {
		GetNewVersionProtocol protocol = new GetNewVersionProtocol(obj);
		getExecutor().submit(protocol);
	}

}
