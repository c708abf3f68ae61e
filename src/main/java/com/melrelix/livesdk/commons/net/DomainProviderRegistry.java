/*
 * Holds the process-wide DomainProvider; when none is set, each getProvider call returns a new
 * DefaultDomainProvider.
 */
package com.melrelix.livesdk.commons.net;

/**
 * {@link DomainProvider}注册类
 * 
 */
public class DomainProviderRegistry {

	private static DomainProvider provider;
	
	public static void setProvider(DomainProvider provider) {
		DomainProviderRegistry.provider = provider;
	}
	
	public static DomainProvider getProvider() {
		return provider != null ? provider : new DefaultDomainProvider();
	}
	
}
