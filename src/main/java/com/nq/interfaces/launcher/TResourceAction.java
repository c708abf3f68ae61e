/*
 * Launch action for a resource: a resource id, an action type code and a scene string, numbered by
 * @Index 1 to 3.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 资源启动动作
 */
public class TResourceAction {
	
	@Index(1)
	public String resourceId;           //资源id

	@Index(2)
	public int actionType;          //启动动作类型

	/**
	 * Scene is a String here, while TPush.scene is an int.
	 */
	@Index(3)
	public String scene;          //启动动作的场景
	
	
	public String getResourceId() {
		return resourceId;
	}


	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}


	public int getActionType() {
		return actionType;
	}


	public void setActionType(int actionType) {
		this.actionType = actionType;
	}


	public String getScene() {
		return scene;
	}


	public void setScene(String scene) {
		this.scene = scene;
	}
}
