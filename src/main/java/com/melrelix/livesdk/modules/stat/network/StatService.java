package com.melrelix.livesdk.modules.stat.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class StatService extends ExecutorHolder {

	/**
	 * Uploads the recorded actions in batches on the shared executor.
	 */
	public void uploadActions() {
		// The upload runs on the executor, never on the caller's thread.
		getExecutor().submit(new UploadRecourceActionBatchProtocol());
	}
}
