package com.android.launcher5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milarix.launcher5.sign.IconSelector;
import com.milarix.launcher5.sign.MTKUnreadLoader;

/**
 * An app's icon with its name below, on the workspace or in the hotseat.
 */
public class BubbleTextView extends TextView {

    /** The text's two shadows, large then small, when a sign view draws them itself. */
    protected static final float SHADOW_LARGE_RADIUS = 4.0f;
    protected static final float SHADOW_SMALL_RADIUS = 1.75f;
    protected static final float SHADOW_Y_OFFSET = 2.0f;
    /**
     * ARGB black at 0xDD and 0xCC alpha, about 87% and 80% opaque.
     */
    protected static final int SHADOW_LARGE_COLOUR = 0xDD000000;
    protected static final int SHADOW_SMALL_COLOUR = 0xCC000000;

    /** Off: the layouts give the text its shadow, and the view its background. */
    protected boolean mShadowsEnabled;
    protected Drawable mBackground;
    protected boolean mBackgroundSizeChanged;

    /** One of IconSelector.ICON_SELECTOR_TYPE_*: the mark of a folder's dissolve mode. */
    private int mIconSelectType = IconSelector.ICON_SELECTOR_TYPE_NORMAL;

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIconSelectType(int type) {
        // Redraws so draw() paints the new mark.
        mIconSelectType = type;
        invalidate();
    }

    public int getIconSelectType() {
        return mIconSelectType;
    }

    @Override
    public void draw(Canvas canvas) {
        // The order sets the layers: icon and text first, then the unread count over them, then
        // the selector mark on top of both.
        super.draw(canvas);
        drawUnreadEvent(canvas);
        IconSelector.drawSelectorIconIfNecessary(canvas, this);
    }

    /** The app's unread count over its icon, if it has one. */
    protected void drawUnreadEvent(Canvas canvas) {
        MTKUnreadLoader.drawUnreadEventIfNeed(canvas, this);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        // The icon sits above the text at its intrinsic size, and the tag carries the item for
        // whoever holds the view.
        setCompoundDrawablesWithIntrinsicBounds(null,
                new FastBitmapDrawable(info.getIcon(iconCache)), null, null);
        setText(info.title);
        setTag(info);
    }
}
