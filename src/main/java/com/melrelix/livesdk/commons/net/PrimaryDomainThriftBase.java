/*
 * Binds a Thrift request to the primary transport pool and the primary domain type.
 */
package com.melrelix.livesdk.commons.net;

public abstract class PrimaryDomainThriftBase extends ThriftRequestBase {

	@Override
	protected ThriftTransportPool getThriftTransportPool() {
		return ThriftTransportPool.getPrimary();
	}

	@Override
	protected int getDomainType() {
		return DomainInfo.TYPE_PRIMARY;
	}

}
