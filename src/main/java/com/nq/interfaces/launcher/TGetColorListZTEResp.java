/*
 * Carries a list of TColorResource entries under @Index 1 and a long responseTime under @Index 2,
 * both assigned as given by plain setters.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TGetColorListZTEResp {
	@Index(1)
	public List<TColorResource> colorList;
	@Index(2)
	public long responseTime;

	public List<TColorResource> getColorList() {
		return colorList;
	}

	public void setColorList(List<TColorResource> colorList) {
		this.colorList = colorList;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

}
