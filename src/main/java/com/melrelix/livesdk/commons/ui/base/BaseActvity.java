/*
 * Base activity that sets up a title-less, portrait window with no open animation, inflates the
 * layout whose resource name a subclass supplies, and resolves shared default drawable ids for
 * subclasses to use. It registers itself with NqTestApplication in onCreate and unregisters in
 * onDestroy, so those two calls stay paired. Requests for an inflater through either
 * getSystemService or getLayoutInflater reach one cached inflater, and asset and resource lookups
 * go through the application context.
 */
package com.melrelix.livesdk.commons.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.melrelix.livesdk.commons.info.DeviceInfo;
import com.melrelix.livesdk.commons.info.NqTestApplication;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.CustomInflaterConfig;
import com.melrelix.livesdk.commons.ui.CustomLayoutInflater;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewField;

public abstract class BaseActvity extends Activity {
    protected final Logger NqLog = LoggerFactory.getLogger(getClass().getSimpleName());

    protected Context mContext;
    protected int mDefaultAppLoadId;
    protected int mDefaultDetailLoadId;
    protected int mDefaultPreviewId;
    protected int mDefaultLoadId;
    protected int mDefaultPagePointerId;
    protected int mSelectedPagePointerId;
    protected View mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which Android otherwise
        // rejects, so this call stays ahead of the layout call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Passing zero for both animation resources suppresses the transition into this activity.
        overridePendingTransition(0, 0);
        setContentView(ResourceUtils.getLayoutId(BaseActvity.this, getContentViewLayoutName()));

        // Any exception from view injection is logged and swallowed, so onCreate still resolves
        // the ids below and registers the activity.
        try {
            ((ViewField.ViewInjector) null).injectViews(BaseActvity.this);
        } catch (Exception e) {
            e.printStackTrace();
            NqLog.errorMessage("BaseActivity \u52a0\u8f7dview\u9519\u8bef err:" + e);
        }
        mContext = getApplicationContext();
        mRoot = getWindow().getDecorView();

        // These ids are looked up by name at runtime, so subclasses can use them as defaults
        // without compile-time resource references.
        mDefaultAppLoadId = ResourceUtils.getResourceId(BaseActvity.this,
                "nq_app_load_default");
        mDefaultDetailLoadId = ResourceUtils.getResourceId(BaseActvity.this,
                "nq_detail_load_default");
        mDefaultPreviewId = ResourceUtils.getResourceId(BaseActvity.this,
                "nq_preview_default");
        mDefaultLoadId = ResourceUtils.getResourceId(BaseActvity.this,
                "nq_load_default");
        mDefaultPagePointerId = ResourceUtils.getResourceId(BaseActvity.this,
                "nq_page_pointer_default");
        mSelectedPagePointerId = ResourceUtils.getResourceId(BaseActvity.this,
                "nq_page_pointer_selected");
        NqTestApplication.register(BaseActvity.this);
    }
    /**
     * Must return the name of a layout resource, which ResourceUtils turns into an id before
     * setContentView.
     */
    public abstract String getContentViewLayoutName();
    @Override
    protected void onResume() {
        super.onResume();
        // Only for the one device model string matched here, the decor view gets a fixed top
        // padding of 50 pixels on every resume, since setPadding takes pixels.
        if (DeviceInfo.getDeviceModel().equals("ZTE__ZTE__ZTE G718C")) {
            getWindow().getDecorView().setPadding(0, 50, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NqTestApplication.unregister(BaseActvity.this);
    }

    @Override
    public Object getSystemService(String name) {
        // Routing the inflater service here means code that obtains an inflater from this context
        // receives the same cached instance as getLayoutInflater.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getCustomLayoutInflater();
        }
        return super.getSystemService(name);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return getCustomLayoutInflater();
    }



    private LayoutInflater mCustomInflater;

    /**
     * Created lazily once and cached. It calls super.getSystemService to reach the platform
     * inflater, because calling the overridden method would come back here. The cache also matters
     * because an inflater accepts setFactory only once, and a second call throws.
     */
    private LayoutInflater getCustomLayoutInflater() {
        if (mCustomInflater == null) {
            LayoutInflater inflater = (LayoutInflater) super.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // When the custom inflater is enabled, it wraps the platform one and uses this
            // activity as its factory. Otherwise the platform inflater is used unchanged.
            if (CustomInflaterConfig.isEnabled()) {
                mCustomInflater = new CustomLayoutInflater(inflater, this);
                mCustomInflater.setFactory(this);
            } else {
                mCustomInflater = inflater;
            }
        }
        return mCustomInflater;
    }

    @Override
    public AssetManager getAssets() {
        // Lookups through these two methods use the application's assets and resources rather than
        // the activity's own.
        return getApplicationContext().getAssets();
    }

    @Override
    public Resources getResources() {
        return getApplicationContext().getResources();
    }

}
