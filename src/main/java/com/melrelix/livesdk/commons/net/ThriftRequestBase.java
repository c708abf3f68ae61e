package com.melrelix.livesdk.commons.net;

import com.nq.interfaces.userinfo.TUserInfo;
import com.melrelix.livesdk.commons.log.Log2;
import com.melrelix.livesdk.utils.TrafficStatsTagger;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * One Thrift request, run on an executor: beforeCall borrows a transport from the domain's pool,
 * process() makes the call over getThriftProtocol(), afterCall gives the transport back. A request
 * that gets no transport is reported through onError().
 */
public abstract class ThriftRequestBase extends TagHolder implements Runnable {

	private TTransport mTransport;
	private Exception mConnectError;

	/**
	 * Tags the request's network traffic.
	 */
	protected abstract int getProtocolId();

	protected abstract void process();

	protected abstract void onError();

	protected abstract ThriftTransportPool getThriftTransportPool();

	protected abstract int getDomainType();

	@Override
	public void run() {
		// process() and afterCall() run only when a transport was borrowed; the finally returns it
		// even when process() throws.
		if (beforeCall()) {
			try {
				process();
			} finally {
				afterCall();
			}
		}
	}

	/**
	 * Borrows the transport; false, after onError(), when none can be had.
	 */
	protected boolean beforeCall() {
		// Tagged before borrowing, so the connect traffic is counted too.
		TrafficStatsTagger.setThreadTag(getProtocolId());
		try {
			mTransport = getThriftTransportPool().borrowTransport();
			return true;
		} catch (Exception e) {
			Log2.error(e);
			// Kept so getThriftProtocol() can rethrow the original cause instead of a generic
			// error.
			mConnectError = e;
			onError();
			return false;
		}
	}

	protected void afterCall() {
		getThriftTransportPool().returnTransport(mTransport);
		// Cleared so this request can no longer use a transport that is back in the pool.
		mTransport = null;
		TrafficStatsTagger.clearThreadTag();
	}

	/**
	 * The binary protocol over the borrowed transport; throws the connect failure when there is
	 * none.
	 */
	protected TProtocol getThriftProtocol() throws Exception {
		if (mTransport == null) {
			throw mConnectError != null ? mConnectError : new IllegalStateException("no transport");
		}
		// A fresh protocol each time; the transport stays the pool's.
		return new TBinaryProtocol(mTransport);
	}

	protected TUserInfo getUserInfo() {
		return UserInfoFactory.createUserInfo(getDomainType());
	}
}
