package net.obrivio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the search library's service: answers GET /googleplay/select Solr-style
 * ({"response":{"numFound":N,"start":S,"docs":[...]}}) from the apps in
 * stubs/data/search/apps.json whose name or package holds every word of q, paged by start and
 * rows; each app's icon ("/icons/NAME") is named by its full address and served from
 * stubs/data/search/icons. Loopback only. Start: java ... net.obrivio.stub.SearchServer [port], default 8733
 * (SearchClient.endpoint).
 */
public final class SearchServer {

	private static final File DATA = new File("stubs/data/search/apps.json");
	private static final File ICONS = new File("stubs/data/search/icons");

	private final HttpServer server;

	private SearchServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/googleplay/select", this::handle);
		server.createContext("/icons/", this::icon);
		server.start();
	}

	/** Port 0 picks a free one. */
	public static SearchServer start(int port) throws IOException {
		return new SearchServer(port);
	}

	/** The host and path SearchClient.endpoint takes. */
	public String endpoint() {
		return "127.0.0.1:" + server.getAddress().getPort() + "/googleplay/select";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		byte[] body;
		try {
			body = answer(params.getOrDefault("q", ""), Integer.parseInt(params.getOrDefault("start", "0")),
					Integer.parseInt(params.getOrDefault("rows", "10"))).getBytes("UTF-8");
		} catch (JSONException | NumberFormatException e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private void icon(HttpExchange exchange) throws IOException {
		File file = new File(ICONS, new File(exchange.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, file.length());
		OutputStream out = exchange.getResponseBody();
		Files.copy(file.toPath(), out);
		out.close();
	}

	private String answer(String q, int start, int rows) throws IOException, JSONException {
		JSONArray apps = new JSONArray(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
		String[] words = q.trim().toLowerCase().split("\\s+");
		JSONArray docs = new JSONArray();
		int found = 0;
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			String text = (app.getJSONArray("appname").getString(0) + " " + app.getString("id")).toLowerCase();
			boolean match = q.trim().length() > 0;
			for (String word : words) {
				match &= text.contains(word);
			}
			if (match) {
				if (found >= start && found < start + rows) {
					docs.put(app.put("icon", "http://127.0.0.1:" + server.getAddress().getPort() + app.getString("icon")));
				}
				found++;
			}
		}
		return new JSONObject().put("response",
				new JSONObject().put("numFound", found).put("start", start).put("docs", docs)).toString();
	}

	public static void main(String[] args) throws Exception {
		SearchServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8733);
		System.out.println("Search stand-in at " + server.endpoint());
	}
}
