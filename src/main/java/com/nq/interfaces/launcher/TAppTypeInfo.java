/*
 * Carries one package name, an int code and two classification strings, tagged @Index 1 to 4, with
 * plain accessors that assign without any checks.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 应用的分类信息
 *
 */
public class TAppTypeInfo {
    @Index(1)
    public String packageName;
    /**
     * code defaults to 0 when unset, so a reader can't tell an unset code from an explicit 0.
     */
    @Index(2)
    public int code;
    @Index(3)
    public String classification1;
    @Index(4)
    public String classification2;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getClassification1() {
        return classification1;
    }

    public void setClassification1(String classification1) {
        this.classification1 = classification1;
    }

    public String getClassification2() {
        return classification2;
    }

    public void setClassification2(String classification2) {
        this.classification2 = classification2;
    }
}
