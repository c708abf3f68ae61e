/*
 * Callback for a wallpaper group request: success delivers the groups, and network errors arrive
 * through NetworkErrorCallback.
 */
package com.melrelix.livesdk.modules.wallpaper;

import com.melrelix.livesdk.commons.net.NetworkErrorCallback;

import java.util.List;

public interface WallpaperGroupListener extends NetworkErrorCallback {
    public void getGroupSucc(List<WallpaperGroup> list) ;
}
