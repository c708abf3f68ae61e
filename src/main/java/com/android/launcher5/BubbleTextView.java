package com.android.launcher5;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app's icon with its name below, on the workspace or in the hotseat.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        setCompoundDrawablesWithIntrinsicBounds(null,
                new FastBitmapDrawable(info.getIcon(iconCache)), null, null);
        setText(info.title);
        setTag(info);
    }
}
