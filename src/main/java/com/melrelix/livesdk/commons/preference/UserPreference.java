/*
 * Single shared accessor for user values kept in the LiveSDKSettings store: uid, channel id and
 * the foreground-activation flags, each under a fixed key.
 */
package com.melrelix.livesdk.commons.preference;

public class UserPreference extends SettingsPreference {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static UserPreference instance;
	
	static {
		instance = new UserPreference();
	}
	
	public static UserPreference getInstance() {
		return instance;
	}
	
	private UserPreference() {
		super();
	}
	
	public String getUid() {
		return getStringValue("uid");
	}
	
	public void setUid(String uid) {
		setStringValue("uid", uid);
	}

	public boolean isNeedForeActive() {
		return getBooleanValue("need_fore_active");
	}

	public String getChannelId() {
		return getStringValue("channel_id");
	}
	
	public void setChannelId(String channelId) {
		setStringValue("channel_id", channelId);
	}
	
	public void setNeedForeActive(boolean needForeActive){
		setBooleanValue("need_fore_active", needForeActive);
	}
	
	public void setForeActiveSuccess(boolean foreActiveSuccess){
		setBooleanValue("fore_active_succ", foreActiveSuccess);
	}

}
