/*
 * Request to check for a newer version: package name, signature, MD5 and the supported patch
 * algorithms, all strings that stay null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 检查新版本请求
 */
public class TNewVersionReq {
    /**
     * 包名
     */
    @Index(1)
    public String pkgName;

    /**
     * 签名
     */
    @Index(2)
    public String signature;

    /**
     * md5
     */
    @Index(3)
    public String md5;

    /**
     * 支持的差分算法
     */
    @Index(4)
    public String patchAlgorithm;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPatchAlgorithm() {
        return patchAlgorithm;
    }

    public void setPatchAlgorithm(String patchAlgorithm) {
        this.patchAlgorithm = patchAlgorithm;
    }

}
