/*
 * Pairs a theme type code with a theme version code, the same two ints that a theme entry carries,
 * so a client can name one format it supports; both read 0 until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TThemeType
{
    @Index(1)
    public int themeType;

    @Index(2)
    public int themeVersion;

    public int getThemeType()
    {
        return themeType;
    }

    public void setThemeType(int themeType)
    {
        this.themeType = themeType;
    }

    public int getThemeVersion()
    {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion)
    {
        this.themeVersion = themeVersion;
    }

}
