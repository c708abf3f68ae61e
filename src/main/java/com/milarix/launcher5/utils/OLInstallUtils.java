/*
 * Copies bundled apks from the assets apk folder to the launcher's local apk folder and launches
 * the system installer for them. copyAPKFromAssets copies on a background thread when the local
 * file is missing or its size differs from the size stored in OLConfigManager; it then stores the
 * new size and runs an optional callback, and the shared lock runs copies one at a time. The
 * private installNewApk opens the installer only when the stored size is non-zero and equals the
 * file size; otherwise it starts one copy whose callback retries without copying again. Other
 * helpers read an archive's package name to report whether it is installed, and copy default
 * wallpapers and themes into internal files.
 */
package com.milarix.launcher5.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.milarix.launcher5.nqsdk.OLConfigManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地apk安装工具：从assets复制apk到本地目录，校验安装状态并启动安装
 *
 */

public class OLInstallUtils {
    /**
     * Each name is used as the asset name under apk/, as the local file name, and as the key
     * passed to OLConfigManager for the stored size.
     */
    public final static String ZTE_WIDGET_WEATHER_APK = "Launcherwidget.apk";
    public final static String LIVE_COLOR_WALLPAPER_APK = "EveryStripe-release.apk" ;

    /**
     * Relative path matching the layout of OLConfigUtils.getInstallAPKPath; getPackageName adds
     * the storage root itself.
     */
    private static final String path = File.separator + OLConfigUtils.LF_LAUNCHER_FOLDER + File.separator + OLConfigUtils.getInstallAPKDirectory() + File.separator ;// "/lqLauncher/apk/"
    /**
     * Lock held for a whole copy, so background copies into the apk folder run one at a time.
     */
    private static final Object object = new Object();
    /**
     * 安装apk包，本地包不可用时先从assets复制
     * @param packageName apk文件名
     */
    public static void installNewApk(final Context context, final String packageName) {
        // Passes true so that one copy attempt is allowed before installing.
        installNewApk(context, true, packageName);
    }

    /**
     * 本地apk大小与记录一致时启动安装，否则在isCopy为true时先复制再重试一次
     * @param packageName apk文件名
     */
    private static void installNewApk(final Context context, final boolean isCopy, final String packageName) {
        File mFile = null;
        String mPath = OLConfigUtils.getInstallAPKPath(context);
        if (mPath != null) {
            mFile = new File(mPath + File.separator + packageName);
        }
        // A stored size of 0 means no copy has been recorded, so even a present file is not
        // installed. Example: stored 1048576 and file 1048576 installs; a file of 1000 bytes
        // starts a copy instead.
        long fileSize = OLConfigManager.getLastUninstallApkFileSize(context,packageName);
        if (mFile != null && fileSize != 0 && getFileSize(mFile) == fileSize ) {
            startInstallActivity(context, mFile);
        } else {
            // With isCopy false the retry ends here, so a copy that still leaves the sizes unequal
            // cannot loop.
            if (isCopy) {
                // The callback runs on the copy thread, and only if a copy actually starts; when
                // copyAPKFromAssets decides no copy is needed, the install is not retried.
                copyAPKFromAssets(context, new Runnable() {
                    @Override
                    public void run() {
                        installNewApk(context, false, packageName);
                    }
                }, packageName);
            }
        }
    }

    /**
     * 依次从assets复制内置的apk包到本地目录
     *
     * @param context
     */
    public static void copyAPKFromAssets(final Context context) {
        // Chains the two copies: the second apk is copied only from the first copy's callback, so
        // they run in sequence, and the second is skipped whenever the first copy does not start.
        copyAPKFromAssets(context, new Runnable() {
            @Override
            public void run() {
                copyAPKFromAssets(context, null, LIVE_COLOR_WALLPAPER_APK);
            }
        }, ZTE_WIDGET_WEATHER_APK);
    }

    public static void copyAPKFromAssets(final Context context, final Runnable callback, final String packageName) {
        File mFile = null;
        InputStream is = null;
        String mPath = OLConfigUtils.getInstallAPKPath(context);
        if (mPath != null) {
            mFile = new File(mPath + File.separator + packageName);
        }
        // For a missing file getFileSize returns 0, so the inner size check always passes on this
        // branch.
        if (mFile != null && !mFile.exists()) {
            final File files = mFile;
            if (files != null && getFileSize(files) == 0) {
                is = getInputStreamFromAssets(context, packageName);
            }
            // A null stream means the asset could not be opened; nothing is copied and the
            // callback is not run.
            if (is != null) {
                final InputStream finalIs = is;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        copyAPKFromAssetsing(finalIs, files);
                        OLConfigManager.setLastUninstallApkFileSize(context, getFileSize(files),packageName);
                        if (callback!=null){
                            callback.run();
                        }
                    }
                }).start();
            }
        } else if (mFile != null && mFile.exists()) {
            // An existing file is recopied only when its size differs from the stored size; when
            // they match, neither a copy nor the callback runs.
            long lastSize = OLConfigManager.getLastUninstallApkFileSize(context,packageName);//上次保存的APK包大小
            long size = getFileSize(mFile);//拿到包实际大小
            if (lastSize != size) {
                final File files = mFile;
                if (files != null) {
                    is = getInputStreamFromAssets(context, packageName);
                }
                if (is != null) {
                    final InputStream finalIs = is;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            copyAPKFromAssetsing(finalIs, files);
                            OLConfigManager.setLastUninstallApkFileSize(context, getFileSize(files),packageName);//保存新值
                            if (callback!=null){
                                callback.run();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    private static void copyAPKFromAssetsing(InputStream is, File files) {
        synchronized (object) {
            try {
                if (is != null && files != null) {
                    // If the parent folder is missing, only mkdirs runs here; the FileOutputStream
                    // in copyFile then creates the file.
                    if (!files.getParentFile().exists()) {
                        files.getParentFile().mkdirs();
                    } else if (!files.exists()) {
                        files.createNewFile();
                    }
                    copyFile(is, files);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written file on failure; the calling thread then stores
                // getFileSize of the missing file, which is 0, so the next call copies again.
                files.delete();
            }finally {
                // Also covers the case where copyFile is never reached because the stream or
                // target is null.
                if(is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * 复制文件
     *
     * @param fromFileStream 输入流
     * @param toFile
     * @throws IOException
     */
    private static void copyFile(InputStream fromFileStream, File toFile) throws IOException {
        final BufferedInputStream bufio = new BufferedInputStream(fromFileStream);
        FileOutputStream fo = null;
        BufferedOutputStream bufio2 = null;
        try {
            fo = new FileOutputStream(toFile);
            bufio2 = new BufferedOutputStream((fo));
            // 5 KB buffer; each write uses the exact count n returned by read, so the last partial
            // chunk is written without padding.
            final byte b[] = new byte[5 * 1024];// 缓存区5K
            int n = 0;
            while ((n = bufio.read(b)) != -1) {
                bufio2.write(b, 0, n);// 写入到文件
            }
        }catch (Exception e){
            e.printStackTrace();
            // Wraps every failure, runtime ones included, as an IOException, so the catch in
            // copyAPKFromAssetsing deletes the target.
            throw new IOException(e);
        } finally {
            if (bufio2 != null) {
                // The buffered output is flushed before closing, so its buffered bytes reach the
                // file.
                bufio2.flush();
                bufio2.close();
            }
            if (bufio != null) {
                bufio.close();
            }
            if (fo != null) {
                fo.close();
            }
            if (fromFileStream != null) {
                fromFileStream.close();
            }
        }

    }

    /**
     * 根据安装包的文件名称，获取assets中对应的输入流
     *
     * @param context
     * @param fileName
     * @return 输入流指针
     */
    private static InputStream getInputStreamFromAssets(Context context, String fileName) {
        // The asset name is apk/<fileName>, e.g. apk/Launcherwidget.apk; on failure the error is
        // printed and null is returned, which the callers treat as nothing to copy.
        InputStream is = null;
        try {
            is = context.getAssets().open(OLConfigUtils.getInstallAPKDirectory() + File.separator + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    private static long getFileSize(File mFile) {
        long fileSize = 0;
        FileInputStream fis = null;
        try {
            if (mFile.exists()) {
                fis = new FileInputStream(mFile);
                // available() on a freshly opened stream is used as the size; a missing file or a
                // read error leaves 0, which the callers treat as no valid copy.
                fileSize = fis.available();

                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    private static void startInstallActivity(Context context, File mFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mFile),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an Activity, and this also runs from
        // the copy thread through the retry callback.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 根据APK文件路径获取包名信息
     *
     */
    private static String getPackageName(Context context, String fileName) {
        PackageManager pm = context.getPackageManager();

        // Rebuilds the local apk path with the same external-or-internal choice as
        // OLConfigUtils.getSavePath, then parses the archive without installing it; a null result
        // means the file is missing or unreadable.
        PackageInfo info = pm.getPackageArchiveInfo(OLConfigUtils.isExistSdcard()?
                Environment.getExternalStorageDirectory().toString() +  path  + fileName : context.getFilesDir().toString() +  path + fileName, PackageManager.GET_ACTIVITIES);
        String packageName = null;
        if(info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            packageName = appInfo.packageName;  //得到安装包名称

        }

        return packageName;

    }
    /**
     * 校验安装包安装与否：0 无法读取包名，1 已安装，-1 未安装
     *
     */
    public static int checkAPKInstallOrNot(Context context, String fileName) {

        try {
            String packageName = getPackageName(context, fileName);
            // Returns 0 for an empty name, distinct from -1, so callers can tell an unreadable
            // archive from a package that is not installed.
            if (TextUtils.isEmpty(packageName)) {
                return 0;
            } else {
                // getPackageInfo throws NameNotFoundException for a package that is not installed;
                // the exception is logged below and -1 is returned.
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                return info == null? -1:1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            OLLogUtils.e("LFInstallUtils","LFInstallUtils.checkAPKInstallOrNot()===="+e.getMessage());
        }
        return -1;
    }


    /**
     * Takes a ready file, with no size check and no copy; it returns true once the installer
     * intent has been started.
     */
    public static boolean installNewApk(Context context, File mFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mFile),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
        }

    public static void copyDefaultWallpaperToSdCard(Context context){
        try {
            // list returns bare names, so each one is joined with the asset folder before opening;
            // an empty folder skips the loop.
            final String[] files = context.getResources().getAssets().list(OLConfigUtils.getDefaultWallpaperInAssets());//获取默认壁纸目录下所有文件名称，拿到图片文件名
            if(files.length>0){//文件写入files/wallpaper
                for (String file : files) {
                    OLFileUtils.copyFileToData(context.getAssets().open(OLConfigUtils.getDefaultWallpaperInAssets() + "/" + file), OLConfigUtils.getFilesDirWallaperPath(context), file);
                }
            }
            // Themes are copied even when the wallpaper folder is empty, but an IOException in
            // either loop stops all remaining copies.
            final String[] oringinsfiles = context.getResources().getAssets().list(OLConfigUtils.getBuiltInThemeInAssets());//获取内置主题目录下所有文件名称
            //文件写入files/theme
            if(oringinsfiles.length>0){
                for (String file : oringinsfiles) {
                    OLFileUtils.copyFileToData(context.getAssets().open(OLConfigUtils.getBuiltInThemeInAssets()+"/"+file), OLConfigUtils.getFilesDirThemePath(context), file);
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
