/*
 * Wraps a map from string keys to Integer values under @Index 1; a missing key returns null, not
 * zero.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.Map;

public class TGetNewCountZTEResp {
	@Index(1)
	public Map<String, Integer> newNMap;

	public Map<String, Integer> getNewNMap() {
		return newNMap;
	}

	public void setNewNMap(Map<String, Integer> newNMap) {
		this.newNMap = newNMap;
	}

}
