package com.melrelix.livesdk.commons.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.melrelix.livesdk.commons.log.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one image on a pool thread: from the disk cache, else from its URL, which it then caches.
 * The listener is called on this thread.
 */
public class ImageLoadTask implements Runnable {

	/**
	 * Ten seconds, in milliseconds, for connecting and again for reading.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private final Context context;
	private final String url;
	private final ImageCache imageCache;
	private final ImageListener listener;

	public ImageLoadTask(Context context, String url, ImageCache imageCache, ImageListener listener) {
		this.context = context;
		this.url = url;
		this.imageCache = imageCache;
		this.listener = listener;
	}

	@Override
	public void run() {
		// A disk hit still goes through the wrapping and addBitmapToCache below.
		Bitmap bitmap = imageCache.getBitmapFromDiskCache(url, null);
		if (bitmap == null) {
			bitmap = download();
		}
		if (bitmap == null) {
			// A miss that also fails to download ends here, with no detail of why.
			listener.onErr();
			return;
		}
		BitmapDrawable drawable = new ReferenceCountedBitmapDrawable(context.getResources(), bitmap);
		imageCache.addBitmapToCache(url, drawable);
		// The listener gets the same drawable that the cache keeps.
		listener.getImageSucc(url, drawable);
	}

	private Bitmap download() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status but 200 counts as failure, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream answers null for data that is not an image, which run reports
				// through onErr.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log2.errorMessage("ImageLoadTask " + url + " - " + e);
			return null;
		} finally {
			if (conn != null) {
				// This runs on every path, including errors and answers other than 200.
				conn.disconnect();
			}
		}
	}
}
