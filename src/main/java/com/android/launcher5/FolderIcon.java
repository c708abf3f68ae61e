package com.android.launcher5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.gamefolder.OLGameFolderInfo;

import java.util.ArrayList;

/**
 * A folder on a page: its name under a preview of its first apps. A tap opens the folder; an icon
 * dropped on it goes in.
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderListener {

    /** The preview shows the first apps two by two. */
    private static final int NUM_ITEMS_IN_PREVIEW = 4;

    private Launcher mLauncher;
    private Folder mFolder;
    private FolderInfo mInfo;
    private IconCache mIconCache;
    private ImageView mPreviewBackground;
    private TextView mFolderName;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mTempRect = new Rect();

    /** Whether the preview draws the apps; off while the folder is open over it. */
    protected boolean mEnableDrwaItemIcon;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FolderIcon(Context context) {
        super(context);
        init();
    }

    protected void init() {
        mEnableDrwaItemIcon = true;
    }

    /**
     * Makes the icon of the folder, with its folder in the style the settings give; the game
     * folder has its own icon and folder.
     */
    public static FolderIcon fromXml(Launcher launcher, ViewGroup group, FolderInfo folderInfo,
            IconCache iconCache) {
        boolean gameFolder = folderInfo instanceof OLGameFolderInfo;
        FolderIcon icon = (FolderIcon) launcher.getLayoutInflater().inflate(
                gameFolder ? R.layout.ol_game_folder_icon : R.layout.folder_icon, group, false);
        icon.mLauncher = launcher;
        icon.mInfo = folderInfo;
        icon.mIconCache = iconCache;
        icon.mPreviewBackground = (ImageView) icon.findViewById(R.id.preview_background);
        icon.mFolderName = (TextView) icon.findViewById(R.id.folder_icon_name);
        icon.mFolderName.setText(folderInfo.title);
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);

        Folder folder = gameFolder ? (Folder) launcher.getLayoutInflater().inflate(R.layout.ol_game_folder, null)
                : Folder.fromXml(launcher);
        folder.setFolderIcon(icon);
        folder.bind(folderInfo);
        icon.mFolder = folder;
        folderInfo.addListener(icon);
        return icon;
    }

    Folder getFolder() {
        return mFolder;
    }

    public View getPreviewBackground() {
        return mPreviewBackground;
    }

    public boolean hasDissolveFolderAction() {
        return mFolder.hasDissolveFolderAction();
    }

    /** An app goes in, unless the folder is full or open. */
    public boolean acceptDrop(Object dragInfo) {
        ItemInfo item = (ItemInfo) dragInfo;
        return (item.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || item.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT)
                && !mFolder.isFull() && !mInfo.opened;
    }

    /** Takes the dragged app in; the drag view shrinks into the preview. */
    void onDrop(DropTarget.DragObject d) {
        DragLayer dragLayer = mLauncher.getDragLayer();
        Rect from = new Rect();
        dragLayer.getViewRectRelativeToSelf(d.dragView, from);
        Rect preview = new Rect();
        dragLayer.getViewRectRelativeToSelf(mPreviewBackground, preview);
        Rect to = new Rect(from);
        to.offsetTo(preview.centerX() - from.width() / 2, preview.centerY() - from.height() / 2);
        float scale = preview.width() / (float) from.width();
        dragLayer.animateView(d.dragView, from, to, 0.5f, 1f, 1f, scale, scale, -1, null, null, null,
                DragLayer.ANIMATION_END_DISAPPEAR, null);
        mInfo.add((ShortcutInfo) d.dragInfo);
    }

    public void setEnableDrwaItemIcon(boolean enabled) {
        mEnableDrwaItemIcon = enabled;
        invalidate();
    }

    @Override
    public void onAdd(ShortcutInfo item) {
        invalidate();
    }

    @Override
    public void onRemove(ShortcutInfo item) {
        invalidate();
    }

    public void onTitleChanged(CharSequence title) {
        mFolderName.setText(title);
    }

    /** Draws the preview again, with the icons of the theme now applied. */
    public void onThemeChange() {
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mEnableDrwaItemIcon || mInfo == null) {
            return;
        }
        ArrayList<ShortcutInfo> items = mInfo.getContents();
        int cellSize = mPreviewBackground.getWidth() / 2;
        int padding = cellSize / 8;
        for (int i = 0; i < Math.min(NUM_ITEMS_IN_PREVIEW, items.size()); i++) {
            int left = mPreviewBackground.getLeft() + (i % 2) * cellSize;
            int top = mPreviewBackground.getTop() + (i / 2) * cellSize;
            mTempRect.set(left + padding, top + padding, left + cellSize - padding, top + cellSize - padding);
            Bitmap icon = items.get(i).getIcon(mIconCache);
            canvas.drawBitmap(icon, null, mTempRect, mPaint);
        }
    }
}
