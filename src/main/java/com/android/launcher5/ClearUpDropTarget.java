package com.android.launcher5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher5.mi.changhong.R;

/**
 * The drop-target bar's Clear up button: an icon of a page dropped on it starts clear-up mode and
 * flies into the box.
 */
public class ClearUpDropTarget extends ButtonDropTarget {

    public ClearUpDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearUpDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHoverColor = getResources().getColor(R.color.clearUp_target_hover_tint);
    }

    /** Active for a shortcut or folder dragged from a page, while the box is not shown. */
    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // The container test excludes items in the hotseat or inside folders.
        mActive = source instanceof Workspace && !mLauncher.isClearUpMode()
                && (info instanceof ShortcutInfo || info instanceof FolderInfo)
                && ((ItemInfo) info).container == LauncherSettings.Favorites.CONTAINER_DESKTOP;
        // Shown only while it can take the drop.
        setVisibility(mActive ? VISIBLE : GONE);
    }

    @Override
    public void onDrop(DragObject d) {
        View cell = mLauncher.getWorkspace().getDragInfo().cell;
        // The drag view is removed at drag end rather than left for an animation.
        d.deferDragViewCleanupPostAnimation = false;
        // The cell is made visible again before it moves into the box.
        cell.setVisibility(VISIBLE);
        mLauncher.enterClearUpMode();
        mLauncher.getClearUpScrollView().addItemToClearUpBox(cell);
    }
}
