/*
 * Wraps a list of TBaseResource items under @Index 1, stored and returned as the same list
 * reference.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TAssociateResResp {
	@Index(1)
	public List<TBaseResource> resources;

	public List<TBaseResource> getResources() {
		return resources;
	}

	public void setResources(List<TBaseResource> resources) {
		this.resources = resources;
	}

}
