/*
 * Lazily created process-wide holder that caches the user agent from the http.agent system
 * property and the ANDROID_ID secure setting, loading each one on its first request.
 */
package net.obrivio;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

	private static DeviceInfo instance;
	private static final String TAG = DeviceInfo.class.getSimpleName();
	private String userAgent;
	private String androidId;
	
	private DeviceInfo() {
	}
	
	public static DeviceInfo getInstance(){
		if(instance == null){
			instance = new DeviceInfo();
		}
		return instance;
	}
	
	private void loadUserAgent(Context context){
		// The context is not used; the value comes from the runtime's system properties.
		userAgent = System.getProperty("http.agent");	
	}
	
	private void loadAndroidId(Context context){
		androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public String getUserAgent(Context context){
		if(userAgent == null){
			loadUserAgent(context);
		}
		return userAgent;
	}
	
	public String getAndroidId(Context context){
		// A null is not cached, so a null ANDROID_ID is looked up again on each call.
		if(androidId == null){
			loadAndroidId(context);
		}
		return androidId;
	}

}
