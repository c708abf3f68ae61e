/*
 * Gives named preference groups typed get and set access to a PreferenceStore chosen by group
 * name, wrapping each call in a lock on that store.
 */
package com.melrelix.livesdk.commons.preference;

public abstract class BasePreference {

	/**
	 * Stores are shared per name, so every BasePreference with the same name, and all of them when
	 * a default store is set, lock the same object and run their calls one at a time.
	 */
	private PreferenceStore mPreference;

	public BasePreference(String prefs) {
		mPreference = PreferenceFactory.getPreference(prefs);
	}

	public String getStringValue(String key) {
		synchronized (mPreference) {
			return mPreference.getStringValue(key);
		}
	}

	public void setStringValue(String key, String value) {
		synchronized (mPreference) {
			mPreference.setStringValue(key, value);
		}
	}

	public boolean getBooleanValue(String key) {
		synchronized (mPreference) {
			return mPreference.getBooleanValue(key);
		}
	}

	public void setBooleanValue(String key, boolean value) {
		synchronized (mPreference) {
			mPreference.setBooleanValue(key, value);
		}
	}
	
	public long getLongValue(String key) {
		synchronized (mPreference) {
			return mPreference.getLongValue(key);
		}
	}

	public void setLongValue(String key, long value) {
		synchronized (mPreference) {
			mPreference.setLongValue(key, value);
		}
	}
	
	public int getIntValue(String key) {
		synchronized (mPreference) {
			return mPreference.getIntValue(key);
		}
	}

	public void setIntValue(String key, int value) {
		synchronized (mPreference) {
			mPreference.setIntValue(key, value);
		}
	}
}
