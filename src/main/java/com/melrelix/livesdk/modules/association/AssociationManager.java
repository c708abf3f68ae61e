package com.melrelix.livesdk.modules.association;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.association.network.GetInstallAssociationProtocol;

/**
 * Apps the store relates to the ones the user starts.
 */
public class AssociationManager {

	public interface AssocationListener extends ErrorCallback {
		/** app is null when the store relates none to the package. */
		void onGetAssociaSucc(String packageName, App app);
	}

	/**
	 * Runs on the thread pool, so the listener is called from that thread, with onErr on failure.
	 */
	public static void getAssociationApps(String packageName, AssocationListener listener) {
		ThreadPool.getExecutor().submit(new GetInstallAssociationProtocol(packageName, listener));
	}
}
