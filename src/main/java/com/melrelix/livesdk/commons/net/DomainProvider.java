package com.melrelix.livesdk.commons.net;

/**
 * 域名（IP地址）管理类，包括域名获取，切换等。
 * 
 */
public interface DomainProvider {
	
	/**
	 * 获取域名（IP地址）信息。
	 * @param domainType 域名（IP地址）类型，主域名（IP地址）或者副域名（IP地址）
	 */
	DomainInfo getDomainInfo(int domainType);
	
	/**
	 * 切换到下一个域名（IP地址）
	 * @param domainType 域名（IP地址）类型，主域名（IP地址）或者副域名（IP地址）
	 */
	void switchToNext(int domainType);
	
}
