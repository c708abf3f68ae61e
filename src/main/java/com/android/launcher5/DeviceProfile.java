package com.android.launcher5;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.android.launcher5.mi.changhong.R;

/**
 * Sizes of the home screen on this device: the grid, the cells and the icons.
 */
public class DeviceProfile {

    int numRows;
    int numColumns;
    int numHotseatIcons;

    public int widthPx;
    public int heightPx;
    public int edgeMarginPx;
    public int iconSizePx;
    public int folderIconSizePx;
    public int cellWidthPx;
    public int cellHeightPx;
    public int hotseatHeightPx;

    DeviceProfile(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        numRows = res.getInteger(R.integer.config_workspace_rows);
        numColumns = res.getInteger(R.integer.config_workspace_columns);
        numHotseatIcons = res.getStringArray(R.array.lf_hotseats).length;
        edgeMarginPx = DynamicGrid.pxFromDp(8, dm);
        iconSizePx = res.getDimensionPixelSize(R.dimen.app_icon_size);
        folderIconSizePx = iconSizePx;
        cellWidthPx = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
        cellHeightPx = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
        hotseatHeightPx = res.getDimensionPixelSize(R.dimen.hotseat_height);
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getNumRows() {
        return numRows;
    }
}
