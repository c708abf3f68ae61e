/*
 * Outcome of a network call with an optional tag; setters return this for chaining, and success
 * starts false.
 */
package com.melrelix.livesdk.commons.net;

public class NetResult {

	private boolean success;
	private Object tag;
	
	public Object getTag() {
		return tag;
	}
	public NetResult setTag(Object tag) {
		this.tag = tag;
		return this;
	}
	public boolean isSuccess() {
		return success;
	}
	public NetResult setSuccess(boolean success) {
		this.success = success;
		return this;
	}
	
}
