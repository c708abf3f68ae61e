/*
 * Plain holder for one associated resource, filled field by field from a service TBaseResource so
 * the rest of the SDK can pass it around, with toString printing every field.
 */
package com.melrelix.livesdk.modules.storeassociation;

import com.nq.interfaces.launcher.TBaseResource;

public class BasicResource {
    public String resourceId;
    public int type;
    public String imageUrl;
    public String jumpUrl;
    public String title;
    public String packageName;
    public int clickActionType;

    @Override
    public String toString() {
        return "BasicResource{" +
                "resourceId='" + resourceId + '\'' +
                ", type=" + type +
                ", imageUrl='" + imageUrl + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", title='" + title + '\'' +
                ", packageName='" + packageName + '\'' +
                ", clickActionType=" + clickActionType +
                '}';
    }

    /**
     * Copies all seven fields one to one. The argument must not be null, or the first field access
     * throws NullPointerException.
     */
    public BasicResource(TBaseResource o) {
        resourceId = o.resourceId;
        type = o.type;
        imageUrl = o.imageUrl;
        jumpUrl = o.jumpUrl;
        title = o.title;
        packageName = o.packageName;
        clickActionType = o.clickActionType;
    }
}
