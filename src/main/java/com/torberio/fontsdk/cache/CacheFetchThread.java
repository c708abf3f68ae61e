/*
 * Runs one cache load off the calling thread: use the cached bytes if readCache returns any,
 * otherwise fetch the URL with no extra headers and store the result, then report data or error
 * back to the DataCache.
 */
package com.torberio.fontsdk.cache;

import com.torberio.fontsdk.net.HttpFetcher;

import org.apache.http.HttpException;

final class CacheFetchThread extends Thread{

	
	private DataCache cache;
	
	CacheFetchThread(DataCache cache) {
		this.cache = cache;
	};
	
	@Override
	public final void run() {
		
		byte[] data = this.cache.readCache();
		
		String errorMsg = "";

		if (data == null) {
			HttpFetcher fetcher = new HttpFetcher(this.cache.getContext());
			try {
				data = fetcher.fetch(this.cache.url,null);
			} catch (HttpException e) {
				e.printStackTrace();			
				errorMsg = e.getMessage();
			}
		
			this.cache.writeCache(data);
		}

		if (data == null) {
			this.cache.notifyError(errorMsg);
		} else {
			this.cache.notifyLoaded(data);
		}
	}	
}
