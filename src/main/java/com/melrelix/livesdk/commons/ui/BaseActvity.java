/*
 * Base activity for SDK screens: untitled, portrait, with no opening transition, a top padding on
 * one device model, and resources from the application context. Both getSystemService and
 * getLayoutInflater hand out one lazily built inflater. That inflater is a CustomLayoutInflater
 * with this activity as its factory when CustomInflaterConfig is enabled, and the system inflater
 * otherwise.
 */
package com.melrelix.livesdk.commons.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.melrelix.livesdk.commons.info.DeviceInfo;

public class BaseActvity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Passing 0, 0 turns off the animation into this screen.
		this.overridePendingTransition(0, 0); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String deviceModel = DeviceInfo.getDeviceModel();
		if(deviceModel.equals("ZTE__ZTE__ZTE G718C")){	// 该机型上给界面顶部留出50px的边距
			// The padding is in raw pixels and is set again on every resume.
			getWindow().getDecorView().setPadding(0, 50, 0, 0);
		}
	}
	
	private LayoutInflater mCustomInflater;
	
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
        if (mCustomInflater == null) {
            // super.getSystemService is required here: the overridden one would come back to this
            // method and recurse.
            LayoutInflater systemInflater = (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE);

            // The choice is fixed on first use; later changes to CustomInflaterConfig don't affect
            // this activity.
            if (CustomInflaterConfig.isEnabled()) {
                mCustomInflater = new CustomLayoutInflater(systemInflater, this);
                mCustomInflater.setFactory(this);
            } else {
                mCustomInflater = systemInflater;
            }
        }
        return mCustomInflater;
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
