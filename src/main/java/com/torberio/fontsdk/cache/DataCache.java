/*
 * Base for a URL-backed byte cache stored in one file under SdkConfig.cacheDir. load starts a
 * CacheFetchThread, which reads the file, fetches on a miss, writes what it fetched and then calls
 * notifyLoaded or notifyError. Subclasses turn the bytes into data or errorMsg in onData or
 * onError. CacheHandler reads those fields later on the handler's thread, so they must be set
 * before the message is posted.
 */
package com.torberio.fontsdk.cache;

import android.content.Context;
import android.os.Handler;

import com.torberio.common.util.CodecUtil;
import com.torberio.fontsdk.SdkConfig;
import com.torberio.fontsdk.callback.ResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

abstract class DataCache {

	protected String cacheFileName = "catch.dat";
	protected long cacheTimeMillis = 24 * 60 * 60 * 1000;
	private boolean checkExpiry = true;

	Context context;
	String url;
	
	/**
	 * Created with the instance, so it posts to the Looper of the thread that constructs the
	 * cache.
	 */
	private Handler handler = new CacheHandler(this);
	
	ResultListener listener;
	
	Object data;
	String errorMsg;
	

	public abstract void onError(String msg);
	
	public abstract void onData(byte[] data);
	
	
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
	
	public void load() {
		
		// Without a network, an expired cache is still used
		if (CodecUtil.getNetworkType(this.context) == -1) {
			checkExpiry = false;
		}
		
		new CacheFetchThread(this).start();
	}
	
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * onError runs before the message is queued, so the subclass has stored errorMsg before
	 * CacheHandler reads it.
	 */
	final void notifyError(String msg) {
		this.onError(msg);
		
		if (this.listener != null) {
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Data that onData could not read (it set errorMsg) reaches the listener as an error.
	 */
	final void notifyLoaded(byte[] data) {
		this.onData(data);
		
		if (this.listener != null) {
			handler.sendEmptyMessage(this.errorMsg == null ? 0 : 1);
		}
	}
	
	
	// Cache file layout: 8-byte little-endian write time, then the payload
    final void writeCache(byte[]data)
    {
		if (data != null) {
			File cacheDir = new File(SdkConfig.cacheDir);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			File cacheFile = new File(SdkConfig.cacheDir	+ cacheFileName);
			cacheFile.deleteOnExit();

			FileOutputStream outStream = null;

			try {
				cacheFile.createNewFile();

				outStream = new FileOutputStream(cacheFile, false);

				long nowTuneUpTime = System.currentTimeMillis();
				// Header and payload go out in a single write: a 100-byte payload gives a 108-byte
				// file. Any failure is only printed, leaving the cache unwritten or partly
				// written.
				ByteBuffer byteBuffer = ByteBuffer.allocate(8 + data.length);
				byteBuffer.put(CodecUtil.longToBytes(nowTuneUpTime));
				byteBuffer.put(data);

				outStream.write(byteBuffer.array());
				outStream.flush();

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
    
    public  byte[] readCache()
    {
		File cacheFile = new File(SdkConfig.cacheDir + cacheFileName);

		byte[] content = null;
		if (cacheFile.exists()) {
			FileInputStream fileInputStream = null;
			try {

				fileInputStream = new FileInputStream(cacheFile);
				byte[] oldTuneUpTime = new byte[8];
				fileInputStream.read(oldTuneUpTime);

				long oldTime = (oldTuneUpTime[0] & 0xffL)
						| ((oldTuneUpTime[1] & 0xffL) << 8)
						| ((oldTuneUpTime[2] & 0xffL) << 16)
						| ((oldTuneUpTime[3] & 0xffL) << 24)
						| ((oldTuneUpTime[4] & 0xffL) << 32)
						| ((oldTuneUpTime[5] & 0xffL) << 40)
						| ((oldTuneUpTime[6] & 0xffL) << 48)
						| ((oldTuneUpTime[7] & 0xffL) << 56);

				// A file is fresh when its write time plus cacheTimeMillis is strictly later than
				// now: written at T with a one-day lifetime, it is served until T + 86,399,999 ms.
				// An expired file yields null but is not deleted; it is overwritten when a refetch
				// returns data.
				if ((!checkExpiry) ||  (oldTime + this.cacheTimeMillis > System.currentTimeMillis())) {
					{
						content = new byte[(int) cacheFile.length() - 8];
						int read = -1;
						int pos = 0;
						// read may return fewer bytes than asked, so it loops until the payload is
						// full or the stream ends; a short file throws, and the catch deletes it.
						while ((pos < content.length)
								&& ((read = fileInputStream.read(content, pos,
										content.length - pos)) >= 0)) {
							pos += read;
						}

						if (pos != content.length) {
							throw new IOException("Could not completely read file ");
						}						
					}
				}
			} catch (Exception ex) {
				deleteCache();
				ex.printStackTrace();
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return content;
	}
    
    
    final void deleteCache() {
		File cacheFile = new File(SdkConfig.cacheDir	+ cacheFileName);
		cacheFile.delete();
    }
}
