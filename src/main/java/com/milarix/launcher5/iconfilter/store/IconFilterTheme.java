/*
 * Theme subclass that keeps the theme type in its own int field, which defaults to 0, and
 * overrides the inherited getter and setter.
 */
package com.milarix.launcher5.iconfilter.store;

import com.melrelix.livesdk.modules.theme.Theme;

/**
 * 主题对象类
 */
public class IconFilterTheme extends Theme {

	/**
	 * 主题类型
	 */
	private int strThemeType = 0;

	@Override
	public int getStrThemeType() {
		return strThemeType;
	}

	@Override
	public void setStrThemeType(int strThemeType) {
		this.strThemeType = strThemeType;
	}

}
