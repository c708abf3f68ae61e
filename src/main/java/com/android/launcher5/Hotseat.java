package com.android.launcher5;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.launcher5.mi.changhong.R;

/**
 * The row of apps below the workspace pages, the same on every page.
 */
public class Hotseat extends FrameLayout {

    private CellLayout mContent;
    private final int mCellCountX;
    private final int mCellCountY;

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Hotseat, defStyle, 0);
        mCellCountX = a.getInt(R.styleable.Hotseat_cellCountX, grid.numHotseatIcons);
        mCellCountY = a.getInt(R.styleable.Hotseat_cellCountY, 1);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = (CellLayout) findViewById(R.id.layout);
        mContent.setGridSize(mCellCountX, mCellCountY);
    }

    public CellLayout getLayout() {
        return mContent;
    }

    void resetLayout() {
        mContent.removeAllViewsInLayout();
    }
}
