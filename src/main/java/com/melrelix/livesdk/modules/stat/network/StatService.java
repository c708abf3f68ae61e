package com.melrelix.livesdk.modules.stat.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class StatService extends ExecutorHolder {

	/**
	 * Uploads the recorded actions in batches on the shared executor.
	 */
	public void uploadActions() {
		getExecutor().submit(new UploadRecourceActionBatchProtocol());
	}

	/**
	 * Uploads one crash log file on the calling thread, so that it is sent before the crashing
	 * process ends.
	 */
	public void uploadCrashLog(String filename) {
		new UploadSingleCrashLogProtocol(filename).runImmediatily();
	}
}
