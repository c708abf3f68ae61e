/*
 * Shows a screen of wallpaper thumbnails, previews the chosen image in a crop view and applies it
 * as the system wallpaper. init builds the views and starts two background loaders: one turns
 * wallpapers reported by OLNQSDKLiveAdapter into tiles on one strip, and the other scans local
 * folders for images and fills a second strip. Each tile is decoded into a thumbnail off the UI
 * thread and added on the UI thread. Tapping a tile replaces the shared mSource tile source shown
 * by the crop view, and the action bar view applies the selected tile's URI and finishes.
 * Long-pressing a downloaded tile starts an action mode that deletes the checked tiles through the
 * SDK. Wallpapers downloaded while the screen is open arrive through onWallpaperDownload, are
 * built on a worker thread, and are posted to a Handler that inserts them at the front of the
 * download strip.
 */
package com.milarix.launcher5.wallpaper;

import android.animation.LayoutTransition;
import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.launcher5.CropView;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherViewPropertyAnimator;
import com.android.launcher5.WallpaperCropActivity;
import com.android.launcher5.mi.changhong.R;
import com.android.photos.BitmapRegionTileSource;
import com.android.photos.views.TiledImageRenderer;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.utils.OLLogUtils;
import com.milarix.launcher5.wallpaper.view.OLWallpaperTileView;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.daily.DailyListListener;
import com.melrelix.livesdk.modules.locker.Locker;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperListListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The wallpaper picker for the wallpaper set via the Wallpapers screen.
 */
public class OLWallpaperPickerActivity extends WallpaperCropActivity implements UpdateListener {
    static final String TAG = "Launcher.WallpaperPickerActivity";
    /**
     * Message code used to carry a finished OLWallpaperTileItem from the worker thread in
     * onWallpaperDownload to mDownLoadAddListHandler.
     */
    private static final int MSG_CREATE_NEW_WALLPAPER = 100;

    /**
     * Strip for wallpapers obtained through the SDK. Only its tiles get mLongClickListener, and
     * only its tiles are counted and removed by the delete action mode.
     */
    private LinearLayout mDownLoadWallpapersView;
    /**
     * Strip for image files found by queryLocalWallpaperPath. Its tiles can be selected but never
     * get the long-press listener.
     */
    private LinearLayout mLoaclWallpapersView;

    /**
     * Bottom container holding the strips. A touch on the crop view slides it off-screen, and a
     * tap slides it back.
     */
    private View mWallpaperStrip;
    private LoadWallpaperTask mLoadWallpaperTask;
    private LoadLocalWallpaperTask mLoadLocalWallpaperTask;
    /**
     * Set on touch down when the strip was fully shown. While it is set, onTap does not re-show
     * the strip. onTouchUp and onTap both clear it.
     */
    private boolean mIgnoreNextTap;
    private android.view.View.OnLongClickListener mLongClickListener;
    private ActionMode.Callback mActionModeCallback;
    /**
     * Non-null only while the delete action mode is active. The click listener and long-click
     * listener branch on it.
     */
    private ActionMode mActionMode;
    /**
     * Image paths from queryLocalWallpaperPath, filled and read on the local loader's background
     * thread. Paths are appended and never removed.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();
    /**
     * Tile source currently shown by the crop view. Its preview bitmap is recycled before a new
     * source replaces it and in onDestroy.
     */
    private TiledImageRenderer.TileSource mSource;
    /**
     * Tile last tapped outside action mode. The action bar applies its URI, and the delete action
     * clears this field when it removes that tile.
     */
    private OLWallpaperTileView mSelectedThumb = null;

    /**
     * Monitor held by addWallpaperTile while it builds and inserts a tile view.
     */
    private Object lock = new Object();

    /**
     * initView runs before either loader is started, so mLongClickListener and the action mode
     * callback are assigned before any downloaded tile needs them.
     */
    @Override
    protected void init() {
        setContentView(OLR.layout.ol_wallpaper_picker);
        // Registers for SDK callbacks such as onWallpaperDownload. onDestroy unregisters with the
        // same pair of arguments.
        OLNQSDKLiveAdapter.registerOnUpdateListener(this, this);

        initView();

        initWallpaperIcon();

        initDownloadWallpaper();
        initLocalWallpaper();

        initActionBar();

        // Until a tile is tapped, the crop view shows the current system wallpaper, wrapped as a
        // tile source with rotation 0.
        final WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(this.getApplicationContext());
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        Bitmap bm = ((BitmapDrawable) (wallpaperDrawable)).getBitmap();
        mSource = new BitmapRegionTileSource(this.getApplicationContext(), bm, 256, 0);
        mCropView.setTileSource(mSource, null);
    }

    /*点击空间，底部切换时设置view的位置*/
    public void setWallpaperStripYOffset(float offset) {
        // Moves the strip with bottom padding rather than translationY, which the crop view's
        // touch callback animates, so the two adjustments do not overwrite each other.
        mWallpaperStrip.setPadding(0, 0, 0, (int) offset);
    }

    /**
     * Frees the crop preview bitmap, empties the strips and unregisters the SDK listener before
     * the base class tears down.
     */
    @Override
    protected void onDestroy() {
        mSelectedThumb = null;

        // mSource is nulled only when it has a preview to recycle.
        if ((mSource != null) && (mSource.getPreview() != null)) {
            mSource.getPreview().recycle();
            mSource = null;
        }

        if ((mDownLoadWallpapersView != null)
                && (mDownLoadWallpapersView.getChildCount() > 0)) {
            mDownLoadWallpapersView.removeAllViews();
            mDownLoadWallpapersView = null;

        }

        // The local loader is cancelled only when the local strip already holds at least one tile.
        if ((mLoaclWallpapersView != null)
                && (mLoaclWallpapersView.getChildCount() > 0)
                && (mLoadLocalWallpaperTask != null)) {
            mLoadLocalWallpaperTask.cancel(true);
            mLoaclWallpapersView.removeAllViews();
            mLoaclWallpapersView = null;
        }

        OLNQSDKLiveAdapter.unregisterOnUpdateListener(this, this);
        System.gc();
        super.onDestroy();
    }

    /**
     * mCropView is the field inherited from WallpaperCropActivity. It is looked up here and given
     * the touch behaviour that hides and shows the strip.
     */
    private void initView() {
        mCropView = (CropView) findViewById(OLR.id.cropView);
        mWallpaperStrip = findViewById(OLR.id.wallpaper_strip);

        // Each handler cancels any running animation before starting a new one, so two animators
        // never drive translationY and alpha at the same time.
        mCropView.setTouchCallback(new CropView.TouchCallback() {
            LauncherViewPropertyAnimator mAnim;

            public void onTouchDown() {
                if (mAnim != null) {
                    mAnim.cancel();
                }

                // Example: with the strip fully shown (translationY 0), the touch that hides it
                // must not also bring it back through onTap, so the next tap is marked to be
                // ignored.
                if (mWallpaperStrip.getTranslationY() == 0) {
                    mIgnoreNextTap = true;
                }

                // Slides the strip down by its own height and fades it to 0, which moves it fully
                // below its resting place.
                mAnim = new LauncherViewPropertyAnimator(mWallpaperStrip);
                mAnim.translationY(mWallpaperStrip.getHeight()).alpha(0f)
                        .setInterpolator(new DecelerateInterpolator(0.75f));
                mAnim.start();
            }

            ;

            public void onTouchUp() {
                mIgnoreNextTap = false;
            }

            public void onTap() {
                boolean ignoreTap = mIgnoreNextTap;
                mIgnoreNextTap = false;

                if (!ignoreTap) {
                    if (mAnim != null) {
                        mAnim.cancel();
                    }

                    mAnim = new LauncherViewPropertyAnimator(mWallpaperStrip);
                    mAnim.translationY(0).alpha(1f).setInterpolator(
                            new DecelerateInterpolator(0.75f));
                    mAnim.start();
                }
            }
        });

        // Outside action mode, a long press makes the pressed downloaded tile the only checked one
        // and opens the delete action mode.
        mLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                OLWallpaperTileView oView = (OLWallpaperTileView) view;
                if (mActionMode != null) {
                    // In action mode a tap or a long press toggles the tile's check.
                    oView.setIsCurrent(!oView.isCurrent());
                    mActionMode.invalidate();
                } else {
                    // Clears every check in both strips, including the highlight on
                    // mSelectedThumb. The new mode then starts with exactly one checked tile, so
                    // numCheckedItems returns 1.
                    int childCount = mDownLoadWallpapersView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        OLWallpaperTileView oViewItem = (OLWallpaperTileView)
                                mDownLoadWallpapersView.getChildAt(i);

                        oViewItem.setIsCurrent(false);
                    }

                    childCount = mLoaclWallpapersView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        OLWallpaperTileView oViewItem = (OLWallpaperTileView)
                                mLoaclWallpapersView.getChildAt(i);

                        oViewItem.setIsCurrent(false);
                    }

                    oView.setIsCurrent(true);
                    // startActionMode calls onCreateActionMode and onPrepareActionMode, and the
                    // latter sets the title from the single checked tile.
                    mActionMode = startActionMode(mActionModeCallback);
                }
                return true;
            }
        };

        mActionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(OLR.menu.cab_delete_wallpapers, menu);
                return true;
            }

            // Counts checked tiles in the download strip only, which is the strip the delete
            // action acts on.
            private int numCheckedItems() {
                int count = 0;

                int dwView = mDownLoadWallpapersView.getChildCount();
                for (int i = 0; i < dwView; i++) {
                    OLWallpaperTileView oViewItem = (OLWallpaperTileView)
                            mDownLoadWallpapersView.getChildAt(i);

                    if (oViewItem.isCurrent()) {
                        ++count;
                    }
                }
                return count;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Toggling the last checked tile off gives a count of 0, which ends the mode.
                // Otherwise, for example with 3 checked, the title is the plural string formatted
                // with 3.
                int count = numCheckedItems();
                if (count == 0) {
                    mode.finish();
                } else {
                    mode.setTitle(getResources().getQuantityString(OLR.plurals.number_of_items_selected, count, count));
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                boolean result = false;
                // Checked tiles are collected first and removed afterwards. Removing inside the
                // index loop would shift later children down and skip the one after each removal.
                if (item.getItemId() == OLR.id.menu_delete) {
                    int childCount = mDownLoadWallpapersView.getChildCount();
                    final ArrayList<View> viewsToRemove = new ArrayList<View>();
                    for (int i = 0; i < childCount; i++) {
                        OLWallpaperTileView oViewItem = (OLWallpaperTileView)
                                mDownLoadWallpapersView.getChildAt(i);

                        if (oViewItem.isCurrent()) {
                            viewsToRemove.add(oViewItem);
                            // The SDK is asked to delete the wallpaper before its tile view is
                            // taken off the strip.
                            OLNQSDKLiveAdapter.deleteWallpaper(getApplicationContext(),
                                    oViewItem.getWallpaper());
                        }
                    }
                    for (View view : viewsToRemove) {
                        // A deleted tile must not stay as mSelectedThumb, or the action bar would
                        // apply the URI of a tile that is gone.
                        if (view == mSelectedThumb) {
                            mSelectedThumb = null;
                        }
                        mDownLoadWallpapersView.removeView(view);
                    }
                    mode.finish();
                    result = true;
                }
                return result;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the action-mode checks, restores the highlight on the still-selected tile
                // and nulls mActionMode so taps select tiles again.
                int dwView = mDownLoadWallpapersView.getChildCount();

                for (int i = 0; i < dwView; i++) {
                    OLWallpaperTileView oViewItem = (OLWallpaperTileView)
                            mDownLoadWallpapersView.getChildAt(i);

                    oViewItem.setIsCurrent(false);
                }

                if (mSelectedThumb != null) {
                    mSelectedThumb.setIsCurrent(true);
                }
                mActionMode = null;
            }
        };

    }

    /**
     * The null guard starts the SDK loader at most once per activity instance.
     */
    private void initDownloadWallpaper() {
        mDownLoadWallpapersView = (LinearLayout) findViewById(OLR.id.ol_third_party_wallpaper_list);

        if (mLoadWallpaperTask == null) {
            mLoadWallpaperTask = new LoadWallpaperTask();
            mLoadWallpaperTask.execute();
        }

        // Tiles vanish at once because there is no disappearing animator, and the remaining tiles
        // slide together over 200 ms with no start delay.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(200);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
        mDownLoadWallpapersView.setLayoutTransition(layoutTransition);
    }

    /**
     * Same setup as initDownloadWallpaper for the local strip and its folder-scanning loader.
     */
    private void initLocalWallpaper() {
        mLoaclWallpapersView = (LinearLayout) findViewById(OLR.id.ol_wallpaper_list);
        if (mLoadLocalWallpaperTask == null) {
            mLoadLocalWallpaperTask = new LoadLocalWallpaperTask();
            mLoadLocalWallpaperTask.execute();
        }
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(200);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
        mLoaclWallpapersView.setLayoutTransition(layoutTransition);
    }

    /**
     * The custom action bar view acts as the apply button. Both branches finish with RESULT_OK,
     * but only the branch with a selected tile crops and sets a wallpaper first.
     */
    private void initActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(OLR.layout.actionbar_set_wallpaper);
        actionBar.getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedThumb != null) {
                    // Restores the highlight on the tile being applied before its URI is handed to
                    // cropImageAndSetWallpaper.
                    mSelectedThumb.setIsCurrent(true);
                    Uri wallpaperUri = mSelectedThumb.getWallpaperUri();

                    cropImageAndSetWallpaper(wallpaperUri, null, false);
                    OLWallpaperPickerActivity.this.setResult(Activity.RESULT_OK);
                    OLWallpaperPickerActivity.this.finish();
                } else {
                    OLWallpaperPickerActivity.this.setResult(Activity.RESULT_OK);
                    OLWallpaperPickerActivity.this.finish();
                }
            }
        });
    }

    /**
     * Adds two fixed tiles at positions 0 and 1 of the master list, ahead of anything the layout
     * already holds there.
     */
    private void initWallpaperIcon() {
        LinearLayout masterWallpaperList = (LinearLayout) findViewById(OLR.id.master_wallpaper_list);
        LayoutInflater inflater = getLayoutInflater();
        // Add Local Wallpaper Item
        final FrameLayout pickImageTile =
                (FrameLayout) inflater.inflate(
                        OLR.layout.ol_wallpaper_local_preview_item,
                        masterWallpaperList, false /* no parent */);
        setWallpaperItemPadding(pickImageTile);
        masterWallpaperList.addView(pickImageTile, 0);
        PickImageInfo pickImageInfo = new PickImageInfo();
        pickImageTile.setTag(pickImageInfo);
        pickImageInfo.setView(pickImageTile);
        // Hands the choice to whichever activity handles ACTION_SET_WALLPAPER and closes this
        // picker straight away.
        pickImageTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                startActivity(intent);
                OLWallpaperPickerActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // Add Store Wallpaper Item
        final FrameLayout storeImageTile =
                (FrameLayout) inflater.inflate(
                        OLR.layout.ol_wallpaper_store_preview_item,
                        masterWallpaperList, false /* no parent */);
        setWallpaperItemPadding(storeImageTile);
        masterWallpaperList.addView(storeImageTile, 1);
        PickImageInfo storeImageInfo = new PickImageInfo();
        storeImageTile.setTag(storeImageInfo);
        storeImageInfo.setView(storeImageTile);
        // Opens the store through the SDK adapter and leaves this screen open.
        storeImageTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OLNQSDKLiveAdapter.gotoStore(OLWallpaperPickerActivity.this,
                        2, 2);
            }
        });
    }

    /**
     * Rotation is allowed when the base class allows it or when the launcher's static override
     * flag is set.
     */
    @Override
    public boolean enableRotation() {
        return super.enableRotation() || Launcher.sForceEnableRotation;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The strip is looked up again from the layout before being reset.
        mWallpaperStrip = findViewById(OLR.id.wallpaper_strip);
        // Show the wallpaper strip again if a touch on the crop view hid it
        if (mWallpaperStrip.getTranslationY() > 0) {
            mWallpaperStrip.setTranslationY(0);
            mWallpaperStrip.setAlpha(1f);
        }

    }

    /**
     * Size of every thumbnail produced by the two create*TileItem methods, read from dimension
     * resources in pixels.
     */
    private static Point getDefaultIconSize(Resources res) {
        int width = res.getDimensionPixelSize(OLR.dimen.themeThumbnailWidth);
        int height = res.getDimensionPixelSize(OLR.dimen.themeThumbnailHeight);
        return new Point(width, height);
    }

    /**
     * Chooses the image source by priority: a URI, else raw bytes, else a resource id. It then
     * reads the image bounds, turns them into a centred or left-aligned crop for a width × height
     * thumbnail, and crops. It returns null when the bounds are unknown or have a zero side, or
     * when the crop fails, and callers treat null as "no thumbnail".
     */
    private static Bitmap createWallpaperPreviewBitmap(Point iconSize,
                                                       Context context,
                                                       Uri uri, byte[] imageBytes,
                                                       Resources resources,
                                                       int resId,
                                                       int rotation,
                                                       boolean leftAligned) {
        int width = iconSize.x;
        int height = iconSize.y;

        BitmapCropTask bctTask;
        if (uri != null) {
            bctTask = new BitmapCropTask(context, uri, null,
                    rotation, width, height, false, true, null);
        } else if (imageBytes != null) {
            bctTask = new BitmapCropTask(imageBytes, null,
                    rotation, width, height, false, true, null);
        } else {
            bctTask = new BitmapCropTask(context, resources, resId, null,
                    rotation, width, height, false, true, null);
        }
        Point bounds = bctTask.getImageBounds();
        Bitmap bmpCroppedWallpaper = null;
        if (bounds != null && bounds.x != 0 && bounds.y != 0) {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(rotation);

            float[] bds = new float[2];
            bds[0] = bounds.x;
            bds[1] = bounds.y;
            // Maps the bounds through the rotation, so the crop uses the size as displayed.
            // Example: 3000×2000 rotated by 90 maps to (-2000, 3000), and after abs the crop is
            // computed for 2000×3000.
            rotateMatrix.mapPoints(bds);
            bds[0] = Math.abs(bds[0]);
            bds[1] = Math.abs(bds[1]);
            RectF cropRect = getMaxCropRect((int) bds[0], (int) bds[1],
                    width, height, leftAligned);
            bctTask.setCropBounds(cropRect);
            if (bctTask.cropBitmap()) {
                bmpCroppedWallpaper = bctTask.getCroppedBitmap();
            }
        }
        return bmpCroppedWallpaper;
    }

    /**
     * Gives a tile 1 px of side padding and wraps its foreground so the foreground adds no padding
     * to how the frame lays out its child.
     */
    static void setWallpaperItemPadding(FrameLayout layout) {
        layout.setPadding(1, 0, 1, 0);
        layout.setForeground(new ZeroPaddingDrawable(layout.getForeground()));
    }

    public CropView getCropView() {
        return mCropView;
    }

    /**
     * Returns null when the wallpaper has no path or its file is missing. If the thumbnail cannot
     * be built, it returns an item whose setters were never called, and the loader task skips such
     * items by their type check.
     */
    private OLWallpaperTileItem createOnLineWallpaperTileItem(Wallpaper wallpaper) {
        OLWallpaperTileItem wallpaperTileItem = null;
        String wallpaperFilePath = wallpaper.getStrWallpaperPath();
        if ((wallpaperFilePath != null) && !wallpaperFilePath.equals("")) {
            File wallpaperFile = new File(wallpaperFilePath);
            if (wallpaperFile.exists() && wallpaperFile.isFile()) {
                wallpaperTileItem = new OLWallpaperTileItem();
                Point thumbSize = getDefaultIconSize(getResources());
                // The preview comes from the preview-picture path, not from the wallpaper file
                // whose existence was just checked; the tile's URI points at the wallpaper file.
                Uri wallpaperUri = getWallpaperPreviewUri(wallpaper.getPreviewPicturePath());
                // The rotation is read from the EXIF data of the preview picture and applied when
                // cropping its thumbnail.
                int rotation = WallpaperCropActivity.getRotationFromExif(this, wallpaperUri);
                Bitmap wallpaperPriview = createWallpaperPreviewBitmap(thumbSize,
                        this,
                        wallpaperUri,
                        null,
                        null,
                        0,
                        rotation,
                        false);

                if (wallpaperPriview != null) {
                    wallpaperTileItem.setWallpaperPreviewBitmap(wallpaperPriview);
                    wallpaperTileItem.setWallpaperType(OLWallpaperTileItem.WALLPAPER_TYPE_ONLINE);
                    wallpaperTileItem.setWallpaper(wallpaper);
                    wallpaperTileItem.setWallpaperPath(wallpaper.getStrWallpaperPath());
                    wallpaperTileItem.setWallpaperUri(getWallpaperPreviewUri(wallpaperFilePath));
                }
            } else {
                OLLogUtils.e("zb", "createWallpaperTileItem()=>Wallpaper file error!");
            }
        }
        return wallpaperTileItem;
    }

    /**
     * Same as createOnLineWallpaperTileItem for a plain file path, but it uses one URI for both
     * the thumbnail and the tile, and it passes rotation 0 without reading EXIF.
     */
    private OLWallpaperTileItem createLocalWallpaperTileItem(String wallpaperPath) {
        OLWallpaperTileItem wallpaperTileItem = null;
        if ((wallpaperPath != null) && !wallpaperPath.equals("")) {
            File wallpaperFile = new File(wallpaperPath);
            if (wallpaperFile.exists() && wallpaperFile.isFile()) {
                wallpaperTileItem = new OLWallpaperTileItem();
                Point thumbSize = getDefaultIconSize(getResources());
                Uri wallpaperUri = getWallpaperPreviewUri(wallpaperPath);
                Bitmap wallpaperPriview = createWallpaperPreviewBitmap(thumbSize,
                        this,
                        wallpaperUri,
                        null,
                        null,
                        0,
                        0,
                        false);

                if (wallpaperPriview != null) {
                    wallpaperTileItem.setWallpaperUri(wallpaperUri);
                    wallpaperTileItem.setWallpaperType(OLWallpaperTileItem.WALLPAPER_TYPE_LOCAL);
                    wallpaperTileItem.setWallpaperPreviewBitmap(wallpaperPriview);
                    wallpaperTileItem.setWallpaperPath(wallpaperPath);
                }
            } else {
                OLLogUtils.e("zb", "createLocalWallpaperTileItem()=>Wallpaper file error!");
            }
        }
        return wallpaperTileItem;
    }

    /**
     * Builds one tile view from an item and inserts it at index in the strip that matches its
     * type. Online tiles also get the long-press listener. Every tile gets the tap listener and
     * keeps the item as its tag.
     */
    private void addWallpaperTile(OLWallpaperTileItem item, int index) {
        synchronized (lock) {
            OLWallpaperTileView pickedImageThumbnail = new OLWallpaperTileView(this);
            pickedImageThumbnail.setTileImageBitmap(item.getWallpaperPreviewBitmap());
            pickedImageThumbnail.setWallpaperPath(item.getWallpaperPath());
            pickedImageThumbnail.setPadding(1, 0, 1, 0);
            pickedImageThumbnail.setWallpaperType(item.getWallpaperType());

            if (item.getWallpaperType() == OLWallpaperTileItem.WALLPAPER_TYPE_ONLINE) {
                pickedImageThumbnail.setWallpaperUri(item.getWallpaperUri());
                pickedImageThumbnail.setWallpaper(item.getWallpaper());
                mDownLoadWallpapersView.addView(pickedImageThumbnail, index);
                pickedImageThumbnail.setOnLongClickListener(mLongClickListener);
            } else if (item.getWallpaperType() == OLWallpaperTileItem.WALLPAPER_TYPE_LOCAL) {
                pickedImageThumbnail.setWallpaperUri(item.getWallpaperUri());
                mLoaclWallpapersView.addView(pickedImageThumbnail, index);
            }

            pickedImageThumbnail.setOnClickListener(mWallpaperClickListener);
            pickedImageThumbnail.setTag(item);
        }
    }

    /**
     * Turns a file path into a file: URI, or returns null for a null or empty path.
     */
    private Uri getWallpaperPreviewUri(String filePath) {
        if ((filePath != null) && !filePath.equals("")) {
            return Uri.fromFile(new File(filePath));
        }
        return null;
    }

    /**
     * In action mode, a tap on a long-clickable online tile is passed to the long-click listener,
     * which toggles its check, and other taps do nothing. Outside action mode, a tap moves the
     * selection to the tapped tile and shows it in the crop view.
     */
    View.OnClickListener mWallpaperClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActionMode != null) {
                if (v.isLongClickable()) {
                    if (((OLWallpaperTileView) v).getWallpaperType() == OLWallpaperTileItem.WALLPAPER_TYPE_ONLINE) {
                        mLongClickListener.onLongClick(v);
                    }
                }
            } else {
                if (v instanceof OLWallpaperTileView) {
                    if (mSelectedThumb != null) {
                        mSelectedThumb.setIsCurrent(false);
                    }

                    OLWallpaperTileView oView = (OLWallpaperTileView) v;
                    oView.setIsCurrent(true);
                    mSelectedThumb = oView;
                    // Overwrites the OLWallpaperTileItem tag set in addWallpaperTile with the
                    // tile's path string.
                    mSelectedThumb.setTag(oView.getWallpaperPath());
                    // The crop view loads the tile's own path. For online tiles this is the
                    // wallpaper file, not the preview picture used for the thumbnail.
                    Uri wallpaperUri = getWallpaperPreviewUri(oView.getWallpaperPath());
                    int rotation = WallpaperCropActivity.getRotationFromExif(
                            OLWallpaperPickerActivity.this.getApplicationContext(), wallpaperUri);

                    // Each tile caches its tile source after its first selection, so tapping it
                    // again while that source is still current reuses it instead of decoding the
                    // image again.
                    if ((mSelectedThumb.getTileSource() == null)
                            || (mSelectedThumb.getTileSource() != mSource)) {
                        // The old source's preview bitmap is recycled before the new image is
                        // decoded, so both are not held at once.
                        if ((mSource != null) && (mSource.getPreview() != null)) {
                            mSource.getPreview().recycle();
                            mSource = null;
                            System.gc();
                        }

                        // The new source is stored in both mSource and the tile. Example: tap A
                        // stores SA in both, and tapping A again reuses SA. Tap B to make SB
                        // current, and a later tap on A decodes again because SA no longer equals
                        // mSource.
                        mSource = new BitmapRegionTileSource(
                                OLWallpaperPickerActivity.this.getApplicationContext(),
                                wallpaperUri, 256, rotation);

                        mCropView.setTileSource(mSource, null);
                        oView.setTileSource(mSource);

                    } else {
                        mCropView.setTileSource(mSelectedThumb.getTileSource(), null);
                    }
                }
            }
        }
    };

    /**
     * Built as an activity field, so it runs on the main thread. It inserts tiles from
     * onWallpaperDownload at index 0, the front of the download strip.
     */
    Handler mDownLoadAddListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CREATE_NEW_WALLPAPER:
                    Object obj = msg.obj;
                    if (obj instanceof OLWallpaperTileItem) {
                        // Anything other than an OLWallpaperTileItem is logged and dropped.
                        addWallpaperTile((OLWallpaperTileItem) obj, 0);
                    } else {
                        OLLogUtils.e("zb", "Object is not OLWallpaperTileItem");
                    }
                    break;
            }
        }
    };

    /**
     * Local wallpapers are decoded off the UI thread, and each finished tile is published so it
     * appears as soon as it is ready. Files that fail get no index, so the indices stay
     * contiguous; addView would throw if an index ever exceeded the child count.
     */
    class LoadLocalWallpaperTask extends AsyncTask<Void, OLWallpaperTileItem, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Fills mImageList before decoding starts. Files from the files-dir group come first,
            // followed by the config group.
            queryLocalWallpaperPath();
            if (mImageList.size() > 0) {
                int viewIndex = 0;
                for (int i = 0; i < mImageList.size(); ++i) {
                    OLWallpaperTileItem wallpaperTileItem = createLocalWallpaperTileItem(mImageList.get(i));

                    if (wallpaperTileItem != null && wallpaperTileItem.getWallpaperType() != 0) {
                        wallpaperTileItem.viewIndex = viewIndex++;
                        publishProgress(wallpaperTileItem);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(OLWallpaperTileItem... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread. Each publishProgress carries a single item, so only values[0]
            // is read.
            addWallpaperTile(values[0], values[0].viewIndex);
        }
    }

    /**
     * Asks the SDK for its wallpaper list and publishes one tile per usable entry, numbering the
     * indices from 0 upward.
     */
    class LoadWallpaperTask extends AsyncTask<Void, OLWallpaperTileItem, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            OLNQSDKLiveAdapter.getLocalWallpaper(OLWallpaperPickerActivity.this, new WallpaperListListener() {
                @Override
                public void onErr() {
                    OLLogUtils.i("zb", "OLNQSDKLiveAdapter.getLocalWallpaper onErr");
                }

                @Override
                public void onGetWallpaperListSucc(List<Wallpaper> wallpapers) {
                    if ((wallpapers != null) && (wallpapers.size() != 0)) {
                        int viewIndex = 0;
                        // The list is walked from its end, so the last entry lands at index 0.
                        // Example: entries [a, b, c] appear on the strip as c, b, a.
                        for (int i = wallpapers.size() - 1; i >= 0; --i) {
                            OLWallpaperTileItem wallpaperTileItem = createOnLineWallpaperTileItem(wallpapers.get(i));
                            if (wallpaperTileItem != null && wallpaperTileItem.getWallpaperType() != 0) {
                                wallpaperTileItem.viewIndex = viewIndex++;
                                publishProgress(wallpaperTileItem);
                            }
                        }
                    }
                }
            });
            return null;
        }

        /**
         * Same as the local loader: one item per update, added on the UI thread at the index
         * chosen in the background.
         */
        @Override
        protected void onProgressUpdate(OLWallpaperTileItem... values) {
            super.onProgressUpdate(values);
            addWallpaperTile(values[0], values[0].viewIndex);
        }
    }

    /**
     * Of the SDK callbacks here, only onWallpaperDownload does any work. The theme, locker, app,
     * folder and daily callbacks are empty, and onApplyTheme returns false.
     */
    @Override
    public boolean onApplyTheme(Theme theme) {
        return false;
    }

    @Override
    public void onThemeDownload(Theme theme) {
    }

    @Override
    public void onCurrentThemeUpdate(Theme theme) {
    }

    @Override
    public void onThemeDelete(Theme theme) {
    }

    /**
     * Ignores a null wallpaper or one with an empty id. It pauses the calling thread for 600 ms
     * and then builds the tile on a new thread.
     */
    @Override
    public void onWallpaperDownload(final Wallpaper wallpaper) {
        if ((wallpaper != null) && !wallpaper.getStrId().equals("")) {
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OLWallpaperTileItem wallpaperTileItem = createOnLineWallpaperTileItem(wallpaper);
                    if (wallpaperTileItem != null) {
                        Message msg = new Message();
                        msg.obj = wallpaperTileItem;
                        msg.what = MSG_CREATE_NEW_WALLPAPER;
                        // Posted with a 100 ms delay. The handler then adds the tile on the main
                        // thread at the front of the download strip.
                        mDownLoadAddListHandler.sendMessageDelayed(msg, 100);
                    } else {
                        OLLogUtils.e("zb", "onWallpaperDownload()=>load wallpaper:is Error,In the next entry will be loaded again");
                    }
                }
            }).start();
        }
    }

    public void onLockerDownload(Locker locker) {
    }

    public void onLockerDeleted(Locker locker) {
    }

    @Override
    public void onCurrentWallpaperUpdate(Wallpaper wallpaper) {
    }

    @Override
    public void onWallpaperDelete(Wallpaper wallpaper) {
    }

    public void onDailyListUpdate(DailyListListener dailyListListener) {
    }

    @Override
    public void onAppStubAdd(App app, Intent intent) {
    }

    @Override
    public void onAppStubStatusUpdate(App app, AppStatus status) {
    }

    @Override
    public void onAppStatusUpdate(App app, AppStatus satus) {
    }

    @Override
    public void onAppStubFolderAdd(AppStubFolder folder) {
    }

    @Override
    public void onAppStubFolderUpdate(AppStubFolder folder) {
    }

    /**
     * Appends image paths to mImageList in two sorted groups and returns that same list. The first
     * group comes from the app's wallpaper files directory, and the second from the system config
     * directory or its fallback.
     */
    private ArrayList<String> queryLocalWallpaperPath() {
        ArrayList<String> systemWallpapers = new ArrayList<String>();
        ArrayList<String> configWallpapers = new ArrayList<String>();

        String assePath = OLConfigUtils.getFilesDirWallaperPath(getApplicationContext());

        File filePath = new File(assePath);
        File[] files = filePath.listFiles();

        if (files != null) {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    String imageFullName = "";
                    // Only the exact suffixes .jpg, .png, .JPG and .PNG are accepted. For example,
                    // "a.Jpg" or "b.jpeg" is skipped.
                    if (file.toString().endsWith(".jpg")
                            || file.toString().endsWith(".png")
                            || file.toString().endsWith(".JPG")
                            || file.toString().endsWith(".PNG")) {
                        imageFullName = file.getPath();
                        systemWallpapers.add(imageFullName);
                    }
                }
            }
        }

        // The sort is by full path string, so "10.jpg" comes before "2.jpg".
        Collections.sort(systemWallpapers);
        mImageList.addAll(systemWallpapers);

        String wallpaperPath = OLConfigUtils.getSystemConfigWallpaperPath();

        filePath = new File(wallpaperPath);
        files = filePath.listFiles();

        // When the system config directory is missing, unreadable or empty, the app's own
        // wallpaper path is scanned instead. Only one of the two is ever used.
        if (files == null || (files != null && files.length == 0)) {
            wallpaperPath = OLConfigUtils.getWallpaperPath(getApplicationContext());
            filePath = new File(wallpaperPath);
            files = filePath.listFiles();
        }

        if (files != null) {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    String imageFullName = "";
                    if (file.toString().endsWith(".jpg")
                            || file.toString().endsWith(".png")
                            || file.toString().endsWith(".JPG")
                            || file.toString().endsWith(".PNG")) {
                        imageFullName = file.getPath();
                        configWallpapers.add(imageFullName);
                    }
                }
            }
        }

        Collections.sort(configWallpapers);
        mImageList.addAll(configWallpapers);

        return mImageList;
    }

    /**
     * Tag type for the two fixed tiles. It keeps every default from WallpaperTileInfo.
     */
    public static class PickImageInfo extends WallpaperTileInfo {
    }

    /**
     * Base tag holding the tile's view. Its hooks do nothing, and isSelectable and
     * isNamelessWallpaper return false.
     */
    public static abstract class WallpaperTileInfo {
        protected View mView;

        public void setView(View v) {
            mView = v;
        }

        public void onClick(OLWallpaperPickerActivity a) {
        }

        ;

        public void onSave(OLWallpaperPickerActivity a) {
        }

        ;

        public void onDelete(OLWallpaperPickerActivity a) {
        }

        ;

        public boolean isSelectable() {
            return false;
        }

        ;

        public boolean isNamelessWallpaper() {
            return false;
        }

        ;

        /**
         * The label becomes the view's content description only when isNamelessWallpaper is true,
         * so with the default the call does nothing.
         */
        public void onIndexUpdated(CharSequence label) {
            if (isNamelessWallpaper()) {
                mView.setContentDescription(label);
            }
        }
    }

    /**
     * Draws the wrapped drawable unchanged but always reports zero padding.
     */
    static class ZeroPaddingDrawable extends LevelListDrawable {
        public ZeroPaddingDrawable(Drawable d) {
            // The wrapped drawable is the only level, covering level 0 alone, and level 0 is
            // selected so that drawable is the one drawn.
            addLevel(0, 0, d);
            setLevel(0);
        }

        /**
         * Zeroes the padding and returns true, reporting a padding of 0 on every side instead of
         * the wrapped drawable's own.
         */
        @Override
        public boolean getPadding(Rect padding) {
            padding.set(0, 0, 0, 0);
            return true;
        }
    }
}
