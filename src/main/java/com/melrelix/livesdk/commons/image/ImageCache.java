package com.melrelix.livesdk.commons.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.melrelix.livesdk.commons.info.DebugFlags;
import com.melrelix.livesdk.commons.log.Log2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class holds our bitmap caches (memory and disk).
 */
public class ImageCache {
	private DiskLruCache diskCache;
	private LruCache<String, BitmapDrawable> memoryCache;
	private CacheParams cacheParams;
	private final Object lock = new Object();
	private boolean initPending;

	private static ImageCache instance; // single instance
	private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

	/**
	 * Create a new ImageCache object using the specified parameters. This
	 * should not
	 * be called directly by other classes, instead use
	 * {@link ImageCache#getInstance(CacheParams)} to fetch an ImageCache
	 * instance.
	 *
	 * @param cacheParams cache paramterers
	 */
	private ImageCache(CacheParams cacheParams) {
		// Disk reads block until initDiskCache clears this flag, even when initDiskCacheOnCreate
		// is false and the disk cache is opened later on another thread.
		initPending = true;
		init(cacheParams);
	}

	/**
	 * Return a singleton instance of ImageCache.
	 *
	 * @param cacheParams cache parameters
	 * @return An existing retained ImageCache object or a new one if one did not
	 * exist
	 */
	public static synchronized ImageCache getInstance(CacheParams cacheParams) {
		// Only the first call's parameters take effect; later calls return the existing instance
		// and ignore theirs.
		if (instance == null) {
			instance = new ImageCache(cacheParams);
		}
		return instance;
	}

	/**
	 * @param cacheParams cache paramterers
	 */
	private void init(CacheParams cacheParams) {
		this.cacheParams = cacheParams;

		if (this.cacheParams.memoryCacheEnabled) {
			if (DebugFlags.isDebugEnabled()) {
				Log2.debug("Memory cache created (size = " + this.cacheParams.memCacheSize + ")");
			}
			// Entries are sized in kilobytes
			memoryCache = new LruCache<String, BitmapDrawable>(this.cacheParams.memCacheSize) {
				/**
				 * Notify the removed entry that it is no longer being
				 * cached
				 */
				@Override
				protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
					// The eviction or replacement hook marks the drawable as no longer cached,
					// pairing with setCached(true) in addBitmapToCache.
					if (ReferenceCountedBitmapDrawable.class.isInstance(oldValue)) {
						// The removed entry is a bitmap
						// Notify it that it's no longer cached
						((ReferenceCountedBitmapDrawable) oldValue).setCached(false);
					}
				}

				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					// Weight is in kilobytes to match memCacheSize. For example, a 100x100
					// ARGB_8888 bitmap is 40000 bytes, which gives 39.
					int bitmapSize = getBitmapSize(value) / 1024;
					// Bitmaps under 1 kB would otherwise weigh 0 and never count toward the limit,
					// so they weigh at least 1.
					return bitmapSize == 0 ? 1 : bitmapSize;
				}
			};
		}

		// By default the disk cache is not initialized here as it should be
		// initialized
		// on a separate thread due to disk access.
		if (cacheParams.initDiskCacheOnCreate) {
			// Set up disk cache
			initDiskCache();
		}
	}

	/**
	 * Initializes the disk cache. Note that this includes disk access so this
	 * should not be executed on the main/UI thread. By default an ImageCache does
	 * not initialize the disk cache when it is created, instead you should call
	 * initDiskCache() to initialize it on a background thread.
	 */
	public void initDiskCache() {
		// Set up disk cache
		synchronized (lock) {
			if ((diskCache == null || diskCache.isClosed())) {
				File diskCacheDir = cacheParams.diskCacheDir;
				if (cacheParams.diskCacheEnabled && diskCacheDir != null) {
					if (!diskCacheDir.exists()) {
						diskCacheDir.mkdirs();
					}
					// The cache is opened only if free space exceeds the configured size.
					// Otherwise diskCache stays null and every disk read and write is skipped.
					if (getUsableSpace(diskCacheDir) > cacheParams.diskCacheSize) {
						try {
							diskCache = DiskLruCache.open(diskCacheDir, 1, 1, cacheParams.diskCacheSize, cacheParams.cacheDir);
							if (DebugFlags.isDebugEnabled()) {
								Log2.debug("Disk cache initialized");
							}
						} catch (final IOException e) {
							// Clearing the directory makes later initDiskCache calls skip opening
							// instead of retrying and failing again.
							cacheParams.diskCacheDir = null;
							Log2.errorMessage("initDiskCache - " + e);
						}
					}
				}
			}
			// Cleared even when no disk cache was opened, so waiting readers are released rather
			// than blocked forever.
			initPending = false;
			lock.notifyAll();
		}
	}

	/**
	 * Adds a bitmap to both memory and disk cache.
	 *
	 * @param data Unique identifier for the bitmap to store
	 * @param value The bitmap drawable to store
	 */
	public void addBitmapToCache(String data, BitmapDrawable value) {
		if (data == null || value == null) {
			return;
		}


		if (memoryCache != null) {
			// The limit is 2097152 bytes. A 1024x512 ARGB_8888 bitmap is exactly 2 MB and stays
			// out of memory. It is still written to disk below.
			if (getBitmapSize(value) < 2 * 1024 * 1024) {// Bitmaps of 2 MB or more are not kept in memory
				// Marked cached before insertion so eviction can later unmark it.
				if (ReferenceCountedBitmapDrawable.class.isInstance(value)) {
					// Notify the bitmap that it is now cached
					((ReferenceCountedBitmapDrawable) value).setCached(true);
				}
				memoryCache.put(data, value);
			}

		}

		synchronized (lock) {

			if (diskCache != null) {
				OutputStream out = null;
				DiskLruCache.Snapshot snapshot = null;
				// The disk key is the 32-character MD5 hex of data, so any URL maps to a valid
				// file name.
				String key = hashKeyForDisk(data);
				try {
					snapshot = diskCache.get(key);
					// An existing entry is never overwritten. A hit only closes the opened stream.
					if (snapshot == null) {
						final DiskLruCache.Editor editor = diskCache.edit(key);
						if (editor != null) {
							out = editor.newOutputStream(0);
							final Bitmap bitmap = ((BitmapDrawable)value).getBitmap();
							// For PNG, the default format, the quality value is ignored because
							// the format is lossless.
							bitmap.compress(cacheParams.compressFormat, cacheParams.compressQuality, out);
							editor.commit();
						}
					} else {
						snapshot.getInputStream(0).close();
					}
				} catch (final Exception e) {
					Log2.errorMessage("addBitmapToCache - " + e);
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {}
				}
			}
		}
	}

	/**
	 * Get from memory cache.
	 *
	 * @param data Unique identifier for which item to get
	 * @return The bitmap drawable if found in cache, null otherwise
	 */
	public BitmapDrawable getBitmapFromMemCache(String data) {
		BitmapDrawable memValue = null;

		if (memoryCache != null) {
			memValue = memoryCache.get(data);
		}

		if (DebugFlags.isDebugEnabled() && memValue != null) {
			Log2.debug("Memory cache hit");
		}

		return memValue;
	}

	/**
	 * Get from disk cache. Waits until the disk cache initialization has
	 * finished.
	 *
	 * @param data Unique identifier for which item to get
	 * @return The bitmap if found in cache, null otherwise
	 */
	public Bitmap getBitmapFromDiskCache(String data, int [] wh) {
		// Hashing happens outside the lock so it does not hold up other threads.
		final String key = hashKeyForDisk(data);
		Bitmap bitmap = null;

		synchronized (lock) {
			// Interrupts are swallowed and the wait resumes, so this returns only after
			// initialization finishes.
			while (initPending) {
				try {
					lock.wait();
				} catch (InterruptedException e) {}
			}
			if (diskCache != null) {
				InputStream inputStream = null;
				DiskLruCache.Snapshot snapshot = null;
				try {
					snapshot = diskCache.get(key);
					if (snapshot != null) {
						if (DebugFlags.isDebugEnabled()) {
							Log2.debug("Disk cache hit");
						}
						inputStream = snapshot.getInputStream(0);
						if (inputStream != null) {
							// Decoding goes through the file descriptor, so the snapshot stream
							// must be a FileInputStream.
							final FileDescriptor fd = ((FileInputStream)inputStream).getFD();
							// wh holds {width, height}.
							if (wh == null) {
								wh = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
							}
							// Without a requested size, give MAX_VALUE as the
							// target dimensions so the bitmap is not sampled
							bitmap = BitmapDecoder.decodeFileDescriptor(
									fd, wh[0], wh[1], this);
						}
					}
				} catch (final IOException e) {
					Log2.errorMessage("getBitmapFromDiskCache - " + e);
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Clears both the memory and disk cache associated with this ImageCache object. Note that
	 * this includes disk access so this should not be executed on the main/UI thread.
	 */
	public void clearCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
			if (DebugFlags.isDebugEnabled()) {
				Log2.debug("Memory cache cleared");
			}
		}

		synchronized (lock) {
			if (diskCache != null && !diskCache.isClosed()) {
				// Disk readers block from here until initDiskCache below clears the flag again.
				initPending = true;
				try {
					diskCache.delete();
					if (DebugFlags.isDebugEnabled()) {
						Log2.debug("Disk cache cleared");
					}
				} catch (final IOException e) {
					Log2.errorMessage("clearCache - " + e);
				}
				diskCache = null;
				// Java monitors are reentrant, so re-entering the lock here from inside it is
				// allowed.
				initDiskCache();
			}
		}
	}

	/**
	 * Flushes the disk cache associated with this ImageCache object. Note that this includes
	 * disk access so this should not be executed on the main/UI thread.
	 */
	public void flush() {

		synchronized (lock) {
			if (diskCache != null) {
				try {
					diskCache.flush();
					if (DebugFlags.isDebugEnabled()) {
						Log2.debug("Disk cache flushed");
					}
				} catch (final IOException e) {
					Log2.errorMessage("flush - " + e);
				}
			}
		}
	}

	/**
	 * Closes the disk cache associated with this ImageCache object. Note that this includes
	 * disk access so this should not be executed on the main/UI thread.
	 */
	public void close2() {
		synchronized (lock) {
			if (diskCache != null) {
				try {
					if (!diskCache.isClosed()) {
						diskCache.close();
						diskCache = null;
						if (DebugFlags.isDebugEnabled()) {
							Log2.debug("Disk cache closed");
						}
					}
				} catch (final IOException e) {
					Log2.error(e);
				}
			}
		}
	}

	/**
	 * A holder class that contains cache parameters.
	 */
	public static class CacheParams {
		/**
		 * 5120 kB, or 5 MB.
		 */
		public int memCacheSize = 1024 * 5; // Default memory cache size in kB
		/**
		 * 52428800 bytes, or 50 MB.
		 */
		public int diskCacheSize = 1024 * 1024 * 50; // Default disk cache size in
		// bytes
		public Bitmap.CompressFormat compressFormat = ImageCache.compressFormat;
		public int compressQuality = 70;
		public boolean memoryCacheEnabled = true;
		public boolean diskCacheEnabled = true;
		public boolean initDiskCacheOnCreate = false;
		public File diskCacheDir;
		public File cacheDir;

		/**
		 * Create a set of image cache parameters that can be provided to
		 * {@link ImageCache#getInstance(CacheParams)}.
		 *
		 * @param context A context to use.
		 * @param diskCacheDirectoryName A unique subdirectory name that will be
		 *            appended to the
		 *            application cache directory. Usually "cache" or "images" is
		 *            sufficient.
		 */
		public CacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
			cacheDir = context.getCacheDir();
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// In this state getDiskCacheDir returns null, so initDiskCache opens no disk cache
				// whatever this size is.
				diskCacheSize = 1024 * 1024 * 20;
			}
		}

		/**
		 * Sets the memory cache size based on a percentage of the max available
		 * VM memory. Eg. setting percent to 0.2 would set the memory cache to
		 * one fifth of the available memory. Throws
		 * {@link IllegalArgumentException} if percent is
		 * < 0.01 or > .8. memCacheSize is stored in kilobytes instead of bytes.
		 *
		 * @param percent Percent of available app memory to use to size memory cache
		 */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
						+ "between 0.01 and 0.8 (inclusive)");
			}
			// The result is in kilobytes. For example, 0.125 of a 64 MB heap (67108864 bytes)
			// gives 8192 kB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	/**
	 * Get a usable cache directory while external storage is mounted (the
	 * external cache dir if available, the internal one otherwise).
	 *
	 * @param context The context to use
	 * @param uniqueName A unique directory name to append to the cache dir
	 * @return The cache dir, or null if external storage is not mounted
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// If media is mounted, try and use external cache dir,
		// otherwise use internal cache dir
		final boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// With external storage mounted, the external cache dir is used, or the internal one if
		// that is null. When not mounted, the result is null and disk caching is off.
		if (externalStorageAvailable) {
			final File externalCacheDir = getExternalCacheDir(context);
			String cachePath = ((externalCacheDir != null) ? externalCacheDir.getPath() : context.getCacheDir().getPath());
			cachePath += File.separator + uniqueName;
			return new File(cachePath);
		}
		return null;
	}

	/**
	 * A hashing method that changes a string (like a URL) into a hash suitable
	 * for
	 * using as a disk filename.
	 *
	 * @param key The key used to store the file
	 * @return A unique hash code for the file
	 */
	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (final NoSuchAlgorithmException e) {
			// The fallback key is the decimal hashCode, which may be negative and can collide.
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The mask treats the byte as unsigned. For example, -1 becomes "ff" rather than
			// "ffffffff".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			// Pads single digits so each byte yields two characters: 0x0a becomes "0a".
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Get the size in bytes of a bitmap in a BitmapDrawable.
	 *
	 * @param value The drawable holding the bitmap
	 * @return size in bytes
	 */
	public static int getBitmapSize(BitmapDrawable value) {
		Bitmap bitmap = value.getBitmap();
		// Counts row stride times height. For example, 100x100 ARGB_8888 gives 400 * 100 = 40000
		// bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Get the external cache directory of the application.
	 *
	 * @return The external cache dir, or null if it is not available.
	 */
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	/**
	 * Calculate the usable space available on the filesystem in which
	 * path resides.
	 *
	 * @param path A path to a filesystem.
	 * @return The number of usable bytes for the filesystem in which path
	 *         resides.
	 */
	public static long getUsableSpace(File path) {
		return path.getUsableSpace();
	}
}
