package com.torberio.fontsdk;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torberio.common.util.CodecUtil;
import com.torberio.fontsdk.bean.FontInfo;
import com.torberio.fontsdk.cache.FontListCache;
import com.torberio.fontsdk.callback.ResultListener;
import com.torberio.fontsdk.callback.TypefaceCallback;
import com.torberio.fontsdk.net.HttpFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * The font library's entry: fetches the font list (cached for a day) and loads typefaces in the
 * background.
 */
public final class FontSdk {

	/** Hands TypefaceLoader's results to their callbacks on the main thread. */
	static final Handler handler = new Handler(Looper.getMainLooper()) {
		// Messages carry a map with "callback", "fontid" and either "typeface" or "errormsg"; what
		// 0 means success, and any other value means an error.
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			TypefaceCallback callback = (TypefaceCallback) map.get("callback");
			// A message without a callback is dropped, so neither method runs.
			if (callback == null) {
				return;
			}
			if (msg.what == 0) {
				callback.onSuccess((String) map.get("fontid"), (Typeface) map.get("typeface"));
			} else {
				callback.onErr((String) map.get("fontid"), (String) map.get("errormsg"));
			}
		}
	};

	private final Context context;

	public FontSdk(Context context) {
		// The application context is kept so the SDK holds no activity for as long as it lives.
		this.context = context.getApplicationContext();
		// Set this before any FontInfo is built, because FontInfo's default file path begins with
		// cacheDir. Until then the path begins with "null".
		SdkConfig.cacheDir = context.getCacheDir() + "/fontsdk/";
		LogPaths.init(context);
	}

	/** The listener gets a List of FontInfo. */
	public void getFontList(boolean allowAll, ResultListener listener) {
		// Read again on every call, since the network can change between calls.
		SdkConfig.networkType = CodecUtil.getNetworkType(context);
		FontListCache cache = new FontListCache(context, SdkConfig.fontListUrl, allowAll);
		cache.setListener(listener);
		cache.load();
	}

	/** A null fontKey loads the font's own file, else the font fetched from its url plus the key. */
	public void getTypeface(FontInfo fontInfo, String fontKey, TypefaceCallback callback) {
		SdkConfig.networkType = CodecUtil.getNetworkType(context);
		new TypefaceLoader(this, fontKey, fontInfo, callback).start();
	}

	static void loadDefaultTypeface(FontSdk sdk, FontInfo fontInfo) throws HttpException, IOException {
		download(sdk, fontInfo.getUrl(), fontInfo.getFilePath());
	}

	static void loadTypeface(FontSdk sdk, String fontKey, FontInfo fontInfo) throws HttpException, IOException {
		// The key is appended to the url. The file is named by the hash of the whole result, so
		// each key gets its own file.
		String url = fontInfo.getUrl() + fontKey;
		download(sdk, url, SdkConfig.cacheDir + CodecUtil.hashName(url) + ".dat");
	}

	/** Fetches url into the file at path, unless the file is already there. */
	private static void download(FontSdk sdk, String url, String path) throws HttpException, IOException {
		File file = new File(path);
		// A missing file and an empty file both give 0 and are fetched again. Any non-empty file
		// is reused as it is.
		if (file.length() > 0) {
			return;
		}
		byte[] data = new HttpFetcher(sdk.context).fetch(url, null);
		if (data == null) {
			throw new HttpException("Http no font at " + url);
		}
		// The cache directory may not exist on first use.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// Closed in finally so a failed write still releases the file.
			out.close();
		}
	}
}
