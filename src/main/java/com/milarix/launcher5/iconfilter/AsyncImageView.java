package com.milarix.launcher5.iconfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The preview image of a built-in theme tile (lqt_theme_local_item).
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
