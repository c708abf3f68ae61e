/*
 * Discovers plug-in packages whose activities answer one of two intent actions, keeps those signed
 * with the host's own key, and loads each one's APK through its own DexClassLoader so the host can
 * instantiate the plug-in class and ask it for a View. A single eagerly created instance holds the
 * installed lists, which are rebuilt on each query, plus maps from numeric instance ids to
 * WidgetInfo and to the WidgetPluginHolder of a created view. init must run first, since every
 * query goes through the stored Context. A component must appear in the latest installed list
 * before an id can be bound to it, and an id must be bound before createView or createMediaView
 * can find its WidgetInfo. Widget and media-page ids share one info map and so one id space.
 */
package com.milarix.widget3d.baseview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.milarix.widget3d.hostplugin.WidgetPluginHolder;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WidgetManager {
    private final String TAG = "Widget3DManager";
    private static WidgetManager mWidgetManager = new WidgetManager();
    /**
     * Application context used for every package query and for building output paths; only init
     * assigns it, and only while it is still null.
     */
    private static Context sContext;

    public static final String WIDGET_INTENT_ACTION = "com.milarix.widget";
    public static final String MEDIA_PAGE_INTENT_ACTION = "com.milarix.origin.mediapage";

    /**
     *　WidgetInfo 列表
     */
    private ArrayList<WidgetInfo> mWidgetInstalledList = new ArrayList<WidgetInfo>();
    /**
     * Media-page plug-ins found by the last full or per-package refresh; getMediaPageInfo searches
     * this list.
     */
    private ArrayList<WidgetInfo> mMediaPageInstalledList = new ArrayList<WidgetInfo>();
    /**
     * Instance id to holder for media pages, filled by bindMeidaPageIdWithView and read back by
     * createMediaView to reuse a view.
     */
    private HashMap<Integer, WidgetPluginHolder> mMediaPageInstancedHashView = new HashMap<Integer, WidgetPluginHolder>();
    /**
     * Instance id to WidgetInfo for both widgets and media pages; its keys are what
     * allocWidget3DId treats as taken, and the values' cur_instance_count rises on bindWidget3DId
     * or bindMediaPageId and falls on the delete methods.
     */
    private HashMap<Integer, WidgetInfo> mWidgetInstancedHashInfo = new HashMap<Integer, WidgetInfo>();
    /**
     * Instance id to holder for 3D widgets, kept apart from the media-page view map even though
     * ids come from the same space.
     */
    private HashMap<Integer, WidgetPluginHolder> mWidgetInstancedHashView = new HashMap<Integer, WidgetPluginHolder>();

    private WidgetManager() {
        Log.d(TAG, "construct");

        mWidgetInstancedHashInfo.clear();

        mWidgetInstalledList.clear();
    }

    public static WidgetManager getInstance() {
        return mWidgetManager;
    }

    /**
     * Only the first context is kept and later calls are ignored, so this must be called before
     * any query method, which would otherwise dereference a null context.
     */
    public static void init(final Context context) {
        if(sContext == null){
            sContext = context;
        }
    }

    /**
     * Asks the package manager for every activity answering WIDGET_INTENT_ACTION, with metadata
     * included so the span and instance-count keys can be read.
     */
    private void onUpdateWidget() {
        Log.d(TAG, "onUpdateWidget3D");
        Intent localIntent = new Intent(WIDGET_INTENT_ACTION, null);
        List<ResolveInfo> riList = sContext.getPackageManager().queryIntentActivities(localIntent, PackageManager.GET_META_DATA);
        resolveList(riList);
    }

    /**
     * Builds a fresh WidgetInfo for each signature-matching plug-in, then reconciles the new list
     * with the previous one before swapping it in.
     */
    private void resolveList(List<ResolveInfo> ri) {
        Iterator<ResolveInfo> iterator = ri.iterator();
        ArrayList<WidgetInfo> newList = new ArrayList<WidgetInfo>();

        Log.d(TAG, "resolveList " + ri.size());

        while (iterator != null && iterator.hasNext()) {
            ResolveInfo localResolveInfo = iterator.next();
            // Only plug-ins signed with the launcher's own key have their code loaded.
            if (sContext.getPackageManager().checkSignatures(sContext.getPackageName(),
                    localResolveInfo.activityInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
                continue;
            }
            Bundle localBundle = localResolveInfo.activityInfo.applicationInfo.metaData;
            WidgetInfo w3d = new WidgetInfo();
            w3d.resolveInfo = localResolveInfo;
            w3d.componentName = new ComponentName(localResolveInfo.activityInfo.packageName, localResolveInfo.activityInfo.name);
            // The label and both image fields come from the application record, not from the
            // activity.
            w3d.label = localResolveInfo.activityInfo.applicationInfo.loadLabel(sContext.getPackageManager()).toString();
            w3d.previewImage = localResolveInfo.activityInfo.applicationInfo.icon;
            w3d.icon = localResolveInfo.activityInfo.applicationInfo.icon;

            if (localBundle != null) {
                // Each key defaults to 1 when absent; with no metadata bundle at all, these fields
                // keep whatever WidgetInfo starts with.
                w3d.spanX = localBundle.getInt("widget_span_x", 1);
                w3d.spanY = localBundle.getInt("widget_span_y", 1);
                w3d.max_instance_count = localBundle.getInt("max_instance_count", 1);
            }
            // 其他信息在这里设置
            try {
                // CONTEXT_INCLUDE_CODE gives a context carrying the plug-in's own code and
                // resources. If the package has vanished since the query, the exception also skips
                // the loader, yet the entry is still added.
                w3d.context = sContext.createPackageContext(localResolveInfo.activityInfo.packageName, Context.CONTEXT_INCLUDE_CODE|Context.CONTEXT_IGNORE_SECURITY);
                // Building the loader wipes and recreates the plug-in's optimized-dex directory,
                // so that happens on every refresh.
                w3d.loader = getDexClassLoader(w3d.resolveInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            newList.add(w3d);
        }

        // check uninstalled widgets
        for (int i = 0; i < mWidgetInstalledList.size(); i ++) {
            boolean exist = false;
            for (int j = 0; j < newList.size(); j ++) {
                if (mWidgetInstalledList.get(i).componentName.getPackageName().equals(newList.get(j).componentName.getPackageName())) {
                    newList.get(j).cur_instance_count = mWidgetInstalledList.get(i).cur_instance_count;
                    exist = true;
                }
            }
            if (!exist) {
                unInstallWidget(mWidgetInstalledList.get(i));
            }
        }

        // The old list object is emptied before being replaced, so a caller still holding the list
        // returned by an earlier getInstalled3DWidget sees it become empty.
        mWidgetInstalledList.clear();
        mWidgetInstalledList = newList;
    }

    /**
     * Builds entries the same way as resolveList, but carries no instance counts and releases no
     * ids for vanished packages; the result simply replaces the list.
     */
    private void resolveMediaList(List<ResolveInfo> ri) {
        Iterator<ResolveInfo> iterator = ri.iterator();
        ArrayList<WidgetInfo> newList = new ArrayList<WidgetInfo>();

        Log.d(TAG, "resolveList " + ri.size());

        while (iterator != null && iterator.hasNext()) {
            ResolveInfo localResolveInfo = iterator.next();
            // Only plug-ins signed with the launcher's own key have their code loaded.
            if (sContext.getPackageManager().checkSignatures(sContext.getPackageName(),
                    localResolveInfo.activityInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
                continue;
            }
            Bundle localBundle = localResolveInfo.activityInfo.applicationInfo.metaData;
            WidgetInfo w3d = new WidgetInfo();
            w3d.resolveInfo = localResolveInfo;
            w3d.componentName = new ComponentName(localResolveInfo.activityInfo.packageName, localResolveInfo.activityInfo.name);
            w3d.label = localResolveInfo.activityInfo.applicationInfo.loadLabel(sContext.getPackageManager()).toString();
            w3d.previewImage = localResolveInfo.activityInfo.applicationInfo.icon;
            w3d.icon = localResolveInfo.activityInfo.applicationInfo.icon;

            if (localBundle != null) {
                w3d.spanX = localBundle.getInt("widget_span_x", 1);
                w3d.spanY = localBundle.getInt("widget_span_y", 1);
                w3d.max_instance_count = localBundle.getInt("max_instance_count", 1);
            }
            // 其他信息在这里设置
            try {
                w3d.context = sContext.createPackageContext(localResolveInfo.activityInfo.packageName, Context.CONTEXT_INCLUDE_CODE|Context.CONTEXT_IGNORE_SECURITY);
                w3d.loader = getDexClassLoader(w3d.resolveInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            newList.add(w3d);
        }

        mMediaPageInstalledList.clear();
        mMediaPageInstalledList = newList;
    }

    /**
     * Removes the plug-in's optimized output, then deletes each id bound to the same component,
     * which decrements its count and drops any cached widget view.
     */
    private void unInstallWidget(WidgetInfo info) {
        deleteDexClassLoader(info.resolveInfo);
        ArrayList<Integer> idList = getAllocedIdByWidget(info);

        Iterator<Integer> iterator = idList.iterator();
        while (iterator != null && iterator.hasNext()) {
            deleteAppWidgetIdAndView(iterator.next());
        }
    }

    /**
     * Collects every instance id whose stored WidgetInfo has an equal ComponentName, comparing
     * both package and class.
     */
    private ArrayList<Integer> getAllocedIdByWidget(WidgetInfo widgetInfo) {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        Iterator<Map.Entry<Integer, WidgetInfo>> iter = mWidgetInstancedHashInfo.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<Integer, WidgetInfo> entry = iter.next();
            int key = entry.getKey();
            WidgetInfo info =  entry.getValue();
            if (info.componentName.equals(widgetInfo.componentName)) {
                idList.add(key);
            }
        }

        return idList;
    }

    /**
     * Refreshes from the package manager on each call and returns the live internal list, not a
     * copy.
     */
    public List<WidgetInfo> getInstalled3DWidget() {
        onUpdateWidget();
        return mWidgetInstalledList;
    }

    private void onUpdateMeidaView() {
        Log.d(TAG, "onUpdateMeidaView");
        Intent localIntent = new Intent(MEDIA_PAGE_INTENT_ACTION, null);
        List<ResolveInfo> riList = sContext.getPackageManager().queryIntentActivities(localIntent, PackageManager.GET_META_DATA);
        resolveMediaList(riList);
    }

    /**
     * 获取所有媒体页应用列表信息。
     * @return
     */
    public List<WidgetInfo> getInstalledMediaAppInfos() {
        // Full refresh; returns the internal list, which the next refresh replaces.
        onUpdateMeidaView();
        return mMediaPageInstalledList;
    }

    /**
     * 根据package获取应用列表信息。
     * @param packageName package名称
     * @return
     */
    public List<WidgetInfo> getInstalledMediaAppInfoByPackage(String packageName) {
        PackageManager packageManager = sContext.getPackageManager();
        Intent localIntent = new Intent(MEDIA_PAGE_INTENT_ACTION, null);
        localIntent.setPackage(packageName);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(localIntent, PackageManager.GET_META_DATA);
        // The copy is taken before resolveMediaList runs, because that call clears the current
        // list object in place.
        ArrayList<WidgetInfo> all = new ArrayList<WidgetInfo>(mMediaPageInstalledList);
        resolveMediaList(apps);
        // At this point the field holds only this package's entries, which is exactly what gets
        // returned.
        List<WidgetInfo> result = mMediaPageInstalledList;
        // Only this package's entries are replaced; other apps' entries stay.
        Iterator<WidgetInfo> it = all.iterator();
        while (it.hasNext()) {
            if (it.next().componentName.getPackageName().equals(packageName)) {
                it.remove();
            }
        }
        // Example: with a stored list [A, B] and packageName B, result is [B'], the copy loses B,
        // and the stored list becomes [A, B']; the caller gets only [B'].
        all.addAll(result);
        mMediaPageInstalledList = all;
        return result;

    }

    /**
     * Returns the smallest id from 1 to 99 not yet in the info map, or -1 when all 99 are taken;
     * ids held by media pages count as taken too. Allocation reserves nothing, so two calls before
     * a bind return the same value.
     */
    public int allocWidget3DId() {
        int id = -1;
        for(int i = 1; i < 100; i++){
            if(mWidgetInstancedHashInfo.containsKey(i) == false){
                id = i;
                break;
            }
        }
        return id;
    }

    /**
     * Looks up the component in the list from the last getInstalled3DWidget refresh, counts one
     * more instance and maps the id to it. Ids below 1, including the -1 from a failed allocation,
     * are ignored.
     */
    public void bindWidget3DId(int id, ComponentName cn) {
        if (cn == null || id < 1) {
            return;
        }

        WidgetInfo info = this.getWidget3DInfo(cn);

        if (mWidgetInstancedHashInfo.containsKey(id)) {
            mWidgetInstancedHashInfo.remove(id);
        }

        info.cur_instance_count ++;
        mWidgetInstancedHashInfo.put(id, info);
    }

    /**
     * Looks the component up in the media list instead, but the id still goes into the shared info
     * map.
     */
    public void bindMediaPageId(int id, ComponentName cn) {
        if (cn == null || id < 1) {
            return;
        }

        WidgetInfo info = this.getMediaPageInfo(cn);

        if (mWidgetInstancedHashInfo.containsKey(id)) {
            mWidgetInstancedHashInfo.remove(id);
        }

        info.cur_instance_count ++;
        mWidgetInstancedHashInfo.put(id, info);
    }

    /**
     * Caches the holder under the id without touching instance counts; a null info keeps the
     * WidgetInfo already stored for that id.
     */
    public void bindWidget3DIdWithView(int id, WidgetInfo info, WidgetPluginHolder view) {
        if (id < 1) {
            return;
        }

        if (info == null) {
            info = this.getWidgetInfo(id);
        }

        if (mWidgetInstancedHashInfo.containsKey(id)) {
            mWidgetInstancedHashInfo.remove(id);
        }

        if (mWidgetInstancedHashView.containsKey(id)) {
            mWidgetInstancedHashView.remove(id);
        }

        mWidgetInstancedHashInfo.put(id, info);
        mWidgetInstancedHashView.put(id, view);
    }

    /**
     * Same as bindWidget3DIdWithView, but the holder goes into the media-page view map.
     */
    public void bindMeidaPageIdWithView(int id, WidgetInfo info, WidgetPluginHolder view) {
        if (id < 1) {
            return;
        }

        if (info == null) {
            info = this.getWidgetInfo(id);
        }

        if (mWidgetInstancedHashInfo.containsKey(id)) {
            mWidgetInstancedHashInfo.remove(id);
        }

        if (mMediaPageInstancedHashView.containsKey(id)) {
            mMediaPageInstancedHashView.remove(id);
        }

        mWidgetInstancedHashInfo.put(id, info);
        mMediaPageInstancedHashView.put(id, view);
    }

    /**
     * Undoes a media-page bind: decrements the stored WidgetInfo's count, then drops the id from
     * the info map and the media view map, which frees the id for allocWidget3DId.
     */
    public void deleteMediaIdAndView(int id) {
        if (id < 1) {
            return;
        }

        if (mWidgetInstancedHashInfo.containsKey(id)) {
            WidgetInfo info = mWidgetInstancedHashInfo.get(id);
            info.cur_instance_count--;
            mWidgetInstancedHashInfo.remove(id);
        }

        if (mMediaPageInstancedHashView.containsKey(id)) {
            mMediaPageInstancedHashView.remove(id);
        }
    }

    /**
     * Widget version of the delete; unInstallWidget also calls it for each id of a removed
     * package.
     */
    public void deleteAppWidgetIdAndView(int id) {
        if (id < 1) {
            return;
        }

        if (mWidgetInstancedHashInfo.containsKey(id)) {
            WidgetInfo info = mWidgetInstancedHashInfo.get(id);
            info.cur_instance_count--;
            mWidgetInstancedHashInfo.remove(id);
        }

        if (mWidgetInstancedHashView.containsKey(id)) {
            mWidgetInstancedHashView.remove(id);
        }
    }

    /**
     * Returns the first bound id whose WidgetInfo has showInLock set, or -1 if none does. HashMap
     * iteration order is unspecified, so when several qualify, which one comes back is not fixed.
     */
    public int getShowInLockId() {
        Iterator<Map.Entry<Integer, WidgetInfo>> iter = mWidgetInstancedHashInfo.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<Integer, WidgetInfo> entry = iter.next();
            int key = entry.getKey();
            WidgetInfo info = entry.getValue();
            if(info.showInLock == true) {
                return key;
            }
        }

        return -1;
    }

    public WidgetPluginHolder getInstancedMediaPageViewById(int appWidgetId) {
        return mMediaPageInstancedHashView.containsKey(appWidgetId) ? mMediaPageInstancedHashView.get(appWidgetId) : null;
    }

    public WidgetPluginHolder getInstancedWidget3DViewById(int appWidgetId) {
        return mWidgetInstancedHashView.containsKey(appWidgetId) ? mWidgetInstancedHashView.get(appWidgetId) : null;
    }

    /**
     * Writes the maximum as a string into max[0] when the component is known and leaves it
     * untouched otherwise. Example: max_instance_count 2 and cur_instance_count 1 gives "2" and
     * true; after one more bind it gives false. An unknown component gives false.
     */
    public boolean canCreateInstance(ComponentName cn, String[] max) {
        WidgetInfo info = getWidget3DInfo(cn);
        if (info != null) {
            max[0] = Integer.toString(info.max_instance_count);
        }
        return info != null && info.cur_instance_count < info.max_instance_count;
    }

    /**
     * Requires both package and class name to match; returns null if the component is absent or
     * the media list has not been refreshed yet.
     */
    public WidgetInfo getMediaPageInfo(ComponentName cn) {
        for (int i = 0; i < mMediaPageInstalledList.size(); i ++) {
            if(mMediaPageInstalledList.get(i).componentName.getPackageName().equals(cn.getPackageName()) && mMediaPageInstalledList.get(i).componentName.getClassName().equals(cn.getClassName())){
                return mMediaPageInstalledList.get(i);
            }
        }
        return null;
    }

    /**
     * Same two-part match, over the widget list.
     */
    public WidgetInfo getWidget3DInfo(ComponentName cn) {
        for (int i = 0; i < mWidgetInstalledList.size(); i ++) {
            if(mWidgetInstalledList.get(i).componentName.getPackageName().equals(cn.getPackageName()) && mWidgetInstalledList.get(i).componentName.getClassName().equals(cn.getClassName())){
                return mWidgetInstalledList.get(i);
            }
        }

        return null;
    }

    /**
     * Returns null for an id that has never been bound or has been deleted.
     */
    public WidgetInfo getWidgetInfo(int appWidgetId) {
        return (WidgetInfo)mWidgetInstancedHashInfo.get(appWidgetId);
    }

    /**
     * Returns the cached holder for an already created id after rebinding it. Otherwise it loads
     * the class named by the plug-in activity through that plug-in's DexClassLoader, creates it
     * with its no-argument constructor and asks it for a View, passing the host context, the
     * plug-in package context and params.
     */
    public WidgetPluginHolder createView(Context launcher, int appWidgetId, Object... params) {
        Object ret  = null;
        View localView = null;
        IWidgetPlugin localIWidget3DPlugin = null;

        WidgetInfo appWidgetInfo = getWidgetInfo(appWidgetId);

        ret = this.getInstancedWidget3DViewById(appWidgetId);
        if (ret != null) {
            this.bindWidget3DIdWithView(appWidgetId, appWidgetInfo, (WidgetPluginHolder)ret);
            return (WidgetPluginHolder)ret;
        }

        // Any failure, including an unbound id whose info is null, is printed and not rethrown, so
        // the caller may receive a holder whose view and plug-in are null.
        try {
            DexClassLoader localDexClassLoader = appWidgetInfo.loader;
            if (localDexClassLoader != null) {
                localIWidget3DPlugin = (IWidgetPlugin)localDexClassLoader.loadClass(appWidgetInfo.resolveInfo.activityInfo.name).newInstance();
                localView = localIWidget3DPlugin.getWidgetView(launcher, appWidgetInfo.context, params);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception  e) {
            e.printStackTrace();
        }

        // Unlike createMediaView, this does not store the holder; the cached path above is reached
        // only after the caller binds it with bindWidget3DIdWithView.
        ret = new WidgetPluginHolder(localView, localIWidget3DPlugin);

        return (WidgetPluginHolder)ret;
    }

    /**
     * 创建一个指定的插零件视图
     * @param launcher
     * @param appWidgetId
     * @param params
     * @return
     */
    public WidgetPluginHolder createMediaView(Context launcher, int appWidgetId, Object... params) {
        Object ret  = null;
        View localView = null;
        IWidgetPlugin localIWidgetPlugin = null;

        WidgetInfo appWidgetInfo = getWidgetInfo(appWidgetId);

        ret = this.getInstancedMediaPageViewById(appWidgetId);
        if (ret != null) {
            this.bindMeidaPageIdWithView(appWidgetId, appWidgetInfo, (WidgetPluginHolder)ret);
            return (WidgetPluginHolder)ret;
        }

        try {
            DexClassLoader localDexClassLoader = appWidgetInfo.loader;
            if (localDexClassLoader != null) {
                localIWidgetPlugin = (IWidgetPlugin)localDexClassLoader.loadClass(appWidgetInfo.resolveInfo.activityInfo.name).newInstance();
                localView = localIWidgetPlugin.getWidgetView(launcher, appWidgetInfo.context, params);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception  e) {
            e.printStackTrace();
        }

        ret = new WidgetPluginHolder(localView, localIWidgetPlugin);

        // Caching the new holder means the next call for this id returns the same view.
        this.bindMeidaPageIdWithView(appWidgetId, appWidgetInfo, (WidgetPluginHolder)ret);
        return (WidgetPluginHolder)ret;
    }

    /**
     * 读取插件
     * @param resolveInfo
     */
    private DexClassLoader getDexClassLoader(ResolveInfo resolveInfo) {

        if (resolveInfo == null) {
            return null;
        }

        // create class loader
        final ActivityInfo localActivityInfo = resolveInfo.activityInfo;
        final String plugin_path = localActivityInfo.applicationInfo.sourceDir;
        // Optimized dex goes under the host's data dir, in widget/ plus the last package segment:
        // com.example.clock gives .../widget/clock. A name without a dot uses the whole name,
        // since lastIndexOf returns -1.
        final String output_path = sContext.getApplicationInfo().dataDir + File.separator + "widget" + File.separator + localActivityInfo.packageName.substring(localActivityInfo.packageName.lastIndexOf(".") + 1);

        // Wiping and then recreating the directory discards dex output left by an earlier load.
        deleteFile(output_path);
        getFile(output_path);

        String libPath = null;
        // Build.VERSION.SDK is the API level as a string; nativeLibraryDir exists from API 9, so
        // older systems get no native library path.
        final Integer apiLevel = Integer.valueOf(Build.VERSION.SDK);
        if(apiLevel > 8) {
            libPath = localActivityInfo.applicationInfo.nativeLibraryDir;
        }
        // The host's class loader is the parent, so types shared with the host, such as
        // IWidgetPlugin, resolve to the host's classes and the cast in createView matches.
        return new DexClassLoader(plugin_path, output_path, libPath, sContext.getClassLoader());
    }

    /**
     * 删除插件的优化输出目录
     * @param resolveInfo
     */
    private void deleteDexClassLoader(ResolveInfo resolveInfo) {

        if (resolveInfo == null) {
            return;
        }

        final ActivityInfo localActivityInfo = resolveInfo.activityInfo;
        // Must build the same path as getDexClassLoader, so that the directory removed is the one
        // that method created.
        final String output_path = sContext.getApplicationInfo().dataDir + File.separator + "widget" + File.separator + localActivityInfo.packageName.substring(localActivityInfo.packageName.lastIndexOf(".") + 1);

        deleteFile(output_path);
    }

    /**
     * Creates the directory and any missing parents; the caller does not use the returned File.
     */
    private File getFile(String paramString) {
        File localFile = new File(paramString);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return localFile;
    }

    public void installWidget(String packageName) {
    }

    /**
     * 　删除文件或者目录
     * @param paramString
     */
    private void deleteFile(String paramString) {
        File localFile1;
        int i;
        File localFile2;
        File[] arrayOfFile;
        // Deletes a directory recursively: plain files are deleted, subdirectories recurse, and
        // then the directory itself is deleted. A path that is a plain file or does not exist is
        // left alone.
        localFile1 = new File(paramString);
        if (localFile1 != null) {
            if (localFile1.exists()) {
                if (localFile1.isDirectory()) {
                    arrayOfFile = localFile1.listFiles();
                    // listFiles returns null on an I/O error; the children are then skipped, and
                    // the final delete fails if the directory is not empty.
                    if (arrayOfFile == null)
                        ;
                    else {
                        i = arrayOfFile.length;
                        if (i > 0) {
                            for (int j = 0; j < i; j ++) {
                                localFile2 = arrayOfFile[j];
                                if (localFile2.isDirectory()) {
                                    deleteFile(localFile2.getAbsolutePath());
                                    continue;
                                }
                                if (localFile2.isFile())
                                    localFile2.delete();
                            }
                        }
                    }
                    localFile1.delete();
                }
            }
        }
        return;
    }
}
