package com.android.launcher5;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app's icon with its name below, on a page of the app list.
 */
public class PagedViewIcon extends TextView {

    /**
     * Taken from BubbleTextView so the labels here cast the same shadow as the workspace icons.
     */
    protected static final float SHADOW_LARGE_RADIUS = BubbleTextView.SHADOW_LARGE_RADIUS;
    protected static final float SHADOW_SMALL_RADIUS = BubbleTextView.SHADOW_SMALL_RADIUS;
    protected static final float SHADOW_Y_OFFSET = BubbleTextView.SHADOW_Y_OFFSET;
    protected static final int SHADOW_LARGE_COLOUR = BubbleTextView.SHADOW_LARGE_COLOUR;
    protected static final int SHADOW_SMALL_COLOUR = BubbleTextView.SHADOW_SMALL_COLOUR;

    public PagedViewIcon(Context context) {
        super(context);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
