package com.android.launcher5;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.dashfolder.OLDashFolderInfo;
import com.milarix.launcher5.dashfolder.OLDashFolderManager;
import com.milarix.launcher5.dashfolder.OLDashFolderUtils;
import com.milarix.launcher5.gamefolder.OLGameFolderConfigManager;
import com.milarix.launcher5.gamefolder.OLGameFolderInfo;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;

import java.util.ArrayList;

/**
 * The drop-target bar's Remove button: the store's game folder or a dash folder dragged from a page
 * leaves the home screen on it, where the store lets the user remove it; the game folder's games go
 * back on the pages.
 */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHoverColor = getResources().getColor(R.color.delete_target_hover_tint);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // && binds tighter than ||: a drag from a page is active if it is the game folder and that
        // may be deleted, or a dash folder and that may be deleted.
        mActive = source instanceof Workspace && (info instanceof OLGameFolderInfo
                && OLGameFolderConfigManager.canDeleteGameFolder(getContext())
                || dashFolderId(info) != null && OLDashFolderUtils.canDeleteDashFolder(getContext()));
        setVisibility(mActive ? VISIBLE : GONE);
    }

    /** The store's id of the dash folder the shortcut stands for, or null for any other item. */
    private static Long dashFolderId(Object info) {
        ComponentName cn = info instanceof ShortcutInfo ? ((ShortcutInfo) info).getComponentName() : null;
        return cn != null && OLDashFolderUtils.isDashFolder(cn.getPackageName(), cn.getClassName())
                ? Long.valueOf(cn.getPackageName().substring(OLDashFolderInfo.PACKAGE_NAME.length())) : null;
    }

    @Override
    public void onDrop(DragObject d) {
        View cell = mLauncher.getWorkspace().getDragInfo().cell;
        ((ViewGroup) cell.getParent()).removeView(cell);
        LauncherModel.deleteItemFromDatabase(mLauncher, (ItemInfo) d.dragInfo);
        Long dashFolderId = dashFolderId(d.dragInfo);
        if (dashFolderId != null) {
            OLDashFolderManager.getInstance().removeFolderById(((ItemInfo) d.dragInfo).id);
            OLNQSDKLiveAdapter.onAppStubFolderAction(mLauncher, dashFolderId, OLNQSDKLiveAdapter.ACTION_LOG_DELETEDASHFOLDER);
            return;
        }
        // Only the two kinds from onDragStart() can be dropped here, so anything but a dash folder
        // is the game folder.
        FolderInfo folder = (FolderInfo) d.dragInfo;
        // A copy, so later changes to the folder's contents do not reach the list handed over.
        mLauncher.dissolveFolderApps(new ArrayList<ItemInfo>(folder.getContents()));
        OLNQSDKLiveAdapter.onGameFolderAction(mLauncher, folder.id, OLNQSDKLiveAdapter.REMOVE_GAMEFOLDER_ACTION);
    }
}
