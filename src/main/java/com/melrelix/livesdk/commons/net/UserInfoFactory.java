/*
 * Builds TUserInfo records (service, mobile and client details) for network requests. A static
 * block gathers device, app and user values once into three shared templates. createUserInfo
 * copies those templates into fresh objects on each call, re-reading only the network type, client
 * language, timestamp and timezone, and adding a domain for the requested type. The uid in the
 * shared service template is filled in lazily, and setOtherInfo changes the template that later
 * calls copy. The first use of the class needs AppContext.getContext() to return a usable context.
 */
package com.melrelix.livesdk.commons.net;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.nq.interfaces.userinfo.TClientInfo;
import com.nq.interfaces.userinfo.TMobileInfo;
import com.nq.interfaces.userinfo.TServiceInfo;
import com.nq.interfaces.userinfo.TUserInfo;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.info.DeviceInfo;
import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.utils.PackageUtils;

public class UserInfoFactory {
	
	/**
	 * Shared templates filled once by the static block; afterwards only the uid here and the
	 * otherInfo in clientInfo are changed.
	 */
	private static TServiceInfo serviceInfo;
	
	private static TMobileInfo mobileInfo;
	
	private static TClientInfo clientInfo;
	
	static {
		// Runs once at class load, so the device queries and NetRequestExtras calls inside
		// createDefaultUserInfo happen on first use of the class, not per request.
		TUserInfo info = createDefaultUserInfo();
		serviceInfo = info.serviceInfo;
		mobileInfo = info.mobileInfo;
		clientInfo = info.clientInfo;
	}
	
	/**
	 * Returns new objects on each call, so callers can change the result without touching the
	 * shared templates; domainType selects the host and port from the registered DomainProvider,
	 * which must exist because getProvider's result is dereferenced.
	 */
	public static TUserInfo createUserInfo(int domainType) {
		Context ctx = AppContext.getContext();
		TServiceInfo newServiceInfo = new TServiceInfo();
		newServiceInfo.setBusinessId(serviceInfo.getBusinessId());
		String uid = serviceInfo.getUid();
		// The uid may not have been stored yet when the defaults were built; reload it from preferences.
		if (uid==null || uid.length()==0) {
			uid = UserPreference.getInstance().getUid();
			// Writing the uid back to the shared template means the preference lookup stops once a
			// non-empty uid is found; an empty result is looked up again on the next call.
			serviceInfo.setUid(uid);
		}
		newServiceInfo.setUid(uid);
		
		TMobileInfo newMobileInfo = new TMobileInfo();
		newMobileInfo.setPlatformId(mobileInfo.getPlatformId());
		newMobileInfo.setCellId(mobileInfo.getCellId());
		newMobileInfo.setImsi(mobileInfo.getImsi());
		newMobileInfo.setImei(mobileInfo.getImei());
		newMobileInfo.setMac(mobileInfo.getMac());
		newMobileInfo.setOsName(mobileInfo.getOsName());
		newMobileInfo.setOsVersion(mobileInfo.getOsVersion());
		newMobileInfo.setDeviceName(mobileInfo.getDeviceName());
		// Network type is read fresh because it can change between requests; the template's
		// startup value is not copied.
		newMobileInfo.setNet(DeviceInfo.getNetworkType(ctx));
		newMobileInfo.setDeviceWidth(mobileInfo.getDeviceWidth());
		newMobileInfo.setDeviceHeight(mobileInfo.getDeviceHeight());
		newMobileInfo.setLanguage(mobileInfo.getLanguage());
		newMobileInfo.setCountry(mobileInfo.getCountry());
		newMobileInfo.setMcnc(mobileInfo.getMcnc());
		newMobileInfo.setNetworkCountry(mobileInfo.getNetworkCountry());
		newMobileInfo.setNetworkMcnc(mobileInfo.getNetworkMcnc());
		
		TClientInfo newClientInfo = new TClientInfo();
		// Language here, plus timestamp and timezone below, are read anew per call; the other
		// client fields are copied from the template.
		newClientInfo.setLanguage(AppInfo2.getLanguage(ctx));
		newClientInfo.setEditionId(clientInfo.getEditionId());
		newClientInfo.setCorporationId(clientInfo.getCorporationId());
		newClientInfo.setTimestamp(SystemInfoFactory.getInstance().getCurrentTime());
		newClientInfo.setTimezone(DeviceInfo.getTimeZoneOffset());
		newClientInfo.setIsGp(clientInfo.getIsGp());
		newClientInfo.setPackageName(clientInfo.getPackageName());
		newClientInfo.setBuildNumber(clientInfo.getBuildNumber());
		DomainProvider dp = DomainProviderRegistry.getProvider();
		DomainInfo domainInfo = dp.getDomainInfo(domainType);
		// The domain is host and port joined by a colon, e.g. host h and port 8080 give h:8080;
		// with no DomainInfo for the type it stays an empty string.
		StringBuilder domain = new StringBuilder();
		if (domainInfo!=null) {
			domain.append(domainInfo.host).append(":").append(domainInfo.port);
		}
		newClientInfo.setDomain(domain.toString());
		newClientInfo.setOtherInfo(clientInfo.getOtherInfo());
		newClientInfo.setThemeType(clientInfo.getThemeType());
		
		TUserInfo info = new TUserInfo();
		info.setClientInfo(newClientInfo);
		info.setMobileInfo(newMobileInfo);
		info.setServiceInfo(newServiceInfo);
		return info;
	}
	
	/**
	 * Called only from the static block, so the objects it returns become the shared templates.
	 */
	private static TUserInfo createDefaultUserInfo() {
		Context ctx = AppContext.getContext();
		TServiceInfo serviceInfo = new TServiceInfo();
		serviceInfo.setBusinessId(String.valueOf(AppInfo2.getBusinessId()));
		serviceInfo.setUid(UserPreference.getInstance().getUid());
		
		TMobileInfo mobileInfo = new TMobileInfo();
		mobileInfo.setPlatformId(DeviceInfo.getOsId());
		mobileInfo.setCellId(DeviceInfo.getCellId(ctx));
		mobileInfo.setImsi(DeviceInfo.getImsi(ctx));
		mobileInfo.setImei(DeviceInfo.getImei(ctx));
		mobileInfo.setMac(DeviceInfo.getMacAddress(ctx));
		mobileInfo.setOsName(Build.VERSION.RELEASE);
		// osName holds the release string and osVersion the numeric SDK level as text, e.g. an
		// SDK_INT of 30 becomes "30".
		mobileInfo.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
		mobileInfo.setDeviceName(DeviceInfo.getDeviceModel());
		mobileInfo.setNet(DeviceInfo.getNetworkType(ctx));
		mobileInfo.setDeviceWidth(DeviceInfo.getScreenWidth(ctx));
		mobileInfo.setDeviceHeight(DeviceInfo.getScreenHeight(ctx));
		mobileInfo.setLanguage(DeviceInfo.getLocale(ctx));
		mobileInfo.setCountry(DeviceInfo.getSimCountryIso(ctx));
		mobileInfo.setMcnc(DeviceInfo.getSimOperator(ctx));
		mobileInfo.setNetworkCountry(DeviceInfo.getNetworkCountryIso(ctx));
		mobileInfo.setNetworkMcnc(DeviceInfo.getNetworkOperator(ctx));
		
		TClientInfo clientInfo = new TClientInfo();
		clientInfo.setLanguage(AppInfo2.getLanguage(ctx));
		clientInfo.setEditionId(String.valueOf(AppInfo2.getEditionId()));
		// The application context must be a ContextWrapper here, or the cast throws
		// ClassCastException during class initialization.
		clientInfo.setCorporationId(AppInfo2.getCorporationId((ContextWrapper) ctx));
		clientInfo.setTimestamp(SystemInfoFactory.getInstance().getCurrentTime());
		clientInfo.setTimezone(DeviceInfo.getTimeZoneOffset());
		// isGp is stored as 1 for true and 0 for false.
		clientInfo.setIsGp(AppInfo2.isGp()?1:0);
		clientInfo.setPackageName(ctx.getPackageName());
		clientInfo.setBuildNumber(PackageUtils.getBuildNumber(ctx));
		// Left empty in the template; createUserInfo fills the domain per request.
		clientInfo.setDomain("");
		// otherInfo is a query-string style list of key=value pairs joined by &, with flags
		// written as Y or N, e.g. is_default_launcher=N.
		StringBuilder otherInfo = new StringBuilder();
		otherInfo.append("aid=").append(NetRequestExtras.getAndroidId()).append("&product=livesdk")
				.append("&apk_path=").append(PackageUtils.getApkPath(ctx))
				.append("&is_default_launcher=").append(PackageUtils.isDefaultLauncher(ctx, ctx.getPackageName())?"Y":"N")
				.append("&install_packages=").append(PackageUtils.canInstallPackages(ctx)?"Y":"N"); 
		clientInfo.setOtherInfo(otherInfo.toString());
		
		// Called only from this one-time build, so these run once per class load.
		NetRequestExtras.appendUserAgent(ctx);
		NetRequestExtras.appendAdvertisingId();
		
		clientInfo.setThemeType(AppInfo2.getThemeType());
		
		TUserInfo info = new TUserInfo();
		info.setClientInfo(clientInfo);
		info.setMobileInfo(mobileInfo);
		info.setServiceInfo(serviceInfo);
		return info;
	}

	/**
	 * Returns the template value that every later createUserInfo call copies.
	 */
	public static String getOtherInfo() {
		return clientInfo.getOtherInfo();
	}

	/**
	 * Replaces the whole otherInfo string in the shared template; requests built afterwards carry
	 * it, and ones already built keep the old value.
	 */
	public static void setOtherInfo(String otherInfo) {
		clientInfo.setOtherInfo(otherInfo);
	}

	
}
