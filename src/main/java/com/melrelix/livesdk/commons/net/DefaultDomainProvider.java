/*
 * Builds a fresh DomainInfo from DeviceInfo and EnvInfo on every call. switchToNext does nothing,
 * so a pool that switches after a failed connect just re-reads whatever DeviceInfo currently
 * holds.
 */
package com.melrelix.livesdk.commons.net;

import android.content.Context;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.info.EnvInfo;
import com.melrelix.livesdk.utils.DeviceInfo;

public class DefaultDomainProvider implements DomainProvider {

	@Override
	public DomainInfo getDomainInfo(int domainType) {
		DomainInfo di = new DomainInfo();
		Context context = AppContext.getContext();
		int region = DeviceInfo.getServerRegion(context);
		di.region = region;
		if (domainType == DomainInfo.TYPE_PRIMARY) {
			di.type = DomainInfo.TYPE_PRIMARY;
			di.host = DeviceInfo.getServerUrl(context);
			di.port = EnvInfo.primaryPort;
		} else if (domainType == DomainInfo.TYPE_SECONDARY) {
			di.type = DomainInfo.TYPE_SECONDARY;
			di.host = DeviceInfo.getServerHost(context);
			di.port = EnvInfo.secondaryPort;
		}
		// Any other type returns only the region, with host null and port 0, which
		// ThriftTransportPool.isValidDomain rejects.
		return di;
	}

	@Override
	public void switchToNext(int domainType) {
	}

}
