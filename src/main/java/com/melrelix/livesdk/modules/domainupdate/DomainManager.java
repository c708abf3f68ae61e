package com.melrelix.livesdk.modules.domainupdate;

import com.melrelix.livesdk.commons.net.DefaultDomainProvider;
import com.melrelix.livesdk.commons.net.DomainInfo;
import com.melrelix.livesdk.commons.net.DomainProvider;
import com.melrelix.livesdk.commons.net.DomainProviderRegistry;

/**
 * The servers' addresses for the SDK's requests, registered by DomainModule: those EnvInfo and
 * the server region give.
 */
public class DomainManager implements DomainProvider {

	private static DomainManager instance;

	private final DomainProvider mDefault = new DefaultDomainProvider();

	private DomainManager() {
	}

	public static synchronized DomainManager getInstance() {
		if (instance == null) {
			instance = new DomainManager();
		}
		return instance;
	}

	public void register() {
		DomainProviderRegistry.setProvider(this);
	}

	@Override
	public DomainInfo getDomainInfo(int domainType) {
		// Both lookups go straight to DefaultDomainProvider, so registering this provider returns
		// the same addresses as the default.
		return mDefault.getDomainInfo(domainType);
	}

	@Override
	public void switchToNext(int domainType) {
		mDefault.switchToNext(domainType);
	}
}
