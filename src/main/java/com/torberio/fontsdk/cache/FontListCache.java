/*
 * Font-list cache: each URL gets its own file named by a hash of the URL, kept for one day. onData
 * expects UTF-8 JSON whose "data" field is a string and parses it into FontInfo objects. A parse
 * failure records errorMsg and deletes the file, so the next load refetches.
 */
package com.torberio.fontsdk.cache;

import android.content.Context;

import com.torberio.common.util.CodecUtil;
import com.torberio.fontsdk.bean.FontInfo;

import java.util.List;

import org.json.JSONObject;

public final class FontListCache extends DataCache {

	private boolean allowAll = false; 
	
	public FontListCache(Context context,String url,boolean allowAll) {
		this.context = context;
		this.url = url;
		this.allowAll = allowAll;
		this.cacheFileName = CodecUtil.hashName(url) + "fontlist.dat";
		this.cacheTimeMillis = 24 * 60 * 60 * 1000;
	}
	
	@Override
	public final void onError(String msg){
		this.errorMsg = msg;
	}
	@Override
	public final void onData(byte[] data){
		
		try {
			String jsonStr = new String(data,"UTF-8");
			JSONObject config = new JSONObject(jsonStr);
			
			String proJsonStr = config.getString("data");
			
			List<FontInfo> list = CodecUtil.parseFontList(proJsonStr,this.allowAll);
			
			// An empty or null list still counts as success, but the file is dropped so it is not
			// reused.
			if (null == list || list.size() == 0) {
				this.deleteCache();
			}
			
			this.data = list;
			
		} catch (Exception e) {
			e.printStackTrace();
			this.errorMsg = e.toString();
			this.deleteCache();
		}
	
	}

}
