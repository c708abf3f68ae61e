/*
 * Callback for a paged wallpaper request, receiving the page index, the page size and the
 * wallpapers, with network errors arriving through NetworkErrorCallback.
 */
package com.melrelix.livesdk.modules.wallpaper;

import com.melrelix.livesdk.commons.net.NetworkErrorCallback;

import java.util.List;

public interface WallpaperListStoreListener extends NetworkErrorCallback {
    public void onGetWallpaperListSucc(int pageindex, int pageSize, List<Wallpaper> wallpapers);
}
