/*
 * Runs a paged app search over HTTP. search cleans the query and normalises paging, then builds a
 * GET URL from endpoint with paging, app key, user agent and ANDROID_ID as parameters. It fetches
 * the body on the calling thread and maps each entry of response.docs to a SearchApp. One client
 * is kept per app key in a static map. An empty query, a failed fetch or zero hits all give null
 * instead of a page, while a doc missing a field surfaces as JSONException.
 */
package net.obrivio.search.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.obrivio.DeviceInfo;
import net.obrivio.ErrorMessages;
import net.obrivio.StreamUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchClient implements SearchApi {
	private static final String TAG = SearchClient.class.getSimpleName();
	/**
	 * The 'Z' is quoted, so it is matched as literal text rather than parsed as a zone, and times
	 * are read in the default time zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
	private static final Map<String, SearchClient> instances = new ConcurrentHashMap<String, SearchClient>();
	
	/** The search service's host and path, pointed at the search stand-in on this machine (stubs/). */
	public static String endpoint = "127.0.0.1:8733/googleplay/select";

	private String appKey = null;
	
	@SuppressLint("NewApi")
	private SearchClient(String appKey) {
		// Lifts all StrictMode thread checks, from API level 10 on, for the thread that first
		// creates a client, so the blocking network call in search is not flagged there.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
		}
		this.appKey = appKey;
	}

	public static SearchApi getInstance(String appKey) {
		// Double-checked lookup: the lock is taken only on a miss, and the second get keeps two
		// threads from creating two clients for one key. A null appKey makes the map throw
		// NullPointerException.
		SearchClient searchLib = instances.get(appKey);
		if (searchLib == null) {
			synchronized (instances) {
				searchLib = instances.get(appKey);
				
				if (searchLib == null) {
					searchLib = new SearchClient(appKey);
					instances.put(appKey, searchLib);
				}
			}
		}
		return searchLib;
	}

	@Override
	public SearchPage<SearchApp> search(String query, 
			int pageNumber, 
			int pageSize, 
			Context context) throws JSONException {

		if (TextUtils.isEmpty(query)){
			return null;
		}
		query = escapeQuery(query);
		// Sizes below 1 fall back to 10 and pages below 1 to page 1; page 3 at size 10 gives start
		// 20.
		if (pageSize < 1) {
			pageSize = 10;
		}

		if (pageNumber < 1) {
			pageNumber = 1;
		}
		int start = (pageNumber - 1) * pageSize;
		String queryUrl = buildQueryUrl(query, pageSize, start, context);
		String result = fetchResult(queryUrl);
		if (TextUtils.isEmpty(result)){
			return null;
		}
			
		JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
		JSONObject response = json.getJSONObject("response");
		if (response == null){
			return null;
		}
			
		int totalRow = response.getInt("numFound");
		if (totalRow < 1){
			return null;
		}
			
		JSONArray docs = response.getJSONArray("docs");

		List<SearchApp> list = new ArrayList<SearchApp>(docs.length());
		for (int i = 0; i < docs.length(); i++) {
			// Each get call throws JSONException on a missing key, so one incomplete doc fails the
			// whole search.
			JSONObject doc = docs.getJSONObject(i);
			SearchApp app = new SearchApp();
			app.setAppName(doc.getJSONArray("appname").getString(0));
			app.setAppScore((float) doc.getDouble("appscore"));
			app.setCategory(doc.getString("category"));
			app.setDatePublished(parseDate(doc.getString("date_published")));
			app.setDeveloper(doc.getString("developer"));
			app.setDownloads(doc.getInt("downloads"));
			app.setGooglePlus(doc.getInt("google_plus"));
			app.setIcon(doc.getString("icon"));
			app.setMoreApps(doc.getString("more_apps"));
			app.setPackageName(doc.getString("id"));
			app.setReviewCount(doc.getInt("review_cnt"));
			app.setSimilar(doc.getString("similar"));
			app.setSize(doc.getInt("size"));
			app.setTrackingUrl(doc.getString("trackingurl"));
			
			list.add(app);
		}
		
		// Ceiling division: 23 rows at 10 per page gives 2 with remainder 3, so 3 pages.
		int totalPage = totalRow / pageSize;
		if (totalRow % pageSize != 0){
			totalPage++;
		}
		return new SearchPage<SearchApp>(list, pageNumber, pageSize, totalPage, totalRow);
	}

	private String buildQueryUrl(String q, int rows, int start, Context context) {
		Uri.Builder builder = new Uri.Builder();
		DeviceInfo info = DeviceInfo.getInstance();

		String[] split = endpoint.split("/");

		List<String> list = Arrays.asList(split);

		builder.scheme("http");
		for (String val : list) {
			if (list.indexOf(val) == 0) {
				builder.authority(val);
				continue;
			} else {
				builder.appendPath(val);
			}
		}
		// "fl" names the fields each doc should carry; search reads most of them by these names.
		builder.appendQueryParameter("fl",
				"id,packagename,icon,downloads,date_published,category,developer,review_cnt,google_plus,similar,more_apps,appscore,appname,size,trackingurl");
		builder.appendQueryParameter("q", q);
		builder.appendQueryParameter("start", String.valueOf(start));
		builder.appendQueryParameter("wt", "json");
		builder.appendQueryParameter("fq", "status:200");
		builder.appendQueryParameter("version", "2");
		builder.appendQueryParameter("appkey", appKey);
		builder.appendQueryParameter("rows", String.valueOf(rows));
		// Every query carries the device's user agent and ANDROID_ID.
		builder.appendQueryParameter("ua", info.getUserAgent(context));
		builder.appendQueryParameter("aid", info.getAndroidId(context));

		String queryUrl = builder.toString();
		return queryUrl;
	}

	/**
	 * Replaces each special character, and any NOT, AND or OR set off by whitespace, with a space,
	 * then collapses whitespace runs: "foo && bar" becomes "foo bar". The word match is
	 * case-sensitive.
	 */
	public String escapeQuery(String query) {
		return query.replaceAll("[+|\\-|&|\\||!|\\(|\\)|\\{|\\}|\\[|\\]|^|\"|~|*|\\?|:|/]|(\\s+NOT\\s+)|(\\s+AND\\s+)|(\\s+OR\\s+)", " ")
				.replaceAll("\\s+", " ");
	}

	private String fetchResult(String url) {
		String result = null;
		int mObriVioError = -1;
		try {
			// Both the connection wait and the wait for data are capped at 20 seconds.
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(httpParameters);
			// sets the user agent before issuing to server
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
			HttpGet httpGet = new HttpGet(url);
			// the query carries the app key and device id, so it is left out of the log
			Log.d(TAG, "loads ad with URL: " + Uri.parse(url).buildUpon().clearQuery().build());
			HttpResponse responce = httpClient.execute(httpGet);
			
			HttpEntity entity = responce.getEntity();
			// A response without an entity returns null here, before its status is examined, so
			// nothing is logged.
			if (entity == null) {
				return null;
			}
			StatusLine statusLine = responce.getStatusLine();
			if (statusLine == null) {
				return null;
			}
			int statusCode = statusLine.getStatusCode();
			// Only 200 yields a body; every other status leaves result null and picks a code for
			// the log.
			switch (statusCode) {
			case 200:
				InputStream is = entity.getContent();
				try {
					result = StreamUtils.readToString(is);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 204:
				mObriVioError = 1;
				break;
			case 404:
				mObriVioError = 0;
				break;
			default:
				mObriVioError = 12;
			}

		} catch (ConnectTimeoutException e) {
			mObriVioError = 13;
		} catch (SocketTimeoutException e) {
			mObriVioError = 13;
		} catch (IOException e) {
			mObriVioError = 13;
		} catch (IllegalArgumentException e) {
			mObriVioError = 13;
		}

		// A 404 sets 0 and so is not logged, since only codes above zero are.
		if (mObriVioError > 0) {
			Log.d(TAG, "mSearchError:" + ErrorMessages.getMessage(mObriVioError));
		}

		return result;
	}
	
	/**
	 * A date that fails to parse returns null, so the app keeps a null datePublished.
	 */
	private Date parseDate(String dateValue) {
		Date date = null;
		try {
			date = DATE_FORMAT.parse(dateValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
