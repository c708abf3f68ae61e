/*
 * Typed string, boolean, long and int key-value access for one preference file; BasePreference
 * calls it under a lock, and ProviderPreference implements it through a content provider.
 */
package com.melrelix.livesdk.commons.preference;

public interface PreferenceStore {
	
	public String getStringValue(String key);
	
	public void setStringValue(String key, String value);
	
	public boolean getBooleanValue(String key);
	
	void setBooleanValue(String key, boolean value);
	
	public long getLongValue(String key);
	
	void setLongValue(String key, long value);
	
	public int getIntValue(String key);
	
	void setIntValue(String key, int value);
}
