/*
 * One push message: id, title, subtitle and icon, and how a tap jumps (type, download URL,
 * package, linked resource and its type). It also holds network and scene codes, start and expiry
 * times as longs, a show window as strings, and a push type. The rest are a spread image, button
 * and label texts, a silent-download flag, a size and a tId field. All 23 fields are numbered by
 * @Index in declaration order.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TPush {

	@Index(1)
	public String pushId;

	@Index(2)
	public String title;

	@Index(3)
	public String subtitle;

	@Index(4)
	public String icon;

	@Index(5)
	public int jumpType; // 跳转类型

	@Index(6)
	public String downUrl;// 下载路径

	@Index(7)
	public String packageName;// 包名

	@Index(8)
	public String linkResourceId;// 资源ID

	@Index(9)
	public int restype;// 资源类型

	@Index(10)
	public int net;

	@Index(11)
	public int scene;

	/**
	 * startTime and expirTime are longs, while showStartTime and showEndTime are strings, so the
	 * two windows use different forms and cannot be compared without parsing.
	 */
	@Index(12)
	public long startTime;

	/**
	 * Expiry time as a long, paired with startTime; 0 when unset.
	 */
	@Index(13)
	public long expirTime;

	@Index(14)
	public String showStartTime;

	@Index(15)
	public String showEndTime;

	@Index(16)
	public int pushType;

	@Index(17)
	public String spreadImage;

    /**
     * The only boolean field; isSilentDownload is an int, so it defaults to 0 rather than false.
     */
    @Index(18)
    public boolean showButtons;

	@Index(19)
	public String unlikeText;

	@Index(20)
	public String downloadText;

    @Index(21)
    public int isSilentDownload;

	/**
	 * An int size, 0 when unset, with a largest value of 2,147,483,647.
	 */
	@Index(22)
	public int size;

	/**
	 * The accessors are named getTId and setTId, so JavaBeans introspection reports the property
	 * as TId rather than tId.
	 */
	@Index(23)
	public String tId;

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLinkResourceId() {
		return linkResourceId;
	}

	public void setLinkResourceId(String linkResourceId) {
		this.linkResourceId = linkResourceId;
	}

	public int getRestype() {
		return restype;
	}

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public int getNet() {
		return net;
	}

	public void setNet(int net) {
		this.net = net;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getExpirTime() {
		return expirTime;
	}

	public void setExpirTime(long expirTime) {
		this.expirTime = expirTime;
	}

	public String getShowStartTime() {
		return showStartTime;
	}

	public void setShowStartTime(String showStartTime) {
		this.showStartTime = showStartTime;
	}

	public String getShowEndTime() {
		return showEndTime;
	}

	public void setShowEndTime(String showEndTime) {
		this.showEndTime = showEndTime;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public String getSpreadImage() {
		return spreadImage;
	}

	public void setSpreadImage(String spreadImage) {
		this.spreadImage = spreadImage;
	}

	/**
	 * This boolean getter uses the is prefix, so bean tools read the property as showButtons.
	 */
	public boolean isShowButtons() {
		return showButtons;
	}

	public void setShowButtons(boolean showButtons) {
		this.showButtons = showButtons;
	}

	public String getUnlikeText() {
		return unlikeText;
	}

	public void setUnlikeText(String unlikeText) {
		this.unlikeText = unlikeText;
	}

	public String getDownloadText() {
		return downloadText;
	}

	public void setDownloadText(String downloadText) {
		this.downloadText = downloadText;
	}

    /**
     * An int getter named getIsSilentDownload exposes the property isSilentDownload, unlike the is
     * prefix used for the boolean showButtons.
     */
    public int getIsSilentDownload() {
        return isSilentDownload;
    }

    public void setIsSilentDownload(int isSilentDownload) {
        this.isSilentDownload = isSilentDownload;
    }

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getTId() {
		return tId;
	}

	public void setTId(String tId) {
		this.tId = tId;
	}
}
