/*
 * Binds a Thrift request to the secondary transport pool and the secondary domain type.
 */
package com.melrelix.livesdk.commons.net;

public abstract class SecondaryDomainThriftBase extends ThriftRequestBase {

	@Override
	protected ThriftTransportPool getThriftTransportPool() {
		return ThriftTransportPool.getSecondary();
	}

	@Override
	protected int getDomainType() {
		return DomainInfo.TYPE_SECONDARY;
	}

}
