/*
 * Wraps a list of TWidgetResource entries under @Index 1, stored and returned without copying.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TConsumeListResp {

	@Index(1)
	public List<TWidgetResource> widgetRes;

	public List<TWidgetResource> getWidgetRes() {
		return widgetRes;
	}

	public void setWidgetRes(List<TWidgetResource> widgetRes) {
		this.widgetRes = widgetRes;
	}

}
