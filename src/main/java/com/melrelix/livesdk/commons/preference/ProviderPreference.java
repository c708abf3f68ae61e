/*
 * Implements PreferenceStore by sending each read and write through the app's content resolver to
 * DataProvider.PREFERENCE_URI, naming the file, operation and key in every request. getInstance
 * caches one instance per file name. Reads use query and take the value from the cursor extras;
 * writes use update with the value in ContentValues. Reads return null, false or 0 when no value
 * comes back.
 */
package com.melrelix.livesdk.commons.preference;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ProviderPreference implements PreferenceStore {

	/**
	 * Guarded by the synchronized getInstance; entries are never removed, so each file name keeps
	 * one instance for the life of the process.
	 */
	private static Map<String, ProviderPreference> instances = new HashMap<String, ProviderPreference>();
	
	/**
	 * Taken when the instance is built, so AppContext must already hold a context by then.
	 */
	private Context context = AppContext.getContext();
	
	private String fileName;
	
	public synchronized static ProviderPreference getInstance(String fileName) {
		ProviderPreference ins = instances.get(fileName);
		if (ins == null) {
			ins = new ProviderPreference(fileName);
			instances.put(fileName, ins);
		}
		return ins;
	}
	
	private ProviderPreference(String fileName) {
		this.fileName = fileName;
	}
	
	// The provider returns the requested value in the cursor's extras.
	private Bundle queryBundle(String method,String key){
		// The projection array carries the file name, method name and key, in that order, rather
		// than column names.
		String[] uri = new String[]{fileName,method,key};
		Cursor c = context.getContentResolver().query(DataProvider.PREFERENCE_URI, uri, null, null, null);
		Bundle b = null;
		// A null cursor gives an empty Bundle, so the getters fall back to null, false or 0
		// instead of failing.
		if (c == null){
			b = new Bundle();
		}
		else{
			b = c.getExtras();
			// The cursor is closed right after its extras are taken; only the Bundle is used
			// afterwards.
			c.close();
		}
		return b;
	}
	
	@Override
	public String getStringValue(String key) {
		Bundle b = queryBundle("getStringValue",key);
		return b.getString(key);
	}

	@Override
	public void setStringValue(String key, String value) {
		// An empty key is ignored without error and nothing is sent; the other setters follow the
		// same rule.
		if (!StringUtils.isEmpty(key)) {
			ContentValues cv = new ContentValues();
			// The columns prefFileName, prefMethod, prefKey and prefValue carry the request; every
			// setter uses these same four.
			cv.put("prefFileName", fileName);
			cv.put("prefMethod", "setStringValue");
			cv.put("prefKey", key);
			// A null value is written as an empty string.
			cv.put("prefValue", value == null?"":value);
			context.getContentResolver().update(DataProvider.PREFERENCE_URI, cv, null, null);
		}
	}

	@Override
	public boolean getBooleanValue(String key) {
		Bundle b = queryBundle("getBooleanValue",key);
		return b.getBoolean(key);
	}

	@Override
	public void setBooleanValue(String key, boolean value) {
		if (!StringUtils.isEmpty(key)) {
			ContentValues cv = new ContentValues();
			cv.put("prefFileName", fileName);
			cv.put("prefMethod", "setBooleanValue");
			cv.put("prefKey", key);
			cv.put("prefValue", value);
			context.getContentResolver().update(DataProvider.PREFERENCE_URI, cv, null, null);
		}
	}

	@Override
	public long getLongValue(String key) {
		Bundle b = queryBundle("getLongValue",key);
		// A missing value reads as 0.
		return b.getLong(key,0);
	}

	@Override
	public void setLongValue(String key, long value) {
		if (!StringUtils.isEmpty(key)) {
			ContentValues cv = new ContentValues();
			cv.put("prefFileName", fileName);
			cv.put("prefMethod", "setLongValue");
			cv.put("prefKey", key);
			cv.put("prefValue", value);
			context.getContentResolver().update(DataProvider.PREFERENCE_URI, cv, null, null);
		}
	}

	@Override
	public int getIntValue(String key) {
		Bundle b = queryBundle("getIntValue",key);
		return b.getInt(key,0);
	}

	@Override
	public void setIntValue(String key, int value) {
		if (!StringUtils.isEmpty(key)) {
			ContentValues cv = new ContentValues();
			cv.put("prefFileName", fileName);
			cv.put("prefMethod", "setIntValue");
			cv.put("prefKey", key);
			cv.put("prefValue", value);
			context.getContentResolver().update(DataProvider.PREFERENCE_URI, cv, null, null);
		}
	}
}
