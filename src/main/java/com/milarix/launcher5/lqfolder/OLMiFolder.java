/*
 * A launcher folder that opens as a centered panel, growing out of its icon's preview while the
 * screen behind it shrinks and dims, and that can switch into a dissolve mode where items are
 * picked to move out of the folder. positionFolderAboutScreen works out the panel size, the two
 * centers and the start scale, and the open and close animations read those fields. In dissolve
 * mode every icon starts selected in mOperationInfos and item clicks toggle membership. OK hands
 * the selected items to the launcher, and closing restores normal click handling. The grid always
 * has three columns, with rows added up to thirteen.
 */
package com.milarix.launcher5.lqfolder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.launcher5.BubbleTextView;
import com.android.launcher5.DeviceProfile;
import com.android.launcher5.DragLayer;
import com.android.launcher5.Folder;
import com.android.launcher5.ItemInfo;
import com.android.launcher5.LauncherAnimUtils;
import com.android.launcher5.LauncherAppState;
import com.android.launcher5.ShortcutInfo;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.resources.OLR;

import java.util.ArrayList;

public class OLMiFolder extends Folder {
    /**
     * Column and row limits for the grid; their product is the item capacity reported by
     * getMaxItemSize.
     */
    private static final int MAX_COUNT_X = 3;
    private static final int MAX_COUNT_Y = 13;
    /**
     * Center of the folder icon's preview background, in drag layer coordinates, set by
     * positionFolderAboutScreen.
     */
    protected float mFolderIconPreviewCenterX;
    protected float mFolderIconPreviewCenterY;
    /**
     * Center of the drag layer, where the open panel sits; the open and close animations translate
     * between this and the preview center.
     */
    protected float mFolderContentCenterX;
    protected float mFolderContentCenterY;
    /**
     * Start scale of the open animation and end scale of the close animation, equal to preview
     * width over panel width.
     */
    protected float mFolderScaleX;
    protected float mFolderScaleY;
    protected int mExpandDuration;

    /**
     * Measured natural height of the OK/Cancel row, counted in the folder height only while
     * dissolve mode is on.
     */
    private int mOperationAreaHeight;
    protected LinearLayout mOperationLayout;

    protected Button mBtnOk;
    protected Button mBtnCancel;

    /**
     * Items currently selected for dissolving, keyed by item id, so putting the same id twice
     * keeps one entry.
     */
    protected final LongSparseArray<ItemInfo> mOperationInfos = new LongSparseArray<ItemInfo>();

    public OLMiFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExpandDuration = getResources().getInteger(
                OLR.integer.config_folderAnimDuration);

        mShortcutViewColor = getResources().getColor(OLR.color.workspace_icon_text_color);
        mShortcutViewEnabledShadows = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A measure spec of 0 is UNSPECIFIED with size 0, so the button row reports its natural
        // height here.
        initOperationArea(0);
    }

    @Override
    protected void positionFolderAboutScreen() {
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        DragLayer parent = (DragLayer) mLauncher.findViewById(OLR.id.drag_layer);
        // Width is the grid's desired width plus horizontal padding, and the height comes from
        // getFolderHeight, which includes the button row only in dissolve mode.
        int width = getPaddingLeft() + getPaddingRight() + mContent.getDesiredWidth();
        int height = getFolderHeight();
        final int currentPage = mLauncher.getWorkspace().getNextPage();
        mLauncher.getWorkspace().setFinalScrollForPageChange(currentPage);
        mLauncher.getWorkspace().resetFinalScrollForPageChange(currentPage);
        // Center in the drag layer
        lp.width = width;
        lp.height = height;
        // Integer centering, e.g. a 1080 px wide parent and a 400 px panel give x = 340.
        lp.x = (parent.getWidth() - width) / 2;
        lp.y = (parent.getHeight() - height) / 2;

        int[] coord = new int[2];
        parent.getDescendantCoordRelativeToSelf(mFolderIcon.getPreviewBackground(), coord);

        // Preview center in drag layer coordinates, e.g. a preview at x = 100 that is 60 px wide
        // gives 130.
        mFolderIconPreviewCenterX = coord[0] + Math.round(mFolderIcon.getPreviewBackground().getWidth() * 1.0 / 2);
        mFolderIconPreviewCenterY = coord[1] + Math.round(mFolderIcon.getPreviewBackground().getHeight() * 1.0 / 2);

        mFolderContentCenterX = parent.getWidth() / 2;
        mFolderContentCenterY = parent.getHeight() / 2;

        // Both axes use the width ratio, so the panel keeps its aspect while scaled, e.g. a 60 px
        // preview and a 300 px panel give 0.2.
        mFolderScaleY = mFolderScaleX = mFolderIcon.getPreviewBackground().getWidth() * 1.0f / width;
    }

    @Override
    protected void prepareRevealBeforeAnimate() {
        // The close animation ends with alpha 0, so scale and alpha are put back to full before
        // the next reveal.
        setScaleX(1);
        setScaleY(1);
        setAlpha(1);
    }

    @Override
    protected void folderDragEnter() {
        super.folderDragEnter();
        // The folder background is shown while something is dragged over the folder and removed
        // again once the drop completes.
        mScrollView.setBackgroundResource(OLR.drawable.ol_mi_folder_bg);
    }

    @Override
    protected void folderDropCompleted() {
        mScrollView.setBackground(null);
    }

    @Override
    protected Animator getOpenAnimation() {
        final View middleBg = mLauncher.findViewById(OLR.id.bg_view);
        final FrameLayout scaleFrame = (FrameLayout) mLauncher.findViewById(OLR.id.scale_frame);

        middleBg.setBackgroundColor(Color.parseColor("#df000000"));
        middleBg.setVisibility(View.VISIBLE);

        AnimatorSet animSet = LauncherAnimUtils.createAnimatorSet();

        // The panel starts offset from its centered spot onto the icon preview, e.g. preview
        // center (130, 1700) and panel center (540, 960) give a start offset of (-410, 740), and
        // it then animates to zero.
        float translationX = mFolderIconPreviewCenterX - mFolderContentCenterX;
        float translationY = mFolderIconPreviewCenterY - mFolderContentCenterY;

        setTranslationX(translationX);
        setTranslationY(translationY);

        PropertyValuesHolder translationXP = PropertyValuesHolder.ofFloat("translationX", 0);
        PropertyValuesHolder translationYP = PropertyValuesHolder.ofFloat("translationY", 0);

        Animator animFolder = LauncherAnimUtils.ofPropertyValuesHolder(this, translationXP,
                translationYP);

        PropertyValuesHolder scaleXP = PropertyValuesHolder.ofFloat("scaleX", mFolderScaleX, 1);
        PropertyValuesHolder scaleYP = PropertyValuesHolder.ofFloat("scaleY", mFolderScaleY, 1);

        Animator animFolder2 = LauncherAnimUtils.ofPropertyValuesHolder(this, scaleXP,
                scaleYP);

        // While the folder grows, the workspace frame shrinks to three quarters and the dim
        // background fades in, all four animators sharing one duration and accelerate
        // interpolator.
        PropertyValuesHolder scaleFrameXP = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.750f);
        PropertyValuesHolder scaleFrameYP = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.750f);

        PropertyValuesHolder middleBgAlphaP = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);

        Animator animWorkSpace = LauncherAnimUtils.ofPropertyValuesHolder(scaleFrame,
                scaleFrameXP, scaleFrameYP);

        Animator animMiddleBg = LauncherAnimUtils.ofPropertyValuesHolder(middleBg, middleBgAlphaP);

        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setDuration(mExpandDuration);
        animSet.playTogether(animFolder, animFolder2, animWorkSpace, animMiddleBg);


        animSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                // The folder icon's item drawing flag is cleared here and set again at the end of
                // the close animation.
                mFolderIcon.setEnableDrwaItemIcon(false);
                // Dissolve mode is set up at the start, so the icons already show their selection
                // state while the panel grows.
                if (mEnableEnterDissolveMode) {
                    initDissolveModeBeforeEntering();
                }
            }

            public void onAnimationEnd(Animator animation) {
                // Final values are written explicitly so the panel, frame and background land on
                // exact end states however the animators finished.
                mFolderName.setAlpha(1f);
                mContent.setAlpha(1f);
                OLMiFolder.this.setScaleX(1f);
                OLMiFolder.this.setScaleY(1f);
                setTranslationX(0);
                setTranslationY(0);

                middleBg.setAlpha(1);
                middleBg.setVisibility(View.VISIBLE);
                scaleFrame.setScaleX(0.75f);
                scaleFrame.setScaleY(0.75f);
            }
        });

        return animSet;
    }

    @Override
    protected Animator getCloseAnimation() {
        final View middleBg = mLauncher.findViewById(OLR.id.bg_view);
        final FrameLayout scaleFrame = (FrameLayout) mLauncher.findViewById(OLR.id.scale_frame);

        AnimatorSet animSet = LauncherAnimUtils.createAnimatorSet();

        float translationX = mFolderIconPreviewCenterX - mFolderContentCenterX;
        float translationY = mFolderIconPreviewCenterY - mFolderContentCenterY;

        // Single-value holders animate from the current translation back to the preview offset,
        // the reverse of the open animation's path.
        PropertyValuesHolder translationXp = PropertyValuesHolder.ofFloat("translationX", translationX);
        PropertyValuesHolder translationYp = PropertyValuesHolder.ofFloat("translationY", translationY);

        // The panel shrinks back to the preview scale while the frame returns from 0.75 to full
        // size and the background fades out.
        PropertyValuesHolder scaleXp = PropertyValuesHolder.ofFloat("scaleX", 1, mFolderScaleX);
        PropertyValuesHolder scaleYp = PropertyValuesHolder.ofFloat("scaleY", 1, mFolderScaleY);

        Animator animFolder = LauncherAnimUtils.ofPropertyValuesHolder(this, translationXp, translationYp, scaleXp, scaleYp);

        PropertyValuesHolder scaleXp1 = PropertyValuesHolder.ofFloat("scaleX", 0.750f, 1);
        PropertyValuesHolder scaleYp1 = PropertyValuesHolder.ofFloat("scaleY", 0.750f, 1);

        Animator animWorkSpace = LauncherAnimUtils.ofPropertyValuesHolder(scaleFrame, scaleXp1,
                scaleYp1);

        PropertyValuesHolder alphaPropertyValue = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        Animator animMiddleBg = LauncherAnimUtils.ofPropertyValuesHolder(middleBg, alphaPropertyValue);

        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setDuration(mExpandDuration);
        animSet.playTogether(animFolder, animWorkSpace, animMiddleBg);

        animSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // Once shrunk onto the icon, the panel is hidden so it does not stay drawn over
                // the preview; prepareRevealBeforeAnimate restores alpha.
                if (getAlpha() > 0) {
                    OLMiFolder.this.setAlpha(0f);
                }

                mFolderIcon.setEnableDrwaItemIcon(true);

                middleBg.setAlpha(0);
                middleBg.setVisibility(View.INVISIBLE);
            }
        });

        return animSet;
    }

    @Override
    protected int getContentAreaHeight() {
        // Height is capped at four rows plus vertical padding, e.g. 100 px cells, 10 + 10 padding
        // and a desired 550 give min(420, 570) = 420.
        int maxContentAreaHeight = mFolderCellHeightPx * 4 + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
        return Math.min(maxContentAreaHeight, mContent.getDesiredHeight() + mScrollView.getPaddingTop()
                + mScrollView.getPaddingBottom());
    }

    @Override
    protected int getContentAreaWidth() {
        // Width is always three cells plus horizontal padding, whatever the item count.
        int maxContentAreaWidth = mFolderCellWidthPx * 3 + mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
        return maxContentAreaWidth;
    }

    @Override
    protected void measureFolderCellWidthAndHeight() {
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        // A folder cell is one and a half icons wide plus three edge margins, so three cells fit
        // the screen. For example, 48 px icons and 8 px margins give 72 + 24 = 96 px.
        mFolderCellWidthPx = grid.iconSizePx * 3 / 2 + (int) (grid.edgeMarginPx * 3);
        // With two-line names the cell takes the grid cell height as is; otherwise it gains one
        // and a half margins, e.g. 120 + 12 = 132 px.
        if (OLOpenConfigManager.isEnableIconNameTwoLines(getContext())) {
            mFolderCellHeightPx = grid.cellHeightPx;
        } else {
            mFolderCellHeightPx = grid.cellHeightPx + (int) (grid.edgeMarginPx * 1.5f);
        }
    }

    @Override
    protected int getFolderHeight() {
        int folderHeight = getPaddingTop() + getPaddingBottom() + getContentAreaHeight();
        // The button row's height is reserved only when dissolve mode is on at the time the height
        // is taken.
        folderHeight += mFolderNameHeight + (mEnableEnterDissolveMode ? mOperationAreaHeight : 0);
        return folderHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The button row is measured at exactly the grid's width and its own stored height before
        // the superclass measures the rest.
        int contentLayoutWidthSpec = MeasureSpec.makeMeasureSpec(mContent.getDesiredWidth(), MeasureSpec.EXACTLY);
        mOperationLayout.measure(contentLayoutWidthSpec, MeasureSpec.makeMeasureSpec(mOperationAreaHeight, MeasureSpec.EXACTLY));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onCloseComplete() {
        super.onCloseComplete();
        // Leaving dissolve mode after the close finishes resets flags, listeners and selection
        // marks for the next open.
        if (mEnableEnterDissolveMode) {
            restoreFolderChildInClosed();
        }
    }

    @Override
    public void onClick(View v) {
        // In dissolve mode OK dissolves and then closes, Cancel just closes, and any other view
        // toggles its selection; otherwise clicks get the default folder handling.
        if (mEnableEnterDissolveMode) {
            int viewid = v.getId();
            if (com.melrelix.live.R.id.btn_ok == viewid) {
                okButtonClick();
                mLauncher.closeFolder();
            } else if (com.melrelix.live.R.id.btn_cancel == viewid) {
                mLauncher.closeFolder();
            } else {
                itemClick(v);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void setupContentGridSizeOnChange(int count) {
        // Rows grow while three columns cannot hold count (stopping at thirteen) and shrink while
        // one row fewer still holds it, looping until stable, e.g. 7 items from 1 row go 1 to 2 to
        // 3, and 0 items end at 0 rows.
        int sCountX = MAX_COUNT_X;
        int countY = mContent.getCountY();
        boolean done = false;
        while (!done) {
            int oldCountY = countY;
            if (sCountX * countY < count) {
                // Not enough room, add a row
                if (countY < MAX_COUNT_Y) countY++;
                if (countY == 0) countY++;
            } else if ((countY - 1) * sCountX >= count) {
                countY = Math.max(0, countY - 1);
            }
            done = countY == oldCountY;
        }

        mContent.setGridSize(sCountX, countY);
    }

    public static int getMaxItemSize() {
        // Three columns by thirteen rows gives 39 items.
        return MAX_COUNT_X * MAX_COUNT_Y;
    }

    @Override
    protected int getMaxCountX() {
        return MAX_COUNT_X;
    }

    @Override
    protected int getMaxCountY() {
        return MAX_COUNT_Y;
    }

    @Override
    public void mapCoordInDragLayerToDescendent(int[] coord) {
        // Requires this folder to sit under the drag layer, since the upward walk stops only on
        // reaching it. The chain runs from this folder (index 0) up to the drag layer (last).
        ArrayList<View> ancestorChain = new ArrayList<View>();

        float[] pt = {coord[0], coord[1]};

        View v = this;
        View rootView = mLauncher.getDragLayer();
        while (v != rootView) {
            ancestorChain.add(v);
            v = (View) v.getParent();
        }
        ancestorChain.add(rootView);

        Matrix inverse = new Matrix();
        // Walking from the drag layer down, each step adds the ancestor's scroll, subtracts the
        // child's left and top, and undoes the child's transform with its inverse matrix, so
        // scaled or translated states during animation map correctly.
        for (int i = ancestorChain.size() - 1; i >= 0; i--) {
            View ancestor = ancestorChain.get(i);
            View next = i > 0 ? ancestorChain.get(i - 1) : null;


            pt[0] += ancestor.getScrollX();
            pt[1] += ancestor.getScrollY();

            if (next != null) {
                // Cell layout in drag layer need minus the title height
                if (i == 1) {
                    pt[0] -= next.getLeft();
                    pt[1] -= next.getTop();
                    pt[1] -= mFolderNameHeight;
                    next.getMatrix().invert(inverse);
                    inverse.mapPoints(pt);
                } else {
                    pt[0] -= next.getLeft();
                    pt[1] -= next.getTop();
                    next.getMatrix().invert(inverse);
                    inverse.mapPoints(pt);
                }
            }
        }

        // Round back to integer coordinates
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        super.getHitRectRelativeToDragLayer(outRect);
        // Exclude the folder name area from the hit rect
        outRect.top += mFolderNameHeight;
    }

    @Override
    public boolean hasDissolveFolderAction() {
        // Always true, so this folder always offers the dissolve action.
        return true;
    }

    /**
     * Every icon starts selected, so by default all items are dissolved. Long-press is removed and
     * clicks route to this folder's onClick for toggling; the set is cleared first so nothing
     * remains from an earlier session.
     */
    protected void initDissolveModeBeforeEntering() {
        mOperationLayout.setVisibility(View.VISIBLE);
        mOperationInfos.clear();

        int contentSize = getItemCount();
        for (int i = 0; i < contentSize; i++) {
            View v = getItemAt(i);
            if (v instanceof BubbleTextView) {
                v.setOnLongClickListener(null);
                BubbleTextView icon = (BubbleTextView) v;
                ItemInfo item = (ItemInfo) icon.getTag();
                // 1: selected, 2: not selected, 0: no operation
                icon.setIconSelectType(1);
                v.setOnClickListener(this);
                mOperationInfos.put(item.id, item);
            }
        }
    }

    private void restoreFolderChildInClosed() {
        // The mode flag is cleared first, so later clicks take the normal path and getFolderHeight
        // stops reserving the button row.
        mEnableEnterDissolveMode = false;
        mOperationLayout.setVisibility(View.GONE);
        int count = getItemCount();
        for (int i = 0; i < count; ++i) {
            View child = getItemAt(i);
            if (child instanceof BubbleTextView) {
                child.setOnClickListener(this);
                child.setOnLongClickListener(this);
                ((BubbleTextView) child).setIconSelectType(0);
                child.setAlpha(1);
            }
        }

        mOperationInfos.clear();
    }

    private void okButtonClick() {
        // Dissolving needs at least two items in the folder and at least one selected; otherwise
        // OK only closes.
        if (getItemCount() >= 2 && mOperationInfos.size() >= 1) {
            dissolve();
        }
    }

    private void dissolve() {
        // Each selected item is removed from the folder's info and collected in key order of the
        // id array, then the whole list is passed to the launcher. The cast means selected items
        // must be shortcut infos.
        ArrayList<ItemInfo> dissolveList = new ArrayList<ItemInfo>();
        for (int i = 0; i < mOperationInfos.size(); i++) {
            ItemInfo temp = mOperationInfos.valueAt(i);
            dissolveList.add(temp);
            mInfo.remove((ShortcutInfo) temp);
        }

        mLauncher.dissolveFolderApps(dissolveList);
    }

    private void itemClick(View v) {
        if (v instanceof BubbleTextView) {
            BubbleTextView icon = (BubbleTextView) v;
            ItemInfo item = (ItemInfo) icon.getTag();
            // Type 1 (selected) and 2 (not selected) swap, adding or removing the item from the
            // set; icons of any other type are ignored.
            switch (icon.getIconSelectType()) {
                case 1:
                    mOperationInfos.remove(item.id);
                    icon.setIconSelectType(2);
                    break;
                case 2:
                    mOperationInfos.put(item.id, item);
                    icon.setIconSelectType(1);
                    break;
                default:
                    break;
            }
        }
    }

    private void initOperationArea(int measureSpec) {
        // Called from onFinishInflate, so the buttons and the row must be in the inflated layout;
        // both buttons send clicks to this folder's onClick.
        mBtnCancel = (Button) findViewById(com.melrelix.live.R.id.btn_cancel);
        mBtnOk = (Button) findViewById(com.melrelix.live.R.id.btn_ok);
        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mOperationLayout = (LinearLayout) findViewById(com.melrelix.live.R.id.btn_layout);
        mOperationLayout.measure(measureSpec, measureSpec);
        mOperationAreaHeight = mOperationLayout.getMeasuredHeight();
    }

}
