package com.melrelix.livesdk.commons.info;

/**
 * 利用反射来生成具体客户的ClientInfo
 */
public class ClientInfoFactory {
	/**
	 * The result of createClientInfo is stored here on the first call, so later calls reuse
	 * the same instance.
	 */
	private static ClientInfo clientInfo;
	
	public static ClientInfo getClientInfo() {
		if (clientInfo != null) {
			return clientInfo;
		} else {
			clientInfo = createClientInfo();
			return clientInfo;
		}
	}

	/**
	 * Falls back to BaseClientInfo if class e is missing or cannot be instantiated.
	 */
	private static ClientInfo createClientInfo() {
		ClientInfo instance = null;
		try {
			Class<?> clazz = Class.forName("com.melrelix.livesdk.commons.info.e");
			if (clazz != null) {
				instance = (ClientInfo) clazz.newInstance();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(instance == null) {
			instance = new BaseClientInfo();
		}
		return instance;
	}
}
