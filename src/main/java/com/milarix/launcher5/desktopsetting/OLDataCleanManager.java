package com.milarix.launcher5.desktopsetting;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据：数据库、偏好设置、文件与缓存
 */
public class OLDataCleanManager {

    public static void cleanApplicationData(Context context) {
        File dataDir = new File(context.getApplicationInfo().dataDir);
        deleteChildren(new File(dataDir, "databases"));
        deleteChildren(new File(dataDir, "shared_prefs"));
        deleteChildren(context.getFilesDir());
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
