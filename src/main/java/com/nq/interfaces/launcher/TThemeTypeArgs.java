/*
 * Wraps the list of theme type and version pairs a client supports; the getter returns the stored
 * list itself, and null if none was set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TThemeTypeArgs
{
    /** 支持的主题类型列表 */
    @Index(1) 
    public List<TThemeType> supportTypes;

    public List<TThemeType> getSupportTypes()
    {
        return supportTypes;
    }

    public void setSupportTypes(List<TThemeType> supportTypes)
    {
        this.supportTypes = supportTypes;
    }

}
