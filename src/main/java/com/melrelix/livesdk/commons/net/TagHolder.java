/*
 * Abstract base that lets subclasses carry one arbitrary tag object.
 */
package com.melrelix.livesdk.commons.net;

public abstract class TagHolder {

	private Object mTag;

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		this.mTag = tag;
	}
}
