package com.milarix.launcher5.theme.utils;

public class StringUtils
{
	/**
	 * True for null, an empty string or one of spaces only.
	 */
	public static boolean isNullAndBlank(String str)
	{
		return str == null || str.trim().length() == 0;
	}
}
