package com.torberio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in for the font library's server: answers the font list (GET /fontlist, as
 * {"data":"[fonts]"} from stubs/data/fonts/fontlist.json, with font urls on this server) and
 * serves the font files in stubs/data/fonts (GET /fonts/NAME). Loopback only.
 * Start: java ... com.torberio.stub.FontServer [port], default 8732 (SdkConfig.fontListUrl).
 */
public final class FontServer {

	private static final File DATA = new File("stubs/data/fonts");

	private final HttpServer server;

	private FontServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Port 0 picks a free one. */
	public static FontServer start(int port) throws IOException {
		return new FontServer(port);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals("/fontlist")) {
			String fonts = new String(Files.readAllBytes(new File(DATA, "fontlist.json").toPath()), "UTF-8")
					.replace("\"/fonts/", "\"" + url("/fonts/"));
			body = ("{\"data\":" + JSONObject.quote(fonts) + "}").getBytes("UTF-8");
		} else if (path.startsWith("/fonts/") && path.indexOf('/', 7) < 0) {
			File file = new File(DATA, path.substring(7));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	public static void main(String[] args) throws Exception {
		FontServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8732);
		System.out.println("Font stand-in at " + server.url("/fontlist"));
	}
}
