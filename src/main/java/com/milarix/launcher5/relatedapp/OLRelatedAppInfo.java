/*
 * Holds one recommended app together with the screen position and size of the icon that triggered
 * it, and fetches that app's icon bitmap. The constructor stores the context first and starts the
 * icon load. It then copies the url and id out of the given App and stores the remaining
 * arguments. The bitmap arrives through the load listener, so getAppIcon returns null until
 * onLoadComplete has run. OLRelatedAppManager creates one instance per successful association
 * lookup and reads it back when it builds its dialog.
 */
package com.milarix.launcher5.relatedapp;

import android.content.Context;
import android.graphics.Bitmap;

import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.utils.OLLogUtils;
import com.melrelix.livesdk.commons.image.ImageLoadListener;
import com.melrelix.livesdk.modules.app.App;

/**
 * 相关推荐app信息类
 */
public class OLRelatedAppInfo {

    /**
     * app的图标
     */
    private Bitmap appIcon;

    /**
     * 是否瞬间点击触发
     */
    private boolean isSinceAppClick;

    /**
     * Filled from App.getStrAppUrl() in the constructor; dispose resets it to an empty string.
     */
    private String url;

    /**
     * 图标所在的位置
     */
    private float[] appIconPos;

    /**
     * 图标大小
     */
    private float[] appIconSize;

    /**
     * app的id
     */
    private String strId;

    /**
     * app的包名
     */
    private String packageName;
    /**
     * Read only by loadAppIcon, which passes this field, not a parameter, to the icon request.
     */
    private Context context;

    /**
     * Source of the description, name and rate that the manager's dialog shows; dispose sets it to
     * null.
     */
    private App app;

    /**
     * 构造函数
     *
     * @param packageName     :包名
     * @param isSinceAppClick :是否瞬间点击触发
     * @param app             :推荐的app信息
     * @param appIconPos      :图标所在的位置
     * @param appIconSize     :图标大小
     */
    public OLRelatedAppInfo(String packageName, boolean isSinceAppClick,
                            App app, float[] appIconPos, float[] appIconSize, Context c) {
        // Assigned first because loadAppIcon, called next, reads this field for the icon request.
        this.context = c;
        // app must be non-null here: loadAppIcon skips a null app, but the getStrAppUrl call below
        // would then throw.
        loadAppIcon(packageName, app);
        setPackageName(packageName);
        setSinceAppClick(isSinceAppClick);
        setUrl(app.getStrAppUrl());
        setStrId(app.getStrId());
        setApp(app);
        // Both arrays are stored by reference; the manager passes {x, y} and {width, height} of
        // the tapped view.
        setAppIconPos(appIconPos);
        setAppIconSize(appIconSize);
    }

    /**
     * 获取app的Icon
     *
     * @return
     */
    public Bitmap getAppIcon() {
        return appIcon;
    }

    /**
     * 设置App的Icon
     */
    public void setAppIcon(Bitmap appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * 是否是瞬间点击触发
     *
     * @return
     */
    public boolean isSinceAppClick() {
        return isSinceAppClick;
    }

    /**
     * 设置是否瞬间点击触发
     *
     * @param isSinceAppClick
     */
    public void setSinceAppClick(boolean isSinceAppClick) {
        this.isSinceAppClick = isSinceAppClick;
    }

    /**
     * 获取URL
     *
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取id
     *
     * @return
     */
    public String getStrId() {
        return strId;
    }

    /**
     * 设置id
     */
    public void setStrId(String strId) {
        this.strId = strId;
    }

    /**
     * 获取包名
     *
     * @return
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 设置包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取App
     *
     * @return
     */
    public App getApp() {
        return app;
    }

    /**
     * 设置App
     */
    public void setApp(App app) {
        this.app = app;
    }

    /**
     * 获取图标所在的KEY位置
     *
     * @return
     */
    public float[] getAppIconPos() {
        return appIconPos;
    }

    /**
     * 设置图标所在的KEY位置
     */
    public void setAppIconPos(float[] appIconPos) {
        this.appIconPos = appIconPos;
    }

    /**
     * 获取图标的大小
     *
     * @return
     */
    public float[] getAppIconSize() {
        return appIconSize;
    }

    /**
     * 设置图标的大小
     */
    public void setAppIconSize(float[] appIconSize) {
        this.appIconSize = appIconSize;
    }

    /**
     * 释放资源
     */
    public void dispose() {
        setApp(null);
        setAppIconPos(null);
        // Strings are reset to empty rather than null, so getPackageName, getUrl and getStrId
        // still return non-null strings after disposal.
        setPackageName("");
        setUrl("");
        setStrId("");
        setAppIconPos(null);
        setAppIconSize(null);
    }

    /**
     * 加载app图标
     *
     * @param packageName
     * @param app
     */
    public void loadAppIcon(String packageName, App app) {
        // With a null app nothing is requested and appIcon keeps its current value.
        if (app != null) {
            OLNQSDKLiveAdapter.getIconBitmap(context, app, new ImageLoadListener() {

                @Override
                public void onErr() {
                    // Only logs; appIcon keeps its value, so the dialog may get a null bitmap for
                    // its icon view.
                    OLLogUtils.e("OLRelatedApp", "OLRelatedAppInfo.loadAppIcon.onErr()");
                }

                @Override
                public void onLoadComplete(final Bitmap res) {
                    // Replaces appIcon with the delivered bitmap; until this runs, readers get
                    // null.
                    setAppIcon(res);
                }

            });
        }
    }
}
