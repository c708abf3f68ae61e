/*
 * Loads a font on its own thread, then turns the result into a Typeface and reports it through
 * FontSdk.handler as a Message whose obj is a map. A null fontKey selects the default-font load,
 * otherwise the keyed load. If that load step throws, an error message (what -1) carrying the
 * callback, font id and exception text is sent instead, and no Typeface is built. On success, what
 * is 0 and the map holds the callback, typeface and font id.
 */
package com.torberio.fontsdk;

import android.graphics.Typeface;
import android.os.Message;

import com.torberio.common.util.CodecUtil;
import com.torberio.fontsdk.bean.FontInfo;
import com.torberio.fontsdk.callback.TypefaceCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class TypefaceLoader extends Thread {
	
	 private final FontInfo fontInfo;
	    
	private final TypefaceCallback callback;
	private final String fontKey;
	
	private FontSdk fontSdk;
	
	TypefaceLoader(FontSdk fontSdk2,String fontKey, FontInfo fontInfo, TypefaceCallback callback) {
		 this.fontSdk = fontSdk2;
		 this.fontKey = fontKey;
		 this.fontInfo = fontInfo;
	        this.callback = callback;
      }
	
	@Override
	public final void run() {
        try {
        	if (fontKey == null) {
        		FontSdk.loadDefaultTypeface(this.fontSdk, fontInfo);
        	} else {
        		FontSdk.loadTypeface(this.fontSdk, fontKey, fontInfo);
        	}
        	
        } catch (Exception e) {
            e.printStackTrace();
            
            Message msg = new Message();
            Map<String,Object> map = new HashMap<String,Object>();
            
            map.put("callback", callback);
            
            map.put("fontid", fontInfo.getFontId());
            map.put("errormsg", e.toString());
            
            msg.obj = map;
            msg.what = -1;
            FontSdk.handler.sendMessage(msg);
            return;
        }

        // With a key, the file is expected in SdkConfig.cacheDir under a hash of the font URL
        // joined with the key, plus ".dat".
        String filePath = null;
        if (fontKey == null) {
            filePath = fontInfo.getFilePath();
        } else {
            filePath = SdkConfig.cacheDir +  CodecUtil.hashName(fontInfo.getUrl() + fontKey) + ".dat"; 

        }
        
        Typeface type = null;
        
        // A null or empty path, a missing file or a zero-length file leaves type null, which
        // becomes Typeface.DEFAULT below, so a success message is still sent.
        if (filePath != null && !"".equals(filePath)) {
            File fontFile = new File(filePath);
            if (fontFile.exists() && fontFile.length() != 0) {
                try {
                    type = Typeface.createFromFile(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    type = Typeface.DEFAULT;
                }
            }
        }
        
        if (type == null) {
            type = Typeface.DEFAULT;
        }
        
        Message msg = new Message();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("callback", callback);
        map.put("typeface", type);
        map.put("fontid", fontInfo.getFontId());
        msg.obj = map;
        msg.what = 0;
        FontSdk.handler.sendMessage(msg);
    }

}
