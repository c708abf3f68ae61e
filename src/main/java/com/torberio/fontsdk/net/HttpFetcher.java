/*
 * Performs a blocking HTTP GET with Apache HttpClient and returns the body bytes. Each call builds
 * its own client with SdkConfig timeouts and buffer size, an optional proxy and automatic
 * redirects turned off. Status 200 gives the entity bytes, 301/302 are followed by recursion with
 * a set of visited URLs, and any other status gives null. No network and I/O failures surface as
 * HttpException.
 */
package com.torberio.fontsdk.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.torberio.fontsdk.SdkConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public final class HttpFetcher {

	private Context context;
	public HttpFetcher(Context context) {
		this.context = context;
	}

	/**
	 * Starts a fresh visited set, so loop detection covers one call only; headersMap may be null,
	 * and its keys and values are cast to String.
	 */
	public final byte[] fetch(String url, @SuppressWarnings("rawtypes") HashMap headersMap)
			throws HttpException
    {
		return fetch(url, headersMap, new HashSet<String>());
	}

	private byte[] fetch(String url, @SuppressWarnings("rawtypes") HashMap headersMap,
			HashSet<String> visited) throws HttpException
    {
		// Fails at once with "Http NoAvailable", before any client is built.
		if (SdkConfig.networkType == -1) {
			throw new HttpException("Http NoAvailable");
		}
		
		HttpClient httpClient = null;
		try {

			HttpParams hp = new BasicHttpParams();

			// Only network types 3 and 4 go through a proxy. From HONEYCOMB_MR2 on, host and port
			// come from the http.proxyHost and http.proxyPort system properties, and a missing or
			// non-numeric port falls back to 80. Older versions ask android.net.Proxy. With no
			// host, the request goes direct.
			if ((SdkConfig.networkType == 3) || (SdkConfig.networkType == 4)) {
				String host = null;
				int port = 80;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					host = System.getProperties().getProperty("http.proxyHost");
					String portStr = System.getProperties().getProperty(
							"http.proxyPort");
					try {
						port = Integer.parseInt(portStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						port = 80;
					}
				} else {
					host = Proxy.getHost(context);
					port = Proxy.getPort(context);
				}

				if (host != null) {
					HttpHost proxy = new HttpHost(host, port);
					hp.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}

			HttpConnectionParams.setConnectionTimeout(hp,
					SdkConfig.connectTimeout);
			HttpConnectionParams.setSoTimeout(hp, SdkConfig.soTimeout);
			HttpConnectionParams.setSocketBufferSize(hp, SdkConfig.bufferSize);
			// Turned off so the client hands 301/302 responses to the code below, which checks
			// each hop against visited.
			HttpClientParams.setRedirecting(hp, false);

			httpClient = new DefaultHttpClient(hp);
			HttpGet httpGet = new HttpGet(url);

			if (headersMap != null && headersMap.size() > 0) {
				@SuppressWarnings("unchecked")
				Iterator<String> it = headersMap.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = (String) headersMap.get(key);
					httpGet.addHeader(key, value);
				}
			}

			BasicHttpContext httpContext = new BasicHttpContext();
			HttpResponse response = httpClient.execute(httpGet, httpContext);

			if (response == null) {
				return null;
			}

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					byte[] result = EntityUtils.toByteArray(entity);
					return result;
				}
				return null;
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY
					|| response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY) {
				// Redirects are followed manually
				Header[] locations = response.getHeaders("location");
				if (locations == null || locations.length == 0) {
					throw new HttpException("Http redirect without location");
				}
				String redirectUrl = locations[0].getValue();
				// The current URL is recorded before the check: A redirecting to B and B back to A
				// leaves visited as {A, B}, so the hop to A throws "Http redirect loop". Only the
				// first Location header is used.
				visited.add(url);
				if (redirectUrl == null || visited.contains(redirectUrl)) {
					throw new HttpException("Http redirect loop");
				}
				// Redirects recurse with the same headers; a URL already visited ends the chain.
				byte[] result = this.fetch(redirectUrl, headersMap, visited);
				return result;
			} else {
				return null;
			}

		} catch (SocketTimeoutException e) {
			throw new HttpException(e.getMessage());
		} catch (IOException e) {
			throw new HttpException(e.getMessage());
		} finally {
			// Runs on every exit, including inside recursion, so each hop shuts down its own
			// client when that hop returns or throws.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
