/*
 * Rate-limits named operations: each name maps to one shared Throttler that grants at most one
 * acquire per 30-second window.
 */
package com.melrelix.livesdk.commons.net;

import com.melrelix.livesdk.commons.system.SystemInfoFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求频率控制类，用于限制某些请求在一段时间内不能多次请求。比如获得某些数据需要进行request请求，这时候可以通过Throttler限制相同类型的
 * request请求在一段时间内不发送。
 * 
 */
public class Throttler {

	private static long intervalMillis = 30 * 1000L;

	private static Map<String, Throttler> instances = new HashMap<String, Throttler>();

	public static synchronized Throttler getInstance(String name) {
		Throttler instance = instances.get(name);
		if (instance == null) {
			instance = new Throttler();
			instances.put(name, instance);
		}
		return instance;
	}

	private long lastCheckTime;

	private Throttler() {
	}

	/**
	 * 是否能获取权限，如果返回false代表不能获取，即相应的操作不能执行。
	 */
	public boolean tryAcquire() {
		synchronized (this) {
			long current = SystemInfoFactory.getInstance().currentTimeMillis();
			// Grants only when strictly more than 30000 ms have passed; lastCheckTime starts at 0,
			// so the first call passes. For example, after a grant at 100000, a call at 130000 is
			// refused and one at 130001 passes.
			if (Math.abs(current - lastCheckTime) > intervalMillis) {
				lastCheckTime = current;
				return true;
			} else {
				return false;
			}
		}
	}

}
