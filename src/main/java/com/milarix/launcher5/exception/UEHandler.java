/*
 * Writes a text report for an uncaught exception, or for a throwable a caller passes in, into the
 * crash log directory, and ends the process after an uncaught exception. uncaughtException passes
 * type 1 to saveCrashInfoToFile. That method renders the stack traces and calls
 * collectCrashDeviceInfo to append package, display, telephony and Build details. It then adds a
 * timestamp and the trace, and writes the buffer as UTF-8 to a file whose name comes from the type
 * and the time. Both methods append to the one instance buffer sb, so the device lines come first
 * in each file.
 */
package com.milarix.launcher5.exception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.utils.OLLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class UEHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Suffix shared by every report file name, for both the crash and error prefixes.
	 */
	private static final String CRASH_REPORTER_EXTENSION = ".log";
	
	/**
	 * Keys written as "key=value" lines, one per line, into the report.
	 */
	private static final String CRASH_TIME = "crashTime";
	private static final String PET_NAME = "petName";
	private static final String VERSION_NAME = "versionName";
	private static final String RESOLUTION = "resolution";
	private static final String VERSION_CODE = "versionCode";
	
	private Context mContext;
	
	/**
	 * Holds the report text that both methods append to; saveCrashInfoToFile writes the whole
	 * buffer to disk.
	 */
	private StringBuffer sb = new StringBuffer();
	
	public UEHandler(Context application) {
		this.mContext = application;
	}

	/**
	 * uncaught exception handler
	 * 捕获到异常，保存后，手动处理终止app
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Type 1 selects the "crash-" file prefix.
		saveCrashInfoToFile(ex, 1);
		
        // Exit the app
        try {
            // Waits three seconds before the kill; an interruption only cuts the wait short, and
            // the kill still follows.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        
        // Ending the process here means the app does not go on running after an uncaught
        // exception.
        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 保存错误信息
	 * 
	 * @param ex 异常类
	 * @param monitorType 类型(1-crash，其他-error)
	 */
    public String saveCrashInfoToFile(Throwable ex, int monitorType) {
    	Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		// The trace goes into the string writer for the report and is also printed to standard
		// error.
		ex.printStackTrace(printWriter);
		ex.printStackTrace();
		
		Throwable cause = ex.getCause();
    
        // Appends the trace of each cause in the chain, walking getCause until it returns null.
        while (cause != null) {
	        cause.printStackTrace(printWriter);
	        cause = cause.getCause();
    	}
     
         String result = info.toString();
         printWriter.close();
         
		collectCrashDeviceInfo(mContext);

		// The pattern has no spaces or colons, so the formatted time can be used inside a file
		// name.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		sb.append(CRASH_TIME).append("=").append(df.format(new Date())).append("\n");
		sb.append("STACK_TRACE=").append(result);
	
		try {
			String fileName;
			// Any monitorType other than 1 gives the "error-" prefix.
			if (monitorType == 1) {
				fileName = "crash-" + df.format(new Date()) + CRASH_REPORTER_EXTENSION;
			} else {
				fileName = "error-" + df.format(new Date()) + CRASH_REPORTER_EXTENSION;
			}
			// The directory path comes from OLConfigUtils, and missing parent folders are created
			// with mkdirs.
			File crashLogDir = new File(OLConfigUtils.getCrashLogPath(mContext));
			if (crashLogDir != null && !crashLogDir.exists()) {
				crashLogDir.mkdirs();
			}
			File file = new File(crashLogDir, fileName);
			FileOutputStream fout = new FileOutputStream(file);
    		fout.write(sb.toString().getBytes("utf-8"));
    		fout.flush();
	        fout.close();
			// Returns only the bare file name, not its full path.
			return fileName;
		} catch (Exception e) {
			// On any write failure the error is logged and the method returns null, so callers
			// must allow a null name.
			OLLogUtils.e("UEHandler", "an error occured while writing report file..." + e.getMessage());
		}
		return null;
    }
            
    /**
     * 收集手机的详细信息 
     * @param ctx
     */
    public void collectCrashDeviceInfo(Context ctx) {
    	// A NameNotFoundException skips only the package lines; the telephony and Build lines are
    	// still collected.
    	try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			
			if (pi != null) {
				sb.append(PET_NAME).append("=").append(Build.MODEL).append("\n");
				sb.append(VERSION_NAME).append("=").append(pi.versionName == null ? "not set" : pi.versionName).append("\n");
				// Written as width and height in pixels, for example "1080 * 1920".
				sb.append(RESOLUTION).append("=").append(ctx.getResources().getDisplayMetrics().widthPixels + " * " + ctx.getResources().getDisplayMetrics().heightPixels).append("\n");
				sb.append(VERSION_CODE).append("=").append(pi.versionCode).append("\n");
				sb.append("SDK_VERSION").append("=").append(Build.VERSION.SDK_INT).append("\n");
                sb.append("RELEASE").append("=").append(Build.VERSION.RELEASE).append("\n");
			}
		} catch (PackageManager.NameNotFoundException e) {
			OLLogUtils.e("UEHandler", "Error while collect package info" + e.getMessage());
		}
		
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// Each id stays "unknow" when the getter returns null or throws SecurityException
			// because the permission is missing.
			String imsi = "unknow";
			String imei = "unknow";
			try {
				if (tm.getSubscriberId() != null) {
					imsi = tm.getSubscriberId();
				}
				if (tm.getDeviceId() != null) {
					imei = tm.getDeviceId();
				}
			} catch (SecurityException e) {
				OLLogUtils.e("UEHandler", "Error while collect telephony info" + e.getMessage());
			}
			
			sb.append("Globe.REQUEST_HEADER_IMSI").append("=").append(imsi).append("\n");   
			sb.append("Globe.REQUEST_HEADER_IMEI").append("=").append(imei).append("\n");
		}
		
		// Other devcie information
		Field[] fields = Build.class.getDeclaredFields();

		// Each field is read with a null receiver, which works for static fields; a field that
		// fails is logged and skipped, so the remaining fields are still written.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				sb.append(field.getName() + "=").append(field.get(null)).append("\n");
			} catch (Exception e) {
				OLLogUtils.e("UEHandler", "Error while collect crash info" + e.getMessage());
			}
		}
    }
}
