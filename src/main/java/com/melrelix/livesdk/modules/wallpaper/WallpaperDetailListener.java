package com.melrelix.livesdk.modules.wallpaper;

import com.melrelix.livesdk.commons.net.ErrorCallback;

public interface WallpaperDetailListener extends ErrorCallback {
    
    /**
     * Called with the fetched wallpaper; errors come through the inherited ErrorCallback.
     */
    public void onGetDetailSucc(Wallpaper wallpaper);

}
