/*
 * Theme APK entry: a third-party download link and a package name, numbered by @Index 1 and 2.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TThemeApk {
	
	@Index(1)
	public String linkUrl;  //第三方下载链接

	@Index(2)
	public String pakageName;	
	
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getPakageName() {
		return pakageName;
	}
	public void setPakageName(String pakageName) {
		this.pakageName = pakageName;
	}

}
