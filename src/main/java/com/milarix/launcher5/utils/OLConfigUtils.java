/*
 * Builds the launcher's storage paths. A root is chosen by getSavePath: external storage when it
 * is mounted, otherwise the app's internal files directory. That root is joined with the fixed
 * lqLauncher folder and a per-feature subfolder. Getters that take a Context and call getSavePath
 * create their directory when it is missing and return its absolute path, or null when there is no
 * root; backup, backupAll, xml and log also add the package name as a last segment. The remaining
 * getters return fixed asset names, /system/media/config locations or files-directory paths, and
 * create nothing.
 */
package com.milarix.launcher5.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * lqlauncher 文件，缓存，日志等路径配置类
 *
 */

public class OLConfigUtils {
    /**
     * 根目录名，位于外部存储（已挂载时）或 data/data/package name/files 下
     */
    public static final String LF_LAUNCHER_FOLDER = "lqLauncher";
    /**
     * The asset paths have no leading separator because they are given to the asset manager, which
     * resolves names from the assets root (copyDefaultWallpaperToSdCard lists and opens them that
     * way).
     */
    public static final String DEFAULT_WALLPAPER_ASSET_PATH = "defaultwallpaper/wallpaper";//assets中默认壁纸目录
    public static final String DEFAULT_WALLPAPER_ASSET_VENUS_PATH = "venus";//assets中venus目录
    public static final String BUILTIN_THEME_ASSET_PATH = "defaulttheme/theme";//assets中内置主题包目录
    private static final String DEFAULT_ASSES_THEME_PREVIEW_PATH = "venus/themepreview.jpg";//主题包预览图路径

    /**
     * Subfolder names appended after S_LF_LAUNCHER; config is also the parent of the wallpaper and
     * theme folders.
     */
    private static final String CONFIG_DIRECTORY = "config";//配置文件目录
    private static final String THEME_DIRECTORY = "theme";//主题的路径根目录
    private static final String WALLPAPER_DIRECTORY = "wallpaper";//壁纸的路径根目录
    private static final String XML_DIRECTORY = "xml";//备份xml的路径根目录
    private static final String BACKUP_DIRECTORY = "backup";//备份的路径根目录
    private static final String INSTALL_APK_DIRECTORY = "apk";//本地用于安装的apk根目录
    private static final String CACHE_PACKER_DIRECTORY = "packer";//缓存包所在目录
    private static final String GO_ZIPFILE_DIRECTORY = "zipTheme";//第三方主题包目录
    private static final String DOWNLOAD_DIRECTORY = "download";//下载路径
    private static final String BACKUP_ALL_DIRECTORY = "backupAll";//备份文件路径
    private static final String IMAGECACHE_DIRECTORY = "imageCache";//图片缓存路径
    private static final String LQWIDGET_DIRECTORY = "lqwidget";//lqwidget所在目录
    private static final String CRASHLOG_DIRECTORY = "CrashLog";//程序崩溃log

    /**
     * Absolute system-partition paths, returned as they are; nothing in this class checks that
     * they exist or creates them.
     */
    private static final String SYSTEM_CONFIG_THEME_DIRECTORY = "/system/media/config/theme";//system/media/config/theme目录
    private static final String SYSTEM_CONFIG_WALLPAPER_DIRECTORY = "/system/media/config/wallpaper";//system/media/config/wallpaper目录
    private static final String SYSTEM_CONFIG_DIRECTORY = "/system/media/config";//system/media/config目录
    private static final String LOG_DIRECTORY = "log";//log日志输出

    /**
     * Has a separator on both sides, e.g. "/lqLauncher/", so a folder name can be appended
     * directly; new File(root, "/lqLauncher/backup") with root /storage/emulated/0 resolves to
     * /storage/emulated/0/lqLauncher/backup.
     */
    private static final String S_LF_LAUNCHER = File.separator + LF_LAUNCHER_FOLDER + File.separator;

    /**
     * 存储根路径：sd卡已挂载时为外部存储目录，否则为内部files目录
     *
     * @param context
     * @return
     */
    public static String getSavePath(Context context) {
        File sdDir = null;
        // Only MEDIA_MOUNTED selects external storage; read-only, shared, removed or unmounted
        // states all fall back to the internal files directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取存储卡目录
        } else {
            sdDir = context.getFilesDir();//内部存储的路径："data/data/packagename/files"
        }
        // Each caller in this class checks for this null and then returns null itself instead of
        // building a path.
        if (sdDir != null) {
            return sdDir.toString();
        } else {
            return null;
        }
    }

    /**
     * 备份路径:lqLauncher/backup/packagename
     *
     * @param context
     * @return
     */
    public static String getBackupPath(Context context) {
        String path = getSavePath(context);
        if (path != null) {
            // Example: root /storage/emulated/0 and package com.example.app give
            // /storage/emulated/0/lqLauncher/backup/com.example.app.
            File backupFile = new File(path, S_LF_LAUNCHER + BACKUP_DIRECTORY + File.separator + context.getPackageName());
            // mkdirs also creates the missing lqLauncher and backup parents; its boolean result is
            // not checked, so the path is returned whether or not creation succeeded.
            if (!backupFile.exists()) {
                backupFile.mkdirs();
            }
            return backupFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 备份路径:lqLauncher/backupAll/packagename
     * @param context
     * @return
     */
    public static String getBackupAllPath(Context context) {
        String path = getSavePath(context);
        if (path != null) {
            // Same layout as getBackupPath but under backupAll, so the two backup sets are kept in
            // different directories for the same package.
            File backupFile = new File(path, S_LF_LAUNCHER + BACKUP_ALL_DIRECTORY + File.separator + context.getPackageName());
            if (!backupFile.exists()) {
                backupFile.mkdirs();
            }
            return backupFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 备份xml路径:lqLauncher/xml/packagename,用来保存备份的xml文件的路径
     *
     * @param context
     * @return
     */
    public static String getBackupXmlPath(Context context) {
        String path = getSavePath(context);
        if (path != null) {
            // Kept under xml rather than backup, so exported xml files stay apart from the backup
            // data of the same package.
            File backupXmlFile = new File(path, S_LF_LAUNCHER + XML_DIRECTORY + File.separator + context.getPackageName());
            if (!backupXmlFile.exists()) {
                backupXmlFile.mkdirs();
            }
            return backupXmlFile.getAbsolutePath();
        } else {
            return null;
        }
    }
    /**
     * 程序崩溃,log日志路径:lqLauncher/CrashLog
     * @param context
     * @return
     */
    public static String getCrashLogPath(Context context){
        String path = getSavePath(context);
        if (path != null) {
            // Not split by package name, unlike backup, xml and log; the trailing separator is
            // removed when File normalises the path, giving e.g. .../lqLauncher/CrashLog.
            File crashLogFile = new File(path, S_LF_LAUNCHER + CRASHLOG_DIRECTORY + File.separator);
            if (!crashLogFile.exists()) {
                crashLogFile.mkdirs();
            }
            return crashLogFile.getAbsolutePath();
        } else {
            return null;
        }
    }
    /**
     * 下载路径:lqLauncher/download，用来保存下载文件的路径
     *
     * @param context
     * @return
     */
    public static String getDownloadPath(Context context) {
        String sdPath = getSavePath(context);
        if (sdPath != null) {
            // Shared by all packages, with no package segment; created on first request like the
            // other folders.
            File downloadFile = new File(sdPath, S_LF_LAUNCHER + DOWNLOAD_DIRECTORY + File.separator);
            if (!downloadFile.exists()) {
                downloadFile.mkdirs();
            }
            return downloadFile.getAbsolutePath();
        } else
            return null;
    }
    /**
     * 图片缓存路径:lqLauncher/imageCache
     *@param context
     * @return
     */
    public static String getImageCachePath(Context context) {
        String sdPath = getSavePath(context);
        if (sdPath != null) {
            File downloadFile = new File(sdPath, S_LF_LAUNCHER + IMAGECACHE_DIRECTORY + File.separator);
            if (!downloadFile.exists()) {
                downloadFile.mkdirs();
            }
            return downloadFile.getAbsolutePath();
        } else
            return null;
    }
    /**
     * 配置文件路径:lqLauncher/config,桌面配置文件路径
     *
     * @param context
     * @return
     */
    public static String getConfigPath(Context context) {
        String path = getSavePath(context);
        if (path != null) {
            // Parent of the wallpaper and theme folders; those getters create the whole chain
            // themselves, so this does not have to be called first.
            File config_file = new File(path, S_LF_LAUNCHER + CONFIG_DIRECTORY);
            if (!config_file.exists()) {
                config_file.mkdirs();
            }
            return config_file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 壁纸路径:lqLauncher/config/wallpaper
     *
     * @param context
     * @return
     */
    public static String getWallpaperPath(Context context) {
        String path = getSavePath(context);
        if (path != null) {
            // Nested under config, e.g. .../lqLauncher/config/wallpaper; mkdirs creates config too
            // if it is missing.
            File wallpaper_file = new File(path, S_LF_LAUNCHER + CONFIG_DIRECTORY
                    + File.separator + WALLPAPER_DIRECTORY);
            if (!wallpaper_file.exists()) {
                wallpaper_file.mkdirs();
            }
            return wallpaper_file.getAbsolutePath();
        } else {
            return null;
        }
    }
    /**
     * /system/media/config/wallpaper文件路径
     * @return
     */
    public static String getSystemConfigWallpaperPath(){
        return SYSTEM_CONFIG_WALLPAPER_DIRECTORY;
    }
    /**
     * /system/media/config/theme文件路径
     * @return
     */
    public static String getSystemConfigThemePath(){
        return SYSTEM_CONFIG_THEME_DIRECTORY;
    }
    /**
     * /system/media/config/文件路径
     * @return
     */
    public static String getSystemConfigPath(){
        return SYSTEM_CONFIG_DIRECTORY;
    }

    /**
     * 缓存包相对路径:/lqLauncher/packer
     *
     * @param context
     * @return
     */
    public static String getCachePackerDirectory(Context context) {
        // Returns only the relative part "/lqLauncher/packer" with no storage root; the caller has
        // to prepend one, and no directory is created.
        return S_LF_LAUNCHER + CACHE_PACKER_DIRECTORY;
    }

    /**
     * lqwidget所在路径：lqLauncher/lqwidget
     * @param context
     * @return
     */
    public static String getLqWidgetPath(Context context){
        String widgetPath = getSavePath(context);
        if (widgetPath != null) {
            File downloadFile = new File(widgetPath, S_LF_LAUNCHER+LQWIDGET_DIRECTORY+File.separator);
            if (!downloadFile.exists()) {
                downloadFile.mkdirs();
            }
            return downloadFile.getAbsolutePath();
        } else
            return null;
    }

    /**
     * 获得lqwidget某一模块所在路径：lqLauncher/lqwidget/modelnblock（不创建文件夹）
     * @param context
     * @param modelnblock 模块名+块名
     * @return 模块下块所在路径
     */
    public static String getLqWidgetPath(Context context , String modelnblock){
        // The one-argument overload creates lqwidget itself, but the module subfolder is only
        // resolved here and not created; modelnblock "a/b" gives .../lqLauncher/lqwidget/a/b.
        String lqwidgetPath = getLqWidgetPath(context);
        if (lqwidgetPath != null) {
            File downloadFile = new File(lqwidgetPath, modelnblock);
            return downloadFile.getAbsolutePath();
        } else
            return null;
    }

    /**
     * 获取log所在路径
     * @param context
     * @return
     */
    public static String getLogPath(Context context) {
        String path = getSavePath(context);
        if (path != null) {
            // A literal "/" is used instead of File.separator; on Android both are "/", giving
            // e.g. .../lqLauncher/log/com.example.app.
            File backupFile = new File(path, S_LF_LAUNCHER +LOG_DIRECTORY + "/" + context.getPackageName());
            if (!backupFile.exists()) {
                backupFile.mkdirs();
            }
            return backupFile.getAbsolutePath();
        } else {
            return null;
        }
    }


    /**
     * 主题路径:lqLauncher/config/theme
     *
     * @param context
     * @return
     */
    public static String getThemePath(Context context) {
        String path = getSavePath(context);
        if (path != null) {
            // Nested under config, e.g. .../lqLauncher/config/theme; this is distinct from the
            // files/theme path built by getFilesDirThemePath.
            File theme_file = new File(path, S_LF_LAUNCHER + CONFIG_DIRECTORY
            		  + File.separator + THEME_DIRECTORY);
            if (!theme_file.exists()) {
                theme_file.mkdirs();
            }
            return theme_file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 第三方主题包（go包）存放路径：lqLauncher/zipTheme
     *
     * @param context
     * @return
     */
    public static String getGoZipThemePath(Context context){
        String path = getSavePath(context);
        if(path != null) {
            // The trailing "/" is dropped by File normalisation, so the result ends in
            // .../lqLauncher/zipTheme.
            File goZipFile = new File(path, S_LF_LAUNCHER + GO_ZIPFILE_DIRECTORY +"/");
            if (!goZipFile.exists()) {
                goZipFile.mkdirs();
            }
            return goZipFile.getAbsolutePath();
        }else{
            return null;
        }
    }

    /**
     * 获得本地用于安装的apk路径，lqLauncher/apk
     * @param context
     * @return
     */
    public static String getInstallAPKPath(Context context){
        String path = getSavePath(context);
        if (path != null){
            // The folder name comes from getInstallAPKDirectory, which is also the assets
            // subfolder used for bundled apks, so asset apk/x.apk maps to
            // .../lqLauncher/apk/x.apk.
            File installAPKFile = new File(path, S_LF_LAUNCHER + getInstallAPKDirectory());
            if (!installAPKFile.exists()) {
                installAPKFile.mkdirs();
            }
            return installAPKFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Shared by the local apk path and by asset lookups in OLInstallUtils, so the local and asset
     * folder names stay the same.
     */
    public static String getInstallAPKDirectory() {
        return INSTALL_APK_DIRECTORY;
    }

    /**
     * The same test getSavePath uses, so true means the Context getters currently resolve under
     * external storage.
     */
    public static boolean isExistSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
    }

    /**
     * MEDIA_SHARED means the storage is shared over USB mass storage and not mounted for the app;
     * getSavePath then falls back to internal storage.
     */
    public static boolean isSharedSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED);//判断sd卡是否共享
    }

    /**
     * 默认壁纸的源文件，在assets中的目录
     * @return
     */
    public static String getDefaultWallpaperInAssets() {
        return DEFAULT_WALLPAPER_ASSET_PATH;
    }

    public static String getDefaultWallpaperInAssetsVenus() {
        return DEFAULT_WALLPAPER_ASSET_VENUS_PATH;
    }

    /**
     * 内置壁纸的路径，在files/wallpaper/
     * @return
     */
    public static String getFilesDirWallaperPath(Context context){
        // Built directly from getFilesDir and never from external storage; it ends with a
        // separator so a file name can be appended, and the folder is not created here.
        return context.getFilesDir().toString()+"/"+WALLPAPER_DIRECTORY+"/";
    }

    /**
     * 主题包预览图在assets中的路径
     * @return
     */
    public static String getDefaultAssetThemePreviewPath() {
        return DEFAULT_ASSES_THEME_PREVIEW_PATH;
    }

    /**
     * 默认内置主题包，在assets中的目录
     * @return
     */
    public static String getBuiltInThemeInAssets() {
        return BUILTIN_THEME_ASSET_PATH;
    }

    /**
     * 内置主题包的路径，在files/theme/
     * @return
     */
    public static String getFilesDirThemePath(Context context){
        // Same shape as getFilesDirWallaperPath: an internal files path ending in a separator,
        // with no directory creation.
        return context.getFilesDir().toString()+"/"+THEME_DIRECTORY+"/";
    }


}
