/*
 * Response carrying the list of try-luck results, one or more per requested module; the list is
 * stored and returned as given, and is null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TTryLuckResourceResp
{
    @Index(1)
    public List<TTryLuckResource> tryLuckResources; //n个模块返回几个结果,必须

    public List<TTryLuckResource> getTryLuckResources()
    {
        return tryLuckResources;
    }

    public void setTryLuckResources(List<TTryLuckResource> tryLuckResources)
    {
        this.tryLuckResources = tryLuckResources;
    }
}
