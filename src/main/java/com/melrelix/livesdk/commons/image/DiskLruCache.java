package com.melrelix.livesdk.commons.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-bounded cache of files in one directory: each entry is a key with valueCount files
 * named key.index. An edit writes into tmpDir and becomes visible on commit; when the directory
 * grows past maxSize, the least recently used files go first.
 */
public final class DiskLruCache {

	private final File directory;
	private final File tmpDir;
	private final int valueCount;
	private final long maxSize;
	private boolean closed;

	private DiskLruCache(File directory, int valueCount, long maxSize, File tmpDir) {
		this.directory = directory;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
		// Without a tmpDir, edits write their .tmp files into the cache directory itself, where
		// trimToSize counts them.
		this.tmpDir = tmpDir != null ? tmpDir : directory;
	}

	/**
	 * Opens the cache in directory. appVersion is kept for the callers' signature: entries carry
	 * no version of their own.
	 */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize,
			File tmpDir) throws IOException {
		// isDirectory is checked first because mkdirs answers false for a directory that already
		// exists.
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("Cannot create " + directory);
		}
		return new DiskLruCache(directory, valueCount, maxSize, tmpDir);
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	private File file(String key, int index) {
		// Value i of a key is the file key.i, for example "abc.0", so keys must be valid file
		// names.
		return new File(directory, key + "." + index);
	}

	/**
	 * The entry's files, or null when the entry is not complete in the cache.
	 */
	public synchronized Snapshot get(String key) throws IOException {
		checkNotClosed();
		File[] files = new File[valueCount];
		long now = System.currentTimeMillis();
		for (int i = 0; i < valueCount; i++) {
			files[i] = file(key, i);
			if (!files[i].isFile()) {
				return null;
			}
			// Touching each file counts this read as a use, because trimToSize deletes the oldest
			// lastModified first.
			files[i].setLastModified(now);
		}
		return new Snapshot(files);
	}

	public synchronized Editor edit(String key) throws IOException {
		checkNotClosed();
		return new Editor(key);
	}

	public synchronized void flush() throws IOException {
		checkNotClosed();
		trimToSize();
	}

	public synchronized void close() throws IOException {
		// This only marks the cache: afterwards get, edit and flush throw IllegalStateException,
		// and the files stay on disk.
		closed = true;
	}

	/**
	 * Closes the cache and deletes every file in it.
	 */
	public synchronized void delete() throws IOException {
		close();
		// listFiles answers null when the directory is gone or cannot be read.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private void checkNotClosed() {
		if (closed) {
			throw new IllegalStateException("cache is closed");
		}
	}

	private void trimToSize() {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		// The total counts every file in the directory, whatever its name.
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		// Eviction goes per file, not per entry, so an entry can lose some of its values and then
		// read as a miss in get.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// For example, with maxSize 100 and files of 60, 50 and 30 bytes, oldest first, deleting
		// the 60 leaves 80 and the loop stops.
		for (int i = 0; size > maxSize && i < files.length; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	public final class Snapshot {
		private final File[] files;

		private Snapshot(File[] files) {
			this.files = files;
		}

		public FileInputStream getInputStream(int index) throws FileNotFoundException {
			// Each call opens a new stream that the caller must close; index runs from 0 to
			// valueCount - 1.
			return new FileInputStream(files[index]);
		}
	}

	public final class Editor {
		private final String key;
		private final File[] dirty;

		private Editor(String key) {
			this.key = key;
			dirty = new File[valueCount];
			for (int i = 0; i < valueCount; i++) {
				// The .tmp name keeps half-written values out of get until commit renames them.
				dirty[i] = new File(tmpDir, key + "." + i + ".tmp");
			}
		}

		public OutputStream newOutputStream(int index) throws FileNotFoundException {
			// The system may have cleared the cache directories since the cache opened.
			tmpDir.mkdirs();
			directory.mkdirs();
			// Opening the stream truncates any unfinished earlier write of the same value.
			return new FileOutputStream(dirty[index]);
		}

		/**
		 * Publishes the written files; values not written keep their former content.
		 */
		public void commit() throws IOException {
			// Holding the cache's lock means no get or trim runs between deleting the old file and
			// renaming the new one.
			synchronized (DiskLruCache.this) {
				for (int i = 0; i < valueCount; i++) {
					if (dirty[i].isFile()) {
						File clean = file(key, i);
						// The old value is removed before the rename, so a failed rename leaves
						// neither file. File.renameTo does not move across file systems, so tmpDir
						// must share one with directory.
						clean.delete();
						if (!dirty[i].renameTo(clean)) {
							throw new IOException("Cannot commit " + clean);
						}
					}
				}
				// The files just written are among the newest, so older files go first.
				trimToSize();
			}
		}
	}
}
