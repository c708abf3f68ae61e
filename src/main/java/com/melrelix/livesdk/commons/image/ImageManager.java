/*
 * Process-wide singleton that serves images from ImageCache's memory and disk tiers and hands
 * memory misses to ImageLoadTask on a shared executor. Construction sizes the memory tier to an
 * eighth of max VM memory, turns that tier off in the background service process, and starts a
 * thread that initializes the disk cache. getFromCache checks memory only, getBitmap also reads
 * disk on the calling thread, and getImage answers a memory hit at once or submits a load task
 * carrying the listener.
 */
package com.melrelix.livesdk.commons.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.melrelix.livesdk.commons.concurrent.ThreadPool;
import com.melrelix.livesdk.commons.info.ProcessChecker;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class ImageManager {

	private ImageCache imageCache;
	private Context appContext;
	private ExecutorService executor;
	
	private ImageCache.CacheParams cacheParams;

	private static ImageManager instance; // single instance

	private ImageManager(Context context) {
		appContext = context.getApplicationContext();

		cacheParams = new ImageCache.CacheParams(context, "images");
		// memCacheSize is in kilobytes, e.g. a 64 MB heap gives 64*1024*1024*0.125/1024 = 8192 kB.
		cacheParams.setMemCacheSizePercent(0.125f);
		
		// Without a memory tier every getBitmapFromMemCache returns null, so lookups fall through
		// to disk or a load task.
		if (ProcessChecker.isBackgroundServiceProcess(appContext)) {
			cacheParams.memoryCacheEnabled = false;
		}

		// If an ImageCache already exists, getInstance returns it and these params are ignored.
		imageCache = ImageCache.getInstance(cacheParams);
		executor = ThreadPool.getExecutor();
 
		// Until this init finishes, initPending makes getBitmapFromDiskCache block its caller.
		CacheTask task = new CacheTask(CacheTask.MESSAGE_INIT_DISK_CACHE);
		new Thread(task).start();
	}

	public static synchronized ImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageManager(context.getApplicationContext());
		}
		return instance;
	}

	public BitmapDrawable getFromCache(String networkUrl) {
		return imageCache.getBitmapFromMemCache(networkUrl);
	}
	
	/**
	 * A null wh decodes at full size; a disk hit is wrapped in a new drawable but not put into the
	 * memory tier.
	 */
	public BitmapDrawable getBitmap(String networkUrl, int [] wh) {
		BitmapDrawable bitmap = imageCache.getBitmapFromMemCache(networkUrl);
		if (bitmap == null) {// not in memory, try the disk cache
			Bitmap iconBitmap = imageCache.getBitmapFromDiskCache(networkUrl, wh);
			if (iconBitmap != null) {
				bitmap = new ReferenceCountedBitmapDrawable(appContext.getResources(), iconBitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 内存缓存中没有时，提交加载任务异步加载图片
	 * @param networkUrl 图片地址
	 * @param listener 回调
	 */
	public void getImage(String networkUrl, ImageListener listener) {
		// A null URL fails at once through onErr without submitting work.
		if (networkUrl == null) {
			listener.onErr();
			return;
		}
		BitmapDrawable bitmap = imageCache.getBitmapFromMemCache(networkUrl);
		if (bitmap != null) {
			listener.getImageSucc(networkUrl, bitmap);
			return;
		}
		
		executor.submit(new ImageLoadTask(appContext, networkUrl, imageCache, listener));
	}

	/**
	 * 优先使用本地文件，否则按networkUrl加载图片
	 * @param diskImage 本地图片文件路径
	 * @param networkUrl 图片地址
	 * @param listener 回调
	 */
	public void getImage(String diskImage, String networkUrl, ImageListener listener) {
		// An existing local file wins and is reported under networkUrl, without entering the
		// cache.
		if (diskImage != null) {
			File file = new File(diskImage);
			if (file.exists()) {
				BitmapDrawable bitmap = new BitmapDrawable(appContext.getResources(), diskImage);
				if (bitmap != null) {
					listener.getImageSucc(networkUrl, bitmap);
					return;
				}
			}
		}
		
		if (networkUrl == null) {
			listener.onErr();
			return;
		}
		BitmapDrawable bitmap = imageCache.getBitmapFromMemCache(networkUrl);
		if (bitmap != null) {
			listener.getImageSucc(networkUrl, bitmap);
			return;
		}
		
		executor.submit(new ImageLoadTask(appContext, networkUrl, imageCache, listener));
	}

	protected class CacheTask implements Runnable {
		private static final int MESSAGE_CLEAR = 0;
		private static final int MESSAGE_INIT_DISK_CACHE = 1;
		private static final int MESSAGE_FLUSH = 2;
		private static final int MESSAGE_CLOSE = 3;

		private final int action;

		public CacheTask(int action) {
			this.action = action;
		}

		@Override
		public void run() {
			if (imageCache == null) {
				return;
			}
			switch (action) {
			case MESSAGE_CLEAR:
				imageCache.clearCache();
				break;
			case MESSAGE_INIT_DISK_CACHE:
				imageCache.initDiskCache();
				break;
			case MESSAGE_FLUSH:
				imageCache.flush();
				break;
			// After closing, the null imageCache makes any later CacheTask return early.
			case MESSAGE_CLOSE:
				imageCache.close2();
				imageCache = null;
				break;
			}
		}
	}

}
