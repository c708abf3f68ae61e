/*
 * Tags or untags network traffic on the calling thread through TrafficStats, calling its methods
 * by reflection. Both public entry points return at once unless DebugFlags reports tagging as
 * enabled. Any exception from the reflective lookup or call is caught and logged instead of being
 * passed to the caller.
 */
package com.melrelix.livesdk.utils;

import android.net.TrafficStats;

import com.melrelix.livesdk.commons.info.DebugFlags;
import com.melrelix.livesdk.commons.log.Log2;

import java.lang.reflect.Method;

public class TrafficStatsTagger {

    public static void setThreadTag(int tag) {
        if (!DebugFlags.isTrafficTaggingEnabled()) {
            return;
        }

        invokeSetThreadStatsTag(tag);
    }

    public static void clearThreadTag() {
        if (!DebugFlags.isTrafficTaggingEnabled()) {
            return;
        }

        invokeClearThreadStatsTag();
    }

    private static void invokeSetThreadStatsTag(int tag) {
        Class<?> clazz = TrafficStats.class;
        try {
            Method method = clazz.getMethod("setThreadStatsTag", new Class[] { int.class });
            if (method != null) {
                // setThreadStatsTag is static, so invoke ignores the receiver it is given; the tag
                // stays on this thread until clearThreadTag runs on the same thread.
                method.invoke(clazz, tag);
            }
        } catch (Exception e) {
            Log2.error(e);
        }
    }

    private static void invokeClearThreadStatsTag() {
        Class<?> clazz = TrafficStats.class;
        try {
            Method method = clazz.getMethod("clearThreadStatsTag", new Class[] {});
            if (method != null) {
                method.invoke(clazz);
            }
        } catch (Exception e) {
            Log2.error(e);
        }
    }
}
