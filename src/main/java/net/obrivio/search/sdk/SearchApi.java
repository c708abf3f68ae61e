/*
 * Contract for a paged app search returning a page of SearchApp results for a query.
 */
package net.obrivio.search.sdk;

import android.content.Context;

import org.json.JSONException;

public interface SearchApi {
	SearchPage<SearchApp> search(String query, 
			int pageNumber, 
			int pageSize, 
			Context context) throws JSONException;
	
}
