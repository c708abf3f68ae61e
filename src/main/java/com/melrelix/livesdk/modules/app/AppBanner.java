/*
 * Holds one banner's display and click data. It is filled either by hand or by copying fields from
 * a Thrift banner resource and its nested base resource.
 */
package com.melrelix.livesdk.modules.app;

import android.text.TextUtils;

import com.nq.interfaces.launcher.TBaseResource;
import com.nq.interfaces.launcher.TNewBannerResource;

public class AppBanner {
    public int location;
    public String resId;
    public String tid;
    public int bannerType;
    public String imageUrl;
    public int moduleType;
    public String title;
    public String packageName;
    public String jumpUrl;
    public int clickActionType;

    public AppBanner() {

    }

    public AppBanner(TNewBannerResource thriftNewBannerRes) {
        this.bannerType = thriftNewBannerRes.bannerType;
        this.location = thriftNewBannerRes.location;

        // getBannerInfo must not return null here, because every following line reads from it; tid
        // is never set by this constructor.
        TBaseResource thriftBaseRes = thriftNewBannerRes.getBannerInfo();
        this.moduleType = thriftBaseRes.type;
        this.resId = thriftBaseRes.resourceId;
        this.imageUrl = thriftBaseRes.imageUrl;
        this.jumpUrl = thriftBaseRes.jumpUrl;
        this.title = thriftBaseRes.title;
        this.packageName = thriftBaseRes.packageName;
        this.clickActionType = thriftBaseRes.clickActionType;
    }

    /**
     * For resId r1 and tid t2 this returns "r1#t2"; when tid is null or empty it returns just
     * resId.
     */
    public String getResIdAndTid() {
        if (TextUtils.isEmpty(tid)) {
            return resId;
        } else {
            return resId + "#" + tid;
        }
    }
}
