/*
 * A ViewPager whose user paging can be frozen. setViewTouchMode(true) starts a fake drag, stops
 * touch interception and ignores left and right arrow scrolling, and false ends the drag.
 * onTouchEvent catches any exception from the base handler and reports the event as unhandled.
 */
package com.melrelix.livesdk.commons.mydownloadmanager.ui;

import android.content.Context;
import android.support.v4.lqsoft.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerCompat extends ViewPager {
	private boolean touchDisabled = false;
	
	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setViewTouchMode( boolean disabled) {
		// A fake drag is begun or ended only when isFakeDragging differs from the state requested.
		if (disabled && !isFakeDragging()) {
			beginFakeDrag();
		} else if (!disabled && isFakeDragging()) {
			endFakeDrag();
		}		
		touchDisabled = disabled;
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// Returning false lets child views receive every touch, so swipes no longer page the
    	// pager.
    	return touchDisabled ? false : super.onInterceptTouchEvent(event);
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public boolean arrowScroll(int direction) {
    	// only handle left and right focus move
    	return touchDisabled || !(direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) ? false : super.arrowScroll(direction);
    }
}
