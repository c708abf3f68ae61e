/*
 * Tells which process the current code runs in by comparing AppContext's current process name with
 * an expected name. The expected name is the package name for the main process and the package
 * name plus ".provider" for the provider process. For the background service it is the process the
 * package manager reports for BackgroundService, falling back to the package name.
 */
package com.melrelix.livesdk.commons.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.service.BackgroundService;

public class ProcessChecker {
	
	/**
	 * Both constants are computed once, at class load, from AppInfo2.
	 */
	public static final String mainProcessName = AppInfo2.getPackageName();
    public static final String providerProcessName = AppInfo2.getPackageName() + ".provider";


    public static boolean isMainProcess(Context context){
        String curProcessName = AppContext.getCurrentProcessName();
        // Calling equals on the constant makes a null current name give false instead of throwing.
        return  mainProcessName.equals(curProcessName);
    }

    public static boolean isProviderProcess(Context context){
        String curProcessName = AppContext.getCurrentProcessName();
        return  providerProcessName.equals(curProcessName);
    }


    public static boolean isBackgroundServiceProcess(Context context){
         String curProcessName = AppContext.getCurrentProcessName();

        String launcherProcessName;
        try {
            ComponentName componentName = new ComponentName(context, BackgroundService.class);

            // Asks the package manager which process BackgroundService is set to run in.
            ServiceInfo receiverInfo = context.getPackageManager().getServiceInfo(componentName,
                    PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
            launcherProcessName = receiverInfo.processName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            launcherProcessName = "";
        }

        // An empty name, such as the "" set when the service is not found, falls back to the
        // package name, so the check then matches the app's default process.
        if(TextUtils.isEmpty(launcherProcessName)){
            launcherProcessName = context.getPackageName();
        }

        return launcherProcessName.equals(curProcessName);
    }
}
