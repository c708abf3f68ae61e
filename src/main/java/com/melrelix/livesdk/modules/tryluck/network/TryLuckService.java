/*
 * Starts a try-luck fetch by queueing a new TryLuckProtocol on the inherited executor.
 */
package com.melrelix.livesdk.modules.tryluck.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class TryLuckService extends ExecutorHolder{

	public void getLuckList() {
		getExecutor().submit(new TryLuckProtocol());
	}
}
