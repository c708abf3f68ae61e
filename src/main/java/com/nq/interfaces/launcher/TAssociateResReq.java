/*
 * Carries an int module type, a resource id string and a list of TThemeType values, tagged @Index
 * 1 to 3.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TAssociateResReq {
	@Index(1)
	public int moduleType;
	@Index(2)
	public String resourceId;
	@Index(3)
	public List<TThemeType> supportThemeTypes;

	public List<TThemeType> getSupportThemeTypes() {
		return supportThemeTypes;
	}

	public void setSupportThemeTypes(List<TThemeType> supportThemeTypes) {
		this.supportThemeTypes = supportThemeTypes;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

}
