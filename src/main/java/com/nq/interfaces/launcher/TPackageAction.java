/*
 * Install or uninstall instruction tied to a resource: an action type code plus package-name lists
 * to install and to remove, numbered by @Index for the thrift mapping.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TPackageAction {

    @Index(1)
    public String resourceId;           //资源id

    @Index(2)
    public int actionType;              //安装卸载命令型

    @Index(3)
    public List<String> installs;       //启动应用时需要安装的包名

    @Index(4)
    public List<String> uninstall;     //启动应用时要强制卸载的包名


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

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object; the value
     * is null when unset.
     */
    public List<String> getInstalls() {
        return installs;
    }

    public void setInstalls(List<String> installs) {
        this.installs = installs;
    }

    public List<String> getUninstall() {
        return uninstall;
    }

    public void setUninstall(List<String> uninstall) {
        this.uninstall = uninstall;
    }
}
