package com.milarix.launcher5.theme.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preference file: reads go to the file, writes collect in one editor until commit.
 */
public class SharedStore
{
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	public SharedStore(Context context, String file)
	{
		mPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	public String getString(String key, String defValue)
	{
		return mPreferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return mPreferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue)
	{
		return mPreferences.getInt(key, defValue);
	}

	public void putString(String key, String value)
	{
		mEditor.putString(key, value);
	}

	public void putBoolean(String key, boolean value)
	{
		mEditor.putBoolean(key, value);
	}

	public void putInt(String key, int value)
	{
		mEditor.putInt(key, value);
	}

	public boolean commit()
	{
		return mEditor.commit();
	}

	/**
	 * Empties the file at once.
	 */
	public void clear()
	{
		mEditor.clear().commit();
	}
}
