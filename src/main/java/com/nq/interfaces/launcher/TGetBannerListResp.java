/*
 * Wraps a list of TBannerResource entries under @Index 1; the list is null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TGetBannerListResp {
	@Index(1)
	public List<TBannerResource> bannerList;

	public List<TBannerResource> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<TBannerResource> bannerList) {
		this.bannerList = bannerList;
	}
}
