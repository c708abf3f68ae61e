package com.melrelix.livesdk.commons.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.utils.DeviceInfo;
import com.melrelix.livesdk.utils.PackageUtils;
import com.nq.interfaces.launcher.TThemeTypeArgs;

import java.util.Map;

/**
 * The client's identity and settings, read from the one ClientInfo the factory gives this
 * process. init registers the client's modules.
 */
public class AppInfo2 {

	private static final String KEY_CHANNEL_ID = "milarix_channel_id";
	private static final String KEY_EDITION_ID = "milarix_edition_id";
	private static final String KEY_EDITION_TYPE = "milarix_edition_type";

	private static ClientInfo sClientInfo;
	private static boolean sModulesInited;

	/**
	 * The ClientInfo is fetched on first use and kept for the process; the lock makes every thread
	 * see the same object.
	 */
	private static synchronized ClientInfo getClientInfo() {
		if (sClientInfo == null) {
			sClientInfo = ClientInfoFactory.getClientInfo();
		}
		return sClientInfo;
	}

	/**
	 * DebugFlags re-reads its property on every call, but modules are registered only on the
	 * first.
	 */
	public static synchronized void init() {
		DebugFlags.init();
		if (!sModulesInited) {
			getClientInfo().initModules();
			sModulesInited = true;
		}
	}

	public static Map<Module, Boolean> getModuleEnabledMap() {
		return getClientInfo().getModuleStates();
	}

	public static void onOverrideInstall(int lastVersion) {
		getClientInfo().onUpgrade(lastVersion);
	}

	public static int getVersionCode() {
		return getClientInfo().getVersionCode();
	}

	public static String getPackageName() {
		return getClientInfo().getPackageName();
	}

	public static int getBusinessId() {
		return getClientInfo().getClientId();
	}

	/**
	 * The edition from the app's meta-data, 0 when it has none.
	 */
	public static int getEditionId() {
		return getIntMetaData(AppContext.getContext(), KEY_EDITION_ID);
	}

	/**
	 * The edition's type from the app's meta-data, 0 when it has none.
	 */
	public static int getEditionType() {
		return getIntMetaData(AppContext.getContext(), KEY_EDITION_TYPE);
	}

	public static String getChannelCode(ContextWrapper context) {
		// A missing channel gives "0", never null.
		return String.valueOf(getIntMetaData(context, KEY_CHANNEL_ID));
	}

	/**
	 * The channel the app was shipped through stands for its corporation.
	 */
	public static String getCorporationId(ContextWrapper context) {
		return getChannelCode(context);
	}

	/**
	 * The server's language id: 31 Chinese, 1 any other.
	 */
	public static String getLanguage(Context context) {
		return DeviceInfo.getLanguageCode();
	}

	/**
	 * Installed from Google Play.
	 */
	public static boolean isGp() {
		Context context = AppContext.getContext();
		// getInstallerPackageName answers null for an app not installed by a store, and null does
		// not match.
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		return "com.android.vending".equals(installer);
	}

	/**
	 * Google Play is on the phone.
	 */
	public static boolean isGpAvailable() {
		return PackageUtils.isInstalled(AppContext.getContext(), "com.android.vending");
	}

	/**
	 * The client is served by the overseas server region (1).
	 */
	public static boolean isOverseas() {
		// Any region other than 0 counts as overseas.
		return DeviceInfo.getServerRegion(AppContext.getContext()) != 0;
	}

	public static TThemeTypeArgs getThemeTypeArgs(Context context) {
		return getClientInfo().getThemeTypeArgs(context);
	}

	/**
	 * The first theme type the client supports, 0 when it names none.
	 */
	public static int getThemeType() {
		TThemeTypeArgs args = getThemeTypeArgs(AppContext.getContext());
		// Each step is guarded because the client may give no args, no list or an empty list.
		if (args == null || args.getSupportTypes() == null || args.getSupportTypes().isEmpty()) {
			return 0;
		}
		return args.getSupportTypes().get(0).themeType;
	}

	public static ComponentName getLauncherComponent(Context context) {
		return getClientInfo().getLauncherComponent(context);
	}

	private static int getIntMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt answers 0 when the key is missing or holds another type, such as a
			// string.
			return info.metaData == null ? 0 : info.metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			// This is treated like absent meta-data and gives 0.
			return 0;
		}
	}
}
