package com.milarix.launcher5.theme;

import java.util.ArrayList;

/**
 * 主题改变通知：主题应用后通知所有注册的界面
 */
public class OLThemeNotification
{
	private static final ArrayList<OLThemeChangeListener> sListeners = new ArrayList<OLThemeChangeListener>();

	public static synchronized void register(OLThemeChangeListener listener)
	{
		if (!sListeners.contains(listener))
		{
			sListeners.add(listener);
		}
	}

	public static synchronized void unregister(OLThemeChangeListener listener)
	{
		sListeners.remove(listener);
	}

	public static void notifyThemeChange()
	{
		ArrayList<OLThemeChangeListener> listeners;
		synchronized (OLThemeNotification.class)
		{
			listeners = new ArrayList<OLThemeChangeListener>(sListeners);
		}
		for (OLThemeChangeListener listener : listeners)
		{
			listener.onThemeChange();
		}
	}
}
