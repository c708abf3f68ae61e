package com.melrelix.livesdk.modules.activation;

/**
 * Activation of this client with the server; ActiveModule creates it when the module is enabled.
 */
public class ActiveManager {

	private static ActiveManager instance;

	private ActiveManager() {
	}

	public static synchronized ActiveManager getInstance() {
		if (instance == null) {
			instance = new ActiveManager();
		}
		return instance;
	}
}
