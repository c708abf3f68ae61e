package com.nq.storeserver;

import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.weather.TWeatherService;
import com.nq.thriftcommon.ClientInterfaceFactory;
import com.nq.thriftcommon.FieldInfo;
import com.sun.net.httpserver.HttpServer;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the store's server, on loopback only: TLauncherService and TWeatherService over
 * Thrift (binary protocol, unframed) on TLS with the self-signed key in server.p12, whose
 * certificate is the app's assets/truststore.bks. Both Thrift ports serve both services with the
 * app's own codec (ClientInterfaceFactory, FieldInfo); StoreAnswers computes the answers from the
 * tables in stubs/data/store. The files the tables name are served over HTTP from its files/.
 *
 * Arguments: PRIMARY SECONDARY HTTP ports (default 9090, 9091, 9092; 0 takes a free one).
 */
public class StoreServer {

	public static final File DIR = new File("stubs/data/store");

	public final int primaryPort;
	public final int secondaryPort;
	public final int httpPort;
	public final StoreAnswers answers;

	private final List<TServer> mServers = new ArrayList<TServer>();
	private final HttpServer mHttp;

	/**
	 * Port 0 takes a free port.
	 */
	public StoreServer(int primaryPort, int secondaryPort, int httpPort) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		final File files = new File(DIR, "files");
		mHttp = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		mHttp.createContext("/files/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/files/".length());
			File file = new File(files, name);
			if (name.contains("..") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		mHttp.start();
		this.httpPort = mHttp.getAddress().getPort();
		answers = new StoreAnswers(DIR, "http://127.0.0.1:" + this.httpPort + "/files");

		SSLContext ssl = sslContext();
		Processor processor = new Processor(answers, TLauncherService.Iface.class, TWeatherService.Iface.class);
		this.primaryPort = serve(ssl, processor, primaryPort);
		this.secondaryPort = serve(ssl, processor, secondaryPort);
	}

	private int serve(SSLContext ssl, TProcessor processor, int port) throws Exception {
		ServerSocket socket = ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
		final TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(new TServerSocket(socket))
				.processor(processor).protocolFactory(new TBinaryProtocol.Factory()));
		Thread thread = new Thread(server::serve, "StoreServer-" + socket.getLocalPort());
		thread.setDaemon(true);
		thread.start();
		mServers.add(server);
		return socket.getLocalPort();
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	public void stop() {
		for (TServer server : mServers) {
			server.stop();
		}
		mHttp.stop(0);
	}

	public static void main(String[] args) throws Exception {
		StoreServer server = new StoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 9090,
				args.length > 1 ? Integer.parseInt(args[1]) : 9091, args.length > 2 ? Integer.parseInt(args[2]) : 9092);
		System.out.println("Store stand-in: thrift 127.0.0.1:" + server.primaryPort + " and :" + server.secondaryPort
				+ ", files http://127.0.0.1:" + server.httpPort + "/files/");
		Thread.currentThread().join();
	}

	/**
	 * Serves the Iface methods that the answers object holds, by name; any other name gets
	 * TApplicationException(UNKNOWN_METHOD). A declared exception thrown by an answer goes back in
	 * its result field, anything else as INTERNAL_ERROR.
	 */
	static class Processor implements TProcessor {
		private final Object mAnswers;
		private final Map<String, Method[]> mMethods = new HashMap<String, Method[]>();

		Processor(Object answers, Class<?>... ifaces) {
			mAnswers = answers;
			for (Class<?> iface : ifaces) {
				for (Method m : iface.getMethods()) {
					try {
						mMethods.put(m.getName(), new Method[] { m, answers.getClass().getMethod(m.getName(), m.getParameterTypes()) });
					} catch (NoSuchMethodException e) {
						// not answered
					}
				}
			}
		}

		@Override
		public void process(TProtocol in, TProtocol out) throws TException {
			TMessage msg = in.readMessageBegin();
			Method[] m = mMethods.get(msg.name);
			if (m == null) {
				TProtocolUtil.skip(in, TType.STRUCT);
				in.readMessageEnd();
				fail(out, msg, new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + msg.name + "'"));
				return;
			}
			Object[] args = FieldInfo.readStruct(in, ClientInterfaceFactory.getArguments(m[0]));
			in.readMessageEnd();
			Class<?>[] types = m[0].getParameterTypes();
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null && types[i].isPrimitive()) {
					args[i] = Array.get(Array.newInstance(types[i], 1), 0);
				}
			}
			FieldInfo[] returns = ClientInterfaceFactory.getReturns(m[0]);
			Object[] result = new Object[returns.length];
			try {
				result[0] = m[1].invoke(mAnswers, args);
			} catch (InvocationTargetException e) {
				Throwable t = e.getCause();
				int i = returns.length - 1;
				while (i > 0 && !((Class<?>) returns[i].getType()).isInstance(t)) {
					i--;
				}
				if (i == 0) {
					fail(out, msg, t instanceof TApplicationException ? (TApplicationException) t
							: new TApplicationException(TApplicationException.INTERNAL_ERROR, String.valueOf(t)));
					return;
				}
				result[i] = t;
			} catch (IllegalAccessException e) {
				throw new TException(e);
			}
			out.writeMessageBegin(new TMessage(msg.name, TMessageType.REPLY, msg.seqid));
			FieldInfo.writeStruct(out, msg.name + "_result", returns, result);
			out.writeMessageEnd();
			out.getTransport().flush();
		}

		private static void fail(TProtocol out, TMessage msg, TApplicationException x) throws TException {
			out.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
			x.write(out);
			out.writeMessageEnd();
			out.getTransport().flush();
		}
	}
}
