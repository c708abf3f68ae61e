package com.android.launcher5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.config.OLOpenConfigManager;

import java.util.ArrayList;

/**
 * An open folder, over the home screen in the drag layer: its name, a grid of its apps, which may
 * scroll. A tap starts an app; an app dragged out leaves the folder, an app dropped in joins it.
 * The styles (OLMiFolder, OLiPhoneFolder) give its size, place and animations.
 */
public abstract class Folder extends LinearLayout implements DragSource, View.OnClickListener,
        View.OnLongClickListener, DropTarget, FolderInfo.FolderListener {

    /** Values of OLOpenConfigManager.getFolderStyle(). */
    static final int FOLDER_STYLE_MI = 0;
    /**
     * Any other value from the settings gives the Mi layout.
     */
    static final int FOLDER_STYLE_IPHONE = 1;

    /** A drag that leaves the folder for this long closes it. */
    private static final int ON_EXIT_CLOSE_DELAY = 400;

    protected Launcher mLauncher;
    protected CellLayout mContent;
    protected FolderIcon mFolderIcon;
    protected View mFolderName;
    protected ScrollView mScrollView;
    protected FolderInfo mInfo;

    protected int mFolderCellWidthPx;
    protected int mFolderCellHeightPx;
    protected int mFolderNameHeight;

    /** The text colour and shadow of the apps' names. */
    protected int mShortcutViewColor;
    protected boolean mShortcutViewEnabledShadows = true;

    /** Set to open in dissolve mode, where taps mark the apps to take out. */
    protected boolean mEnableEnterDissolveMode;

    private final IconCache mIconCache;
    private ShortcutInfo mCurrentDragInfo;
    private final Alarm mOnExitAlarm = new Alarm();

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a Launcher, or this cast throws.
        mLauncher = (Launcher) context;
        mIconCache = LauncherAppState.getInstance().getIconCache();
        mShortcutViewColor = getResources().getColor(R.color.workspace_icon_text_color);
    }

    /** Inflates a folder in the style the settings name. */
    static Folder fromXml(Launcher launcher) {
        int layout = OLOpenConfigManager.getFolderStyle(launcher) == FOLDER_STYLE_IPHONE
                ? R.layout.ol_iphone_folder : R.layout.ol_mi_folder;
        return (Folder) launcher.getLayoutInflater().inflate(layout, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mContent = (CellLayout) findViewById(R.id.folder_content);
        mFolderName = findViewById(R.id.folder_name);
        // The cell size is set before the grid is used; the 0 by 0 grid waits for bind to size it.
        measureFolderCellWidthAndHeight();
        mContent.setCellDimensions(mFolderCellWidthPx, mFolderCellHeightPx);
        mContent.setGridSize(0, 0);
        // Measured with no limits to get the name's natural height; onMeasure then uses it as a
        // fixed height.
        mFolderName.measure(0, 0);
        mFolderNameHeight = mFolderName.getMeasuredHeight();
    }

    void setFolderIcon(FolderIcon icon) {
        mFolderIcon = icon;
    }

    FolderInfo getInfo() {
        return mInfo;
    }

    void bind(FolderInfo info) {
        mInfo = info;
        ((TextView) mFolderName).setText(info.title);
        // The grid is sized before any app is added, so rank % countX lands inside it.
        setupContentGridSizeOnChange(info.getContents().size());
        for (ShortcutInfo item : info.getContents()) {
            createAndAddShortcut(item);
        }
        arrangeChildren();
        info.addListener(this);
    }

    private void createAndAddShortcut(ShortcutInfo item) {
        BubbleTextView textView = (BubbleTextView) mLauncher.getLayoutInflater().inflate(
                R.layout.application, this, false);
        textView.applyFromShortcutInfo(item, mIconCache);
        textView.setTextColor(mShortcutViewColor);
        // Applied only at creation; a later change of the flag does not reach apps already shown.
        if (!mShortcutViewEnabledShadows) {
            textView.setShadowLayer(0, 0, 0, 0);
        }
        textView.setOnClickListener(this);
        textView.setOnLongClickListener(this);
        // The place follows the position in the contents. Example: with 4 columns, rank 6 goes to
        // cell (2, 1). The item's id becomes the view's id, which arrangeChildren reuses.
        int rank = mInfo.getContents().indexOf(item);
        mContent.addViewToCellLayout(textView, -1, (int) item.id, new CellLayout.LayoutParams(
                rank % mContent.getCountX(), rank / mContent.getCountX(), 1, 1), false);
    }

    /** Sizes the grid to the apps and lays them out in the folder's order, row by row. */
    private void arrangeChildren() {
        ArrayList<View> views = new ArrayList<View>();
        for (ShortcutInfo item : mInfo.getContents()) {
            // Views are matched to items by tag identity; an item with no view is skipped, so the
            // grid is sized for the views found.
            View v = getViewForInfo(item);
            if (v != null) {
                views.add(v);
            }
        }
        // Removes without requesting a layout for each view; a single requestLayout follows at the
        // end.
        mContent.removeAllViewsInLayout();
        setupContentGridSizeOnChange(views.size());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            lp.cellX = i % mContent.getCountX();
            lp.cellY = i / mContent.getCountX();
            mContent.addViewToCellLayout(v, -1, v.getId(), lp, true);
        }
        requestLayout();
    }

    private View getViewForInfo(ShortcutInfo item) {
        for (int i = 0; i < getItemCount(); i++) {
            View v = getItemAt(i);
            if (v.getTag() == item) {
                return v;
            }
        }
        return null;
    }

    public int getItemCount() {
        return mContent.getShortcutsAndWidgets().getChildCount();
    }

    public View getItemAt(int index) {
        return mContent.getShortcutsAndWidgets().getChildAt(index);
    }

    boolean isFull() {
        // Full when the apps fill the largest grid the style allows, e.g. 12 apps in 4 by 3.
        return mInfo.getContents().size() >= getMaxCountX() * getMaxCountY();
    }

    /** A new app takes the place after the others, also in the database. */
    @Override
    public void onAdd(ShortcutInfo item) {
        // The item's place is looked up in the contents, so it must already be in the contents
        // when this runs.
        setupContentGridSizeOnChange(mInfo.getContents().size());
        createAndAddShortcut(item);
        arrangeChildren();
        // The folder's order is stored as the item's position in the contents.
        LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id, 0,
                mInfo.getContents().indexOf(item), 0);
    }

    /** The apps after it move up a place, also in the database, so a new one takes a place of its own. */
    @Override
    public void onRemove(ShortcutInfo item) {
        View v = getViewForInfo(item);
        // The view can be gone already: onLongClick removes it before taking the item out of the
        // folder.
        if (v != null) {
            mContent.removeView(v);
        }
        arrangeChildren();
        // Every remaining app is written again, not only those after the removed one.
        for (ShortcutInfo app : mInfo.getContents()) {
            LauncherModel.addOrMoveItemInDatabase(mLauncher, app, mInfo.id, 0, mInfo.getContents().indexOf(app), 0);
        }
    }

    public int getFolderWidth() {
        return getPaddingLeft() + getPaddingRight() + getContentAreaWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = getContentAreaWidth();
        // The name and the scroll view both get exactly the content width; the name keeps the
        // height measured at inflation.
        mFolderName.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFolderNameHeight, MeasureSpec.EXACTLY));
        mScrollView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getContentAreaHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(getFolderWidth(), getFolderHeight());
    }

    /** Places and sizes the folder in the drag layer, then runs the style's open animation. */
    void animateOpen() {
        // The place and size are set before the layout request so the animation starts from them.
        positionFolderAboutScreen();
        requestLayout();
        prepareRevealBeforeAnimate();
        getOpenAnimation().start();
    }

    void animateClosed() {
        Animator anim = getCloseAnimation();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onCloseComplete();
            }
        });
        anim.start();
    }

    /** The folder leaves the drag layer once closed. */
    protected void onCloseComplete() {
        DragLayer parent = (DragLayer) getParent();
        // Null when the folder was already removed; the drop target is unregistered in either
        // case.
        if (parent != null) {
            parent.removeView(this);
        }
        mLauncher.getDragController().removeDropTarget(this);
    }

    /** A tap on an app starts it. */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ShortcutInfo) {
            mLauncher.onClick(v);
        }
    }

    /** A long press on an app drags it; it leaves the folder unless the drop fails. */
    @Override
    public boolean onLongClick(View v) {
        // Ignored during a drag; returning false lets the long press go elsewhere.
        if (!(v.getTag() instanceof ShortcutInfo) || mLauncher.getDragController().isDragging()) {
            return false;
        }
        // The drag starts from the view before it is removed; taking the item out of mInfo then
        // calls onRemove, which rearranges the rest.
        mLauncher.getWorkspace().beginDragShared(v, this);
        mCurrentDragInfo = (ShortcutInfo) v.getTag();
        mContent.removeView(v);
        mInfo.remove(mCurrentDragInfo);
        return true;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean isFlingToDelete) {
        // Only a drag that started in this folder is handled here.
        if (mCurrentDragInfo == null) {
            return;
        }
        if (!success) {
            // Nowhere took it: back into the folder.
            mFolderIcon.onDrop(d);
        }
        mCurrentDragInfo = null;
        // A drop elsewhere cancels a pending close and closes the folder if still open; a drop
        // back into this folder leaves it open.
        if (target != this) {
            mOnExitAlarm.cancelAlarm();
            if (mInfo.opened) {
                mLauncher.closeFolder();
            }
        }
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // A full folder refuses, and a refused drop goes back to where it came from.
        return d.dragInfo instanceof ShortcutInfo && !isFull();
    }

    @Override
    public void onDrop(DragObject d) {
        ShortcutInfo item = (ShortcutInfo) d.dragInfo;
        // Adding calls onAdd, which makes the item's view; only after that can getViewForInfo find
        // it.
        mInfo.add(item);
        mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, getViewForInfo(item));
    }

    @Override
    public void onDragEnter(DragObject d) {
        // A drag back within the delay cancels the close that onDragExit set.
        mOnExitAlarm.cancelAlarm();
        folderDragEnter();
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    /** A drag that leaves closes the folder after a while, so the pages below take the drop. */
    @Override
    public void onDragExit(DragObject d) {
        folderDropCompleted();
        // After a drop no close is timed; a drag that merely leaves closes the folder 400 ms
        // later.
        if (!d.dragComplete) {
            mOnExitAlarm.setOnAlarmListener(new OnAlarmListener() {
                @Override
                public void onAlarm(Alarm alarm) {
                    mLauncher.closeFolder();
                }
            });
            mOnExitAlarm.setAlarm(ON_EXIT_CLOSE_DELAY);
        }
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        // getHitRect is in the parent's coordinates, and the folder's parent is the drag layer.
        getHitRect(outRect);
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    /** A drag came over the folder. */
    protected void folderDragEnter() {
    }

    /** The drag over the folder ended or left. */
    protected abstract void folderDropCompleted();

    /** Sets the folder's DragLayer.LayoutParams: its size and place. */
    protected abstract void positionFolderAboutScreen();

    protected abstract void prepareRevealBeforeAnimate();

    protected abstract Animator getOpenAnimation();

    protected abstract Animator getCloseAnimation();

    protected abstract int getContentAreaHeight();

    protected abstract int getContentAreaWidth();

    /** Sets mFolderCellWidthPx and mFolderCellHeightPx. */
    protected abstract void measureFolderCellWidthAndHeight();

    protected abstract int getFolderHeight();

    /** Sizes mContent's grid for count apps. */
    protected abstract void setupContentGridSizeOnChange(int count);

    protected abstract int getMaxCountX();

    protected abstract int getMaxCountY();

    /** Maps a point of the drag layer into the folder's content. */
    public abstract void mapCoordInDragLayerToDescendent(int[] coord);

    /** Whether the folder can open in dissolve mode. */
    public abstract boolean hasDissolveFolderAction();
}
