/*
 * Defines what each client edition must report: identity and version values, module setup and
 * states, registration and upgrade behaviour, theme type support and the launcher component. The
 * two static helpers read device and edition facts instead of per-edition settings.
 */
package com.melrelix.livesdk.commons.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.nq.interfaces.launcher.TThemeTypeArgs;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.moduleframework.Module;

import java.util.Map;

/**
 * 客户版本信息以便同一代码可以编译出多个不同的客户版本
 */
public interface ClientInfo {
	int getClientId();
	
	String getVersionName();
	
	int getVersionCode();
	
	String getPackageName();

	boolean isEnabled();

	void initModules();

	Map<Module, Boolean> getModuleStates();

	boolean isDebug();

	int getUpgradeVersion();
	
	/**
	 * 该客户版本是否需要注册
	 */
	boolean isRegistrationRequired();

	void onUpgrade(int lastVer);

    /**
     * 返回支持的主题类型及版本
     */
    TThemeTypeArgs getThemeTypeArgs(Context context);
    
    /**
     * 获取launcher组件
     */
    ComponentName getLauncherComponent(Context context);
    
    String getMainPackageName();

    /**
     * The app ships in the phone's system image.
     */
    static boolean isRomEdition() {
        // Masks this app's ApplicationInfo flags with FLAG_SYSTEM; any nonzero result means the
        // bit is set.
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * How this edition keeps themes: 1 as installed packages.
     */
    static int getRomEditionType() {
        return AppInfo2.getEditionType();
    }
}
