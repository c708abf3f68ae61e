/*
 * Base for the SDK's services: it refuses binding by returning null from onBind, and takes assets
 * and resources from the application context, not the service's own.
 */
package com.melrelix.livesdk.commons.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.IBinder;

public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public AssetManager getAssets() {
        return getApplicationContext().getAssets();
    }

    @Override
    public Resources getResources() {
        return getApplicationContext().getResources();
    }
}
