/*
 * Callback that receives a list of wallpapers on success, with error reporting inherited from
 * ErrorCallback.
 */
package com.melrelix.livesdk.modules.wallpaper;

import com.melrelix.livesdk.commons.net.ErrorCallback;

import java.util.List;

public interface WallpaperListListener extends ErrorCallback {
    public void onGetWallpaperListSucc(List<Wallpaper> wallpapers);
}
