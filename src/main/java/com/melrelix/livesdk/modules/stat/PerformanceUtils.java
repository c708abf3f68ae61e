/*
 * Measures one process, found by a hard-coded process name, and reports the results to
 * StatManager.onAction as underscore-joined strings: memory under "4401", and traffic and storage
 * under "4400". getInstance builds one shared instance. Its init looks up the process's pid and
 * uid and reads total RAM into a static field. getMemoryInfo divides by that total, so it depends
 * on init having run first. Static helpers walk directories and format byte counts for the
 * reports.
 */
package com.melrelix.livesdk.modules.stat;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Environment;
import android.text.format.Formatter;

import com.melrelix.livesdk.commons.log.Log2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class PerformanceUtils {
	private int pid;
	private HashMap<String, Integer> imgTime = new HashMap<String, Integer>();
	private static long[] startListTime = new long[7];
	private static long[] endListTime = new long[7];
	private static long startTime, endTime;
	private static long totalSize;
	private ActivityManager activityManager;
	private Context mContext;
	/**
	 * This field is static, so getRunningAppProcessInfo also overwrites it. It stays 0 until a
	 * process with the hard-coded name is found.
	 */
	private static int uid;

	private static PerformanceUtils performanceUtils;

	private PerformanceUtils() {

	}

	private PerformanceUtils(Context context) {
		init(context);
	}

	/**
	 * Leaves pid and uid at 0 if no running process has the hard-coded name. It calls getTotalRAM
	 * so that totalSize is set before getMemoryInfo divides by it.
	 */
	private void init(Context context) {
		mContext = context;
		activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {
			if (runningAppProcessInfo.processName.equals("homescreen.boost.launcher.free.small.theme")) {
				pid = runningAppProcessInfo.pid;
				uid = runningAppProcessInfo.uid;
				break;
			}
		}
		getTotalRAM();
	}

	/**
	 * Creates the instance only on the first call. Later calls ignore their context and return the
	 * same object.
	 */
	public static PerformanceUtils getInstance(Context context) {
		if (null == performanceUtils) {
			performanceUtils = new PerformanceUtils(context);
		}
		return performanceUtils;
	}

	/**
	 * 统计进程内存占用
	 * 
	 * @param flag 上报时附带的标记
	 */
	public void getMemoryInfo(int flag) {
		int[] pids = new int[] { pid };
		// 获取进程占用的内存
		Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);

		long memorySize = memoryInfo[0].dalvikPrivateDirty * 1024; // 进程私有内存(KB
																	// to
																	// bytes)
		StringBuffer result = new StringBuffer();
		result.append(String.valueOf(flag) + "_");
		result.append(String.valueOf(memorySize) + "_");
		// Worked example: flag 3 and 20480 KB give 20971520 bytes. With totalSize 2147483648, the
		// share is 0.9765625, formatted as "1.0", so the report is "3_20971520_1.0%".
		float we = (float)(100 * memorySize) / (float)totalSize;
		DecimalFormat df = new DecimalFormat("0.0");
		String s = df.format(we);
		result.append(s + "%");
		StatManager.getInstance().onAction(0, "4401", "", 0, result.toString());
	}

	/**
	 * 计算流量及存储使用情况
	 */
	public void getTrafficInfoAndSD() {

		long rx = TrafficStats.getUidRxBytes(uid);
		long tx = TrafficStats.getUidTxBytes(uid);

		StringBuffer result = new StringBuffer();
		// Builds the report as received, sent, app data directory size and external LiveStore
		// size. If any step, including a directory walk, throws, the exception is printed and
		// nothing is reported.
		try {
			result.append(FormetFileSize(rx) + "_");
			result.append(FormetFileSize(tx) + "_");
			result.append(FormetFileSize(getFileSize(new File(mContext.getApplicationInfo().dataDir))) + "_");
			result.append(FormetFileSize(getFileSize(new File(Environment.getExternalStorageDirectory().getPath() + "/LiveStore"))));
			StatManager.getInstance().onAction(0, "4400", "", 0, result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取进程信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getRunningAppProcessInfo(Context context) {
		// 存放所有运行进程信息的对象集合
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = null;
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得正在运行着的所有进程
		runningAppProcessesList = activityManager.getRunningAppProcesses();
		int memorySize = 0;
		long rx = 0;
		long tx = 0;
		// Stops at the first process with the hard-coded name. It logs that process's pid, uid and
		// private dirty Dalvik memory in MB, where integer division turns 20480 KB into 20. It
		// also stores the uid in the static field.
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {

			if (!runningAppProcessInfo.processName.equals("homescreen.boost.launcher.free.small.theme")) {
				continue;
			}
			int pid = runningAppProcessInfo.pid;
			uid = runningAppProcessInfo.uid;

			rx = TrafficStats.getUidRxBytes(uid);
			tx = TrafficStats.getUidTxBytes(uid);

			String processName = runningAppProcessInfo.processName;
			int[] pids = new int[] { pid };
			// 获取进程占用的内存
			Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
			memorySize = memoryInfo[0].dalvikPrivateDirty / 1024; // 进程私有内存(MB)
			Log2.info("processName=" + processName + "," + "pid=" + pid + "," + "uid=" + uid + "," + "memorySize=" + memorySize + "M");
			break;
		}
		return Formatter.formatFileSize(context, 0);
	}

	public static long getTotalRAM() {
		try {
			// Reads only the first line of /proc/meminfo and joins every digit in it, treating the
			// result as kilobytes. For example, "MemTotal: 3915424 kB" gives 3915424 * 1024 =
			// 4009394176 bytes. On any failure it returns 0, and totalSize keeps its previous
			// value.
			FileInputStream fis = new FileInputStream(new File("/proc/meminfo"));
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			String line = reader.readLine();
			char[] chars = line.toCharArray();
			StringBuffer digits = new StringBuffer();
			for (char c : chars) {
				if ((c >= '0') && (c <= '9')) {
					digits.append(c);
				}
			}
			long totalRAM = Integer.parseInt(digits.toString()) * 1024L;
			totalSize = totalRAM;
			return totalRAM;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	/**
	 * Adds up file lengths recursively through subdirectories. Directories themselves add nothing,
	 * so an empty directory yields 0.
	 */
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * Uses the largest unit the value reaches and prints two decimals: 500 gives "500.00B", 1536
	 * gives "1.50K" and 3145728 gives "3.00M". Only zero gets the separate form "0KB".
	 */
	public static String FormetFileSize(long fileS) {
		String fileSizeString = "";
		if (fileS == 0) {
			fileSizeString = "0KB";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");

			if (fileS < 1024) {
				fileSizeString = df.format((double)fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double)fileS / 1024) + "K";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double)fileS / 1048576) + "M";
			} else {
				fileSizeString = df.format((double)fileS / 1073741824) + "G";
			}
		}
		return fileSizeString;
	}

}
