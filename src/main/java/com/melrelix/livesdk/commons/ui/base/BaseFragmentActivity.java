/*
 * Sets up fragment screens in onCreate. After fixing portrait and dropping the transition, it
 * resolves the name from getContentLayoutName to a layout id, sets that layout, and injects the
 * annotated view fields. It then keeps the decor view as mRoot. All inflation requests go to one
 * inflater built on first use, custom when CustomInflaterConfig is enabled. The device-specific
 * top padding is applied on each resume.
 */
package com.melrelix.livesdk.commons.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.melrelix.livesdk.commons.info.DeviceInfo;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.CustomInflaterConfig;
import com.melrelix.livesdk.commons.ui.CustomLayoutInflater;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewField;

/**
 * Base of the SDK's fragment screens: portrait, the layout named by getContentLayoutName, views
 * injected into @ViewField fields, and resources from the application context.
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * The logger is tagged with the runtime subclass's simple name, so each screen logs under its
	 * own name.
	 */
	protected final Logger NqLog = LoggerFactory.getLogger(getClass().getSimpleName());

	protected Context mContext;
	protected View mRoot;
	protected LayoutInflater mInflater;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(0, 0); 
		mContext = getApplicationContext();
		// This call already returns the custom inflater, built here on first use.
		mInflater = getLayoutInflater();
		String layout = getContentLayoutName();
		if (layout != null) {
			setContentView(ResourceUtils.getLayoutId(this, layout));
		}
		try {
			// Runs after setContentView so views from the layout exist to be looked up. Any
			// exception is logged and onCreate carries on.
			ViewField.ViewInjector.injectViews(this);
		} catch (Exception e) {
			NqLog.errorException("BaseFragmentActivity injectViews", e);
		}
		// mRoot is the window's decor view, not the root of the content layout.
		mRoot = getWindow().getDecorView();
	}

	/**
	 * The name of the screen's layout; null when the screen sets its content itself.
	 */
	protected String getContentLayoutName() {
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String deviceModel = DeviceInfo.getDeviceModel();
		if(deviceModel.equals("ZTE__ZTE__ZTE G718C")){	// 该机型上给界面顶部留出50px的边距
			getWindow().getDecorView().setPadding(0, 50, 0, 0);
		}
	}
	
	private LayoutInflater customInflater;
	
    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getCustomLayoutInflater();
        } else {
            return super.getSystemService(name);
        }
    }
    
    @Override
    public LayoutInflater getLayoutInflater() {
        return getCustomLayoutInflater();
    }
    
    private LayoutInflater getCustomLayoutInflater() {
        if (customInflater == null) {
            // Goes through super.getSystemService to avoid recursing into the override above.
            LayoutInflater systemInflater = (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE);

            if (CustomInflaterConfig.isEnabled()) {
                customInflater = new CustomLayoutInflater(systemInflater, this);
                customInflater.setFactory(this);
            } else {
                customInflater = systemInflater;
            }
        }
        return customInflater;
    }
    
    @Override
    public AssetManager getAssets() {
        return getApplicationContext().getAssets();
    }

    @Override
    public Resources getResources() {
        return getApplicationContext().getResources();
    }
}
