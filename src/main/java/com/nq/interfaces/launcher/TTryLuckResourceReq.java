/*
 * Request carrying a map from module key to an integer value, as the comment above the class lays
 * out per key; values are boxed Integer, so a key may map to null.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.Map;

//key:0)应用内返回，返回值为appReturn的bitmask 1)主题内返回，返回值为themeReturn的bitmask 2)壁纸内返回，返回值为 wallpaperReturn的bitmask 3)应用主题壁纸全应用，返回值为三个模块当前打开的个数，用于显示在主页广商栏
public class TTryLuckResourceReq
{
    @Index(1) 
    public Map<Integer,Integer> enableModules;

    /**
     * Returns the stored map itself, not a copy; null if none was set.
     */
    public Map<Integer, Integer> getEnableModules()
    {
        return enableModules;
    }

    public void setEnableModules(Map<Integer, Integer> enableModules)
    {
        this.enableModules = enableModules;
    }
}
