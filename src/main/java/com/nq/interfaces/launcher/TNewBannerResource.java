/*
 * Launcher banner entry: integer type and position codes plus a nested TBaseResource, each field
 * numbered by @Index for the thrift mapping.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 新的banner 资源
 */
public class TNewBannerResource {
	
	/**
	 * banner类型
	 */
	@Index(1)
	public int bannerType;
	
	/**
	 * banner位置
	 */
	@Index(2)
	public int location;
	
	/**
	 * Nested resource object; it stays null until set and is returned by reference, not copied.
	 */
	@Index(3)
	public TBaseResource bannerInfo;

	public int getBannerType() {
		return bannerType;
	}

	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public TBaseResource getBannerInfo() {
		return bannerInfo;
	}

	public void setBannerInfo(TBaseResource bannerInfo) {
		this.bannerInfo = bannerInfo;
	}

}
