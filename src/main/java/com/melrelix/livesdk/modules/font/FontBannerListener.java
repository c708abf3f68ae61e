/*
 * Callback delivering banner image URLs, with ErrorCallback handling failures.
 */
package com.melrelix.livesdk.modules.font;

import com.melrelix.livesdk.commons.net.ErrorCallback;

import java.util.List;

public interface FontBannerListener extends ErrorCallback {
    public void getBannerSucc(List<String> urlBannaer);
}
