/*
 * Collects device, SIM and network facts for the SDK through static methods. The telephony values
 * (IMSI, IMEI, SIM and network country and operator) are cached in static strings. Each public
 * getter queries the system only while its cached value is empty, and the package-level setters
 * let other code in this package overwrite that cache. Latitude and longitude are never queried
 * here: they hold whatever a setter last stored, starting as "". The other getters read Build,
 * Locale, the time zone, or the connectivity, Wi-Fi and telephony services fresh on every call.
 */
package com.melrelix.livesdk.commons.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Log2;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.TelephonyUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 采集设备信息
 *
 */
public class DeviceInfo {
	
 	/**
     * 国际移动用户识别码
     */
    private static String imsi = "";

    /**
     * 国际移动装备辨识码,即手机串号
     */
    private static String imei = "";
    
    /**
     * 纬度
     */
    private static String latitude = "";

    /**
     * 经度
     */
    private static String longitude = "";
    
    /**
     * sim卡中的国家
     */
    private static String simCountryIso = "";

    /**
     * sim卡中的本地国际码
     */
    private static String simOperator = "";

    /**
     * 当前网络中的国家代码
     */
    private static String networkCountryIso = "";

    /**
     * 当前网络中的本地国际码
     */
    private static String networkOperator = "";
    
    
    static {
    	// Runs once, when the class is first loaded, before any getter or setter can run.
    	DebugFlags.init();
    }
    
    /**
     * 获取当前SIM卡的IMSI国际识别码
     * @param context
     * @return
     */
    public static String getImsi(Context context) {
        // A null or empty cached value counts as missing, so a lookup that returns nothing is not
        // cached and is retried on every call.
        if (TextUtils.isEmpty(imsi)) {
            imsi = TelephonyUtil.getImsi(context);
        }
        return imsi;

    }
    
    
    /**
     * Overwrites the cache; setting "" or null makes the next getImsi call query TelephonyUtil
     * again.
     */
    static void setImsi(String imsi) {
        DeviceInfo.imsi = imsi;
    }
    
    
    /**
     * 获取设备的IMEI国际识别码
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            imei = TelephonyUtil.getImei(context);
        }
        return imei;
    }
    
    static void setImei(String imei) {
    	DeviceInfo.imei = imei;
    }
    
    
    /**
     * 获取纬度
     * @return
     */
    public static String getLatitude() {
        // Stays "" until setLatitude is called, since nothing in this class fills it.
        return latitude;
    }

    static void setLatitude(String lat) {
        latitude = lat;
    }

    /**
     * 获取经度
     * @return
     */
    public static String getLongitude() {
        return longitude;
    }
    
    static void setLongitude(String lon) {
        longitude = lon;
    }


    /**
     * 获取SIM卡中的国家
     * @param context
     * @return
     */
    public static String getSimCountryIso(Context context) {
        // querySimCountryIso returns null when its lookup throws, so the field can hold null and
        // the next call retries.
        if (TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = querySimCountryIso(context);
        }
        return simCountryIso;
    }
    
    static void setSimCountryIso(String country) {
    	simCountryIso = country;
    }

    
    /**
     * 获取SIM卡中的本地国际码
     * @param context
     * @return
     */
    public static String getSimOperator(Context context) {
        if (TextUtils.isEmpty(simOperator)) {
            simOperator = querySimOperator(context);
        }
        return simOperator;
    }
    
    static void setSimOperator(String mcnc) {
        simOperator = mcnc;
    }
	 
    /**
     * 获取当前网络中的国家代码
     * @param context
     * @return
     */
    public static String getNetworkCountryIso(Context context) {
        if (TextUtils.isEmpty(networkCountryIso)) {
            networkCountryIso = queryNetworkCountryIso(context);
        }
        return networkCountryIso;
    }
    
    static void setNetworkCountryIso(String networkcountry) {
        networkCountryIso = networkcountry;
    }
	 
    /**
     * 当前网络中的本地国际码
     * @param context
     * @return
     */
    public static String getNetworkOperator(Context context) {
        if (TextUtils.isEmpty(networkOperator)) {
            networkOperator = queryNetworkOperator(context);
        }
        return networkOperator;
    }

    static void setNetworkOperator(String networkmcnc) {
        networkOperator = networkmcnc;
    }

    /**
     * 获取OS ID,根据Android SDK版本返回特定的数字用来表示OS类型
     * @return
     */
    public static String getOsId() {
    	String osId = null;
    	
    	int ver = android.os.Build.VERSION.SDK_INT;
    	
    	// Groups SDK_INT into four codes at the thresholds 5, 11 and 14; for example, level 10 is
    	// below 11 but not below 5, giving "351", and any level 14 or above gives "353".
    	if (ver < 5) {
    		osId = "350";
    	} else if (ver < 11) {
    		osId = "351";
    	} else if (ver < 14) {
    		osId = "352";
    	} else {
    		osId = "353";
    	}
    	return osId;
    }
    
    /**
     * 获取Locale,为语言-国家代码的组合,如zh-CN,en-US等
     * @param context
     * @return
     */
    public static String getLocale(Context context){
        Locale locale = Locale.getDefault();
        // If the default locale has no country, getCountry is empty and the result ends in a
        // hyphen, such as "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
    
    /**
     * 获取屏幕宽度(单位px)
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context){
        return DensityUtils.getScreenWidth(context);
    }

    
    /**
     * 获取屏幕高度(单位px)
     * @param context
     * @return
     */
	public static int getScreenHeight(Context context){
		return DensityUtils.getScreenHeight(context);
    }

	 /**
     * 获取硬件设备的型号
     * @return
     */
	public static String getDeviceModel(){
	    // Separates the three Build fields with a double underscore, so manufacturer "A", brand
	    // "B" and model "C" give "A__B__C".
	    return Build.MANUFACTURER + "__" + Build.BRAND + "__" + Build.MODEL;
	}
	
	
	/**
	 * 获取本机MAC地址
	 * @param context
	 * @return
	 */
	public static  String getMacAddress(Context context){  
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);   
        WifiInfo info = wifi.getConnectionInfo();   
        // Returns whatever the current Wi-Fi connection info reports, with no caching.
        return info.getMacAddress();   
    }
	
	
	/**
	 * 获取当前使用的网络类型
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context){
		
		String networkRet = "";
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(manager != null){
			NetworkInfo.State gprs = null;
			NetworkInfo.State wifi = null;
			
			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// A missing NetworkInfo for a type is treated as UNKNOWN, so the state checks below
			// need no null test.
			gprs = info == null ? NetworkInfo.State.UNKNOWN : info.getState();

			info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			wifi = info == null ? NetworkInfo.State.UNKNOWN : info.getState();
			
			
			if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
		    	networkRet = "GPRS";
		    }
		    
		    // Checked after mobile, so when both are connected or connecting the result is "WIFI";
		    // when neither is, or the manager is null, it stays "".
		    if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
		    	networkRet = "WIFI";
		    }
			
		}
		
	    return networkRet;
		
	}
	
	
	/**
	 * 获取当前时区
	 * @return
	 */
	public static String getTimeZoneOffset(){
		 
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		// Integer division of the raw offset in milliseconds keeps whole hours and truncates
		// toward zero: UTC+5:30 (19,800,000 ms) gives 5 and UTC-3:30 gives -3. The raw offset
		// leaves out daylight saving.
		int timeZoneOffset = (timeZone.getRawOffset()) / 3600000;
		String tz = String.valueOf(timeZoneOffset);
		// String.valueOf of an int always has at least one digit, so this returns the number.
		return TextUtils.isEmpty(tz) ? "" : tz;
	}
	
	
	/**
	 * 获取基站编码
	 * @param context
	 * @return
	 */
	public static String getCellId(Context context){
		
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Returned as "0" when there is no cell location or when the lookup throws.
		int cellid = 0;
		try{
			// The radio type decides which location class to cast to; every value other than
			// "cdma", including "" and "wcdma", takes the GSM branch. A ClassCastException from a
			// mismatched location is caught below.
			if (getRadioType(context) == "cdma") {
				CdmaCellLocation cdmalocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
				if (cdmalocation != null){
					cellid = cdmalocation.getBaseStationId();
				}
			}else{
				GsmCellLocation gsmlocation = (GsmCellLocation) mTelephonyManager.getCellLocation();
				if (gsmlocation != null) {
					cellid = gsmlocation.getCid();
				}
			}
		}catch (Exception e){
			// Any failure leaves cellid at 0 instead of escaping to the caller.
			e.printStackTrace();
		}

		return String.valueOf(cellid);
	}
	
	/*
	 * 获取设备当前的网络制式(gsm、cdma、wcdma)
	 */
	private static String getRadioType(Context context) {
		
		String radiotype = "";
		
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// A CDMA-family network type, or a CDMA phone type, wins first. Otherwise GPRS and EDGE
		// map to "gsm", UMTS, HSDPA, HSPA and HSUPA map to "wcdma", and unknown or any other
		// network type returns "".
		if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA
				|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0
				|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_1xRTT
				|| telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			radiotype = "cdma";
		} else if (telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS
					|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
				radiotype = "gsm";
			} else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS
					|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
					|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
					|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA) {
				radiotype = "wcdma";
			}
		}
		return radiotype;
	}

    private static String querySimCountryIso(Context context) {
        String result = null;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);     
            result = mTelephonyManager.getSimCountryIso();
            
            if (!TextUtils.isEmpty(result)) {
                // Upper-cases with Locale.US so the result does not depend on the device language;
                // "cn" becomes "CN".
                result = result.toUpperCase(Locale.US);
            }
            
        } catch(Exception e) {
            Log2.error(e);
        }
        // Null when the service call throws; getSimCountryIso stores it, and the next call retries
        // because null counts as empty.
        return result;
    }

    private static String querySimOperator(Context context) {
        String result = null;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returned exactly as reported, with no change of case, unlike the country queries.
            result = mTelephonyManager.getSimOperator();
        } catch(Exception e) {
            Log2.error(e);
        }
        return result;
    }

    private static String queryNetworkCountryIso(Context context) {
        String result = null;
        try {   
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getNetworkCountryIso();

            if (!TextUtils.isEmpty(result)) {
                // Uses the same Locale.US upper-casing as querySimCountryIso, so both country
                // getters return the same form.
                result = result.toUpperCase(Locale.US);
            }
        } catch(Exception e) {
            Log2.error(e);
        }
        return result;
    }
    
    private static String queryNetworkOperator(Context context) {
        String result = null;
        try {
        	TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            result = mTelephonyManager.getNetworkOperator();
        } catch(Exception e) {
            Log2.error(e);
        }
        // Null on failure, which leaves the cache empty for getNetworkOperator to retry.
        return result;
    }
}
