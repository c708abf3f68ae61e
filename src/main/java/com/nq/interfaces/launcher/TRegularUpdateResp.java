/*
 * Response to a regular update: a list of TUpdateAction items under @Index 1, null when unset.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TRegularUpdateResp {
	
	@Index(1)
	public List<TUpdateAction> updateActions;

	public List<TUpdateAction> getUpdateActions() {
		return updateActions;
	}

	public void setUpdateActions(List<TUpdateAction> updateActions) {
		this.updateActions = updateActions;
	}
}
