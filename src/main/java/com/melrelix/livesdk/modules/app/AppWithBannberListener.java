/*
 * Callback that gets a banner count with banner and app lists on success, while failure reporting
 * comes from NetworkErrorCallback.
 */
package com.melrelix.livesdk.modules.app;

import com.melrelix.livesdk.commons.net.NetworkErrorCallback;

import java.util.List;

public interface AppWithBannberListener extends NetworkErrorCallback {
    abstract void getAppWithBannerSucc(int bannerNum, List<AppBanner> bannerList, List<App> appList);
}
