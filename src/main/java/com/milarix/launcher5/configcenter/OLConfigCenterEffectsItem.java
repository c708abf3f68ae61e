/*
 * Carries one scroll-effect entry from the background loader to the UI thread: createEffectsItem
 * fills it, and addEffectsItemView copies its drawable, index and title onto a new tile view.
 */
package com.milarix.launcher5.configcenter;

import android.graphics.drawable.Drawable;

public class OLConfigCenterEffectsItem {

	private String mTitle = null;
    private Drawable mDrawable;
    private boolean isSelected = false;
    /**
     * Position in the title and image resource arrays, later compared with the stored workspace
     * effect value.
     */
    public int mIndex = 0;
    
	public OLConfigCenterEffectsItem() {
		super();
	}
	
	 public String getPreviewTitle() {
	        return mTitle;
	    }

	 
	 public void setPreviewTitle(String previewTitle) {
	        mTitle = previewTitle;
	    }
	 
	 public Drawable getmPreviewDrawable() {
		return mDrawable;
	}

	public void setmPreviewDrawable(Drawable mPreviewDrawable) {
		this.mDrawable = mPreviewDrawable;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	
	public int getmIndex() {
		return mIndex;
	}


	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}

}
