/*
 * Request holding one theme APK package name under @Index 1; null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TThemeApkReq {
	
	@Index(1)
	public String apkPakageName;

	public String getApkPakageName() {
		return apkPakageName;
	}

	public void setApkPakageName(String apkPakageName) {
		this.apkPakageName = apkPakageName;
	}

}
