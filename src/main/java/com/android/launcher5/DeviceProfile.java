package com.android.launcher5;

import android.content.Context;
import android.content.res.Resources;

import com.android.launcher5.mi.changhong.R;

/**
 * Sizes of the home screen on this device: the grid, the cells and the icons.
 */
public class DeviceProfile {

    int numRows;
    int numColumns;
    int numHotseatIcons;

    public int iconSizePx;
    public int cellWidthPx;
    public int cellHeightPx;
    public int folderIconSizePx;
    /** The margin between the screen's edges and the grid. */
    public float edgeMarginPx;
    public int widthPx;
    public int heightPx;

    DeviceProfile(Context context) {
        Resources res = context.getResources();
        numRows = res.getInteger(R.integer.config_workspace_rows);
        numColumns = res.getInteger(R.integer.config_workspace_columns);
        // As many hotseat icons as lf_hotseats has entries.
        numHotseatIcons = res.getStringArray(R.array.lf_hotseats).length;
        iconSizePx = res.getDimensionPixelSize(R.dimen.app_icon_size);
        cellWidthPx = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
        cellHeightPx = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
        // Folder icons match app icons.
        folderIconSizePx = iconSizePx;
        // Read in whole pixels, kept as a float.
        edgeMarginPx = res.getDimensionPixelSize(R.dimen.drag_edge_margin);
        // Taken once here; later size changes are not followed.
        widthPx = res.getDisplayMetrics().widthPixels;
        heightPx = res.getDisplayMetrics().heightPixels;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getNumRows() {
        return numRows;
    }
}
