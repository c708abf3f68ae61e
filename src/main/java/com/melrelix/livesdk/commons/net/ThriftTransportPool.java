/*
 * Keeps one pool of TLS Thrift socket transports per domain type, each created lazily by
 * getPrimary or getSecondary with the host and port the registered DomainProvider gives at that
 * moment. borrowTransport reuses the oldest open cached transport or connects a new one, and
 * returnTransport timestamps the transport and queues it again. A CleanupTask on the shared
 * Handler repeats every 2 seconds while entries remain and closes those idle for 5 seconds or
 * more. A failed connect posts a failure event and, if the device is online, moves the pool to the
 * provider's next address for later connects.
 */
package com.melrelix.livesdk.commons.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nq.thriftcommon.ThriftConnection;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.concurrent.HandlerProvider;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Log2;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ThriftTransportPool {

	private static ThriftTransportPool primaryInstance;
	private static ThriftTransportPool secondaryInstance;
	
	/**
	 * Borrow, return and cleanup all touch the queue under this lock, so cleanup cannot close an
	 * entry that borrow is taking.
	 */
	private Object poolLock = new Object();
	
	private Handler handler;
	
	private CleanupTask cleanupTask;
	
	private ConcurrentLinkedQueue<PooledTransport> transports;
	/**
	 * Set by CleanupTask.run after each pass; returnTransport reads it to decide whether to post
	 * the task again.
	 */
	public boolean cleanupScheduled;
	
	private SSLContext sslContext;
	
	private int domainType;
	private String host;
	private int port;
	
	private ThriftTransportPool() {
		try {
			handler = HandlerProvider.getHandler();
			transports = new ConcurrentLinkedQueue<PooledTransport>();
			cleanupTask = new CleanupTask();
			handler.postDelayed(cleanupTask, 2000);
			sslContext = createSslContext();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Host and port are read from the provider once, here; after that they change only through the
	 * switch in createTransport.
	 */
	public static synchronized ThriftTransportPool getPrimary() {
		if (primaryInstance == null) {
			primaryInstance = new ThriftTransportPool();
			DomainProvider provider = DomainProviderRegistry.getProvider();
			DomainInfo di = provider.getDomainInfo(DomainInfo.TYPE_PRIMARY);
			primaryInstance.host = di.host;
			primaryInstance.port = di.port;
			primaryInstance.domainType = DomainInfo.TYPE_PRIMARY;
		}
		return primaryInstance;
	}
	
	public static synchronized ThriftTransportPool getSecondary() {
		if (secondaryInstance == null) {
			secondaryInstance = new ThriftTransportPool();
			DomainProvider provider = DomainProviderRegistry.getProvider();
			DomainInfo di = provider.getDomainInfo(DomainInfo.TYPE_SECONDARY);
			secondaryInstance.host = di.host;
			secondaryInstance.port = di.port;
			secondaryInstance.domainType = DomainInfo.TYPE_SECONDARY;
		}
		return secondaryInstance;
	}
	
	public org.apache.thrift.transport.TTransport borrowTransport() throws Exception {
		org.apache.thrift.transport.TTransport transport = null;
		
		synchronized (poolLock) {
			while (!transports.isEmpty()) {
				PooledTransport pooledTransport = transports.poll();
				transport = pooledTransport.transport;
				// Closed entries are polled and dropped on the way. For example, a queue of closed
				// then open yields the second entry and leaves the queue empty.
				if (transport.isOpen()) {
					Log2.info("ThriftTransportPool: Peek transport,transport=" + transport);
					break;
				}
				transport = null;
			}
		}
		
		if (transport == null) {
			transport = createTransport();
		}
		
		return transport;
	}
	
	public void returnTransport(org.apache.thrift.transport.TTransport transport) {
		if (transport == null) return;
		if (!transport.isOpen()) return;
		
		PooledTransport pooledTransport = new PooledTransport();
		pooledTransport.transport = transport;
		// This timestamp starts the idle period that CleanupTask measures against its 5-second
		// limit.
		pooledTransport.lastUsed = SystemInfoFactory.getInstance().currentTimeMillis();
		
		synchronized (poolLock) {
			transports.add(pooledTransport);
			Log2.info("ThriftTransportPool: Cache transport,transport=" + pooledTransport.transport);
			if (!cleanupScheduled) {
				handler.postDelayed(cleanupTask, 2000);
			}
		}
	}
	
	private class PooledTransport {
		org.apache.thrift.transport.TTransport transport;
		long lastUsed;
	}
	
	private class CleanupTask implements Runnable {

		@Override
		public void run() {
			try {
				closeExpired();
				if (!transports.isEmpty()) {
					handler.postDelayed(this, 2000);
					cleanupScheduled = true;
				} else {
					cleanupScheduled = false;
				}
			} catch (Exception e) {
				Log2.error(e);
			}
		}

		/**
		 * Works from the head and stops at the first open entry younger than 5 seconds, because
		 * entries are appended in return order.
		 */
		private void closeExpired() {
			long now = SystemInfoFactory.getInstance().currentTimeMillis();
			
			synchronized (poolLock) {
				while (!transports.isEmpty()) {
					PooledTransport pooledTransport = transports.peek();
					if (!pooledTransport.transport.isOpen()) {
						transports.poll();
						continue;
					}
					// Math.abs makes a large backward clock jump expire an entry instead of
					// keeping it forever. For example, returned at 10000: at 14000 the gap is 4000
					// and it is kept; at 16000 it is closed.
					if (Math.abs(now - pooledTransport.lastUsed) < 5000) {
						break;
					}
					pooledTransport.transport.close();
					Log2.info("ThriftTransportPool: Close transport, transport=" + pooledTransport.transport);
					transports.poll();
				}
			}
		}
		
	}
	
	/**
	 * Each attempt posts a ThriftConnection event with the elapsed milliseconds, 0 on success or 1
	 * on failure, the host, a status text and the network type.
	 */
	private org.apache.thrift.transport.TTransport createTransport() throws Exception {
		long begin = 0;
		Socket socket = null;
		try {
			begin = System.currentTimeMillis();
			SSLSocketFactory factory = sslContext.getSocketFactory();
			socket = factory.createSocket();
			// The connect waits at most 10 seconds and later reads time out after 10 seconds, so a
			// silent server fails the call rather than stalling it.
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(10000);
			org.apache.thrift.transport.TSocket transport = new org.apache.thrift.transport.TSocket(socket);
			long end = System.currentTimeMillis();
			EventCenter.getInstance().post(new ThriftConnection(end - begin, 0, host, "success", NetworkUtils.getNetworkType(AppContext.getContext())));
			Log2.info("ThriftTransportPool: Create transport,time=" + (end - begin) + ",transport=" + transport + ",host=" + host + ",port=" + port);
			return transport;
		} catch (Exception e) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			long end = System.currentTimeMillis();
			EventCenter.getInstance().post(new ThriftConnection(end - begin, 1, host, e.getMessage(), NetworkUtils.getNetworkType(AppContext.getContext())));
			Log2.error(e);
			// The failure is treated as a domain problem only when a network is connected. The new
			// host and port apply to the next createTransport, and this call still throws.
			if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
				DomainProvider provider = DomainProviderRegistry.getProvider();
				provider.switchToNext(domainType);
				DomainInfo di = provider.getDomainInfo(domainType);
				// An answer with a null or empty host or a port of 0 or less is ignored, and the
				// previous address is kept.
				if (isValidDomain(di)) {
				    host = di.host;
				    port = di.port;
				}
				Log2.info("ThriftTransportPool: Switch domain,host=" + host + ",port=" + port);
			}
			// An UnknownHostException is rethrown as a plain Exception carrying only its message.
			if (e instanceof UnknownHostException) {
				throw new Exception(e.getMessage());
			}
			throw e;
		}
	}
	
	private boolean isValidDomain(DomainInfo di) {
	    return di != null && !TextUtils.isEmpty(di.host) && di.port > 0;
	}

	/**
	 * Trust comes from a BKS truststore in the app assets. On an exception the stack trace is
	 * printed and whatever context was obtained is returned, which is null if getInstance failed.
	 */
	private SSLContext createSslContext() {
		long begin = System.currentTimeMillis();
		SSLContext sslContext = null;
		InputStream in = null;
		try {

			sslContext = SSLContext.getInstance("TLS");

			TrustManagerFactory tmFactory = TrustManagerFactory
					.getInstance("X509");
			KeyStore trustKeyStore = KeyStore.getInstance("BKS");
			Context context = AppContext.getContext();
			in = context.getAssets().open("truststore.bks");
			trustKeyStore.load(in, "changeit".toCharArray());
			tmFactory.init(trustKeyStore);

			sslContext.init(null, tmFactory.getTrustManagers(), null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		long end = System.currentTimeMillis();
		Log2.info("ThriftTransportPool: Create SSLContext,time=" + (end - begin) + ",ctx=" + sslContext);
		return sslContext;
	}
	
}
