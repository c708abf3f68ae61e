/*
 * Builds a horizontal strip of theme tiles for a configuration panel and applies the theme the
 * user picks. init lays out the children in order: a store entry at index 0, four tile containers
 * at 1 to 4, then the default local tile. A LoadThemeTask then reads downloaded themes through
 * OLNQSDKLiveAdapter and built-in themes through OLResourceManager on a worker thread. Each theme
 * becomes an OLThemeTileItem with a cropped thumbnail, and addThemeTile places it on the UI
 * thread. Each item is built with mThemeTileListener, whose onApply switches the theme by type and
 * resets the color tab controls. Themes downloaded later arrive through onThemeDownload, a worker
 * thread and the Handler.
 */
package com.milarix.launcher5.configcenter;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher5.FastBitmapDrawable;
import com.android.launcher5.LauncherAppState;
import com.milarix.LqServiceUpdater.LqService;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.iconfilter.parser.LqThemeParser;
import com.milarix.launcher5.iconfilter.store.IconFilterTheme;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.OLThemeManager;
import com.milarix.launcher5.theme.OLThemePreviewCropActivity;
import com.milarix.launcher5.theme.OLThemeTileItem;
import com.milarix.launcher5.theme.OLThemeTileListener;
import com.milarix.launcher5.theme.OLThemeWallpaperReceiver;
import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.theme.utils.OLThemeFileUtils;
import com.milarix.launcher5.theme.view.OLThemeTileView;
import com.milarix.launcher5.utils.OLBitmapUtils;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.utils.OLLogUtils;
import com.milarix.launcher5.wallpaper.OLWallpaperPickerActivity;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeListListener;
import com.melrelix.livesdk.modules.theme.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout whose direct children are the store tile and the four type containers. It keeps
 * the highlighted tile in mCurrentThumb, and the tile's tag holds the item that is applied.
 */
public class OLConfigCenterThemeScrowView extends LinearLayout{


    /**
     * Collects the items that addThemeTile receives while isThemePreviewShow is false, in place of
     * creating views for them.
     */
    private ArrayList<OLThemeTileItem> mTempTileItems;

    private OLConfigenterCallback mWorkspaceCallback;
    private Context mContext;
    /**
     * Time in milliseconds of the last accepted thumbnail click. It starts at 0, so the first
     * click always passes the THEME_CHANGED_TIMEOUT check.
     */
    private long mLastThemeTime = 0;

    /**
     * Guards addThemeTile. This lock is separate from mLock, which serialises nextTheme and
     * onApply.
     */
    private Object lock = new Object();
    private TextView mtext;
    private View mThemeLine;
    private TextView mThemeTab;
    private OLConfigCenterMiColorScrowView mColorView;
    /**
     * When false, addThemeTile queues items in mTempTileItems and adds no views.
     */
    private boolean isThemePreviewShow = true;
    /**
     * Set to true once the adapter's local-theme callback has handled a non-null list, or has
     * reported an error.
     */
    private boolean isCompletedLoading = false;

    private SeekBar mSb;
    private String mDefaultName;
    private View.OnClickListener mThumbnailOnClickListener;
    /**
     * The order of steps matters. Colors, mOldItem and mDefaultName are read first because tile
     * creation compares ids with mOldItem and uses the default name. The store tile is added
     * before the containers because ViewGroup.addView throws when the index is greater than the
     * current child count.
     */
    protected void init() {

        mTabTxtColorUnselected = mContext.getResources().getColor(OLR.color.preview_tab_textcolor_unselected);
        mDefaultColor = mContext.getResources().getColor(OLR.color.preview_tab_textcolor);

        //当前选中主题的主题id
        mOldItem = OLNQSDKLiveAdapter.getCurrentThemeID(mContext);
        mItemPadding = (int) mContext.getResources().getDimension(OLR.dimen.configCener_effect_Item_padding);
        mDefaultName = mContext.getResources().getString(OLR.string.ol_congfigcenter_theme_default);

        // An absent or empty saved id falls back to DEFAULT_THEME, so the default tile, whose res
        // id is DEFAULT_THEME, gets marked as selected.
        if(mOldItem == null || mOldItem.equals("")){
            mOldItem = DEFAULT_THEME;
        }

        initData();
        initClickListener();
        
        createOnlineStoreItem();

        // The store tile is child 0, so these four containers become children 1 to 4 in this fixed
        // order.
        addView(mUserDownLoadThemeView,1);
        addView(mBuiltInThemeView,2);
        addView(mAssetsBuiltInThemeView,3);
        addView(mSystemThemeView,4);

        // The default tile is created only after the containers exist, because addThemeTile
        // inserts the tile view into one of them.
        createLocalDefaultThemeItem();
        
        // The null check ensures that only one loading task is started per view.
        if(mLoadThemeTask == null) {
        	mLoadThemeTask = new LoadThemeTask();
        	mLoadThemeTask.execute();
        }
        
        // The transition is installed last, so the children added during init do not animate.
        createSmoothLayoutTransition();
    }

    /**
     * Must run before any addThemeTile call, because the queue path writes to this list.
     */
    private void initData() {
        mTempTileItems = new ArrayList<OLThemeTileItem>();
    }

    /**
     * 应用下一个主题
     */
    public void nextTheme() {

        // Shares mLock with onApply, so stepping to the next theme and applying a theme never run
        // at the same time.
        synchronized (mLock) {

            OLLogUtils.e("shibin","OLConfigCenterThemeScrowView.nextTheme()====");
            View v = null;
            int mCurrentIndex = 0;
            // With no highlighted tile, the method only logs.
            if (mCurrentThumb != null) {
                OLThemeTileItem mCurItem = (OLThemeTileItem)mCurrentThumb.getTag();
                ViewGroup parent = (ViewGroup) mCurrentThumb.getParent();
                // Finds the position of the current tile among its siblings by comparing res ids.
                // If two tiles share an id, the later index wins.
                for(int i=0;i<parent.getChildCount();i++){
                    View view=parent.getChildAt(i);
                    if(view instanceof OLThemeTileView){
                        OLThemeTileView itemView = (OLThemeTileView) view;

                        OLThemeTileItem info = (OLThemeTileItem) itemView.getTag();
                        if(info.getThemeResId().equals(mCurItem.getThemeResId())){
                            mCurrentIndex = i;
                        }
                    }
                }

                // The step is +2 because addThemeTile places a spacer view beside every tile, so
                // tiles sit at every second index of their container. Past the end it wraps to
                // index 1, the container's first tile.
                if(parent.getChildCount()-1 > mCurrentIndex){
                    // Example: the container holds [spacer, A, spacer, B], so the count is 4. With
                    // A at 1, 3 > 1 and child 3 (B) is chosen. With B at 3, 3 > 3 is false, so it
                    // wraps to child 1 (A).
                    v = parent.getChildAt(mCurrentIndex+2);
                }else{
                    v = parent.getChildAt(1);
                }

                // Only a tile view can be applied. The old tile loses its highlight, the new tile
                // becomes mCurrentThumb, and its item's apply is called.
                if(v instanceof  OLThemeTileView){
                    if (mCurrentThumb != null) {
                        ((OLThemeTileView)mCurrentThumb).setIsCurrent(false);
                    }

                    mCurrentThumb = (OLThemeTileView)v;
                    OLThemeTileItem info = (OLThemeTileItem) ((OLThemeTileView)mCurrentThumb).getTag();
                    info.apply();
                    Toast.makeText(getContext(),OLR.string.toast_apply_theme_succ, Toast.LENGTH_SHORT).show();
                }
            }else{
                Log.i("zhangbin","nextTheme  mCurrentThumb== null");
            }
        }
    }

    /**
     * The listener shared by every tile view that addThemeTile creates. It reads the
     * OLThemeTileItem stored in the view's tag.
     */
    private void initClickListener() {

        mThumbnailOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                long time  = System.currentTimeMillis();
                 // Debounce: a click within THEME_CHANGED_TIMEOUT of the last accepted click is
                 // ignored. For example, with the last click at 10000, a click at 12000
                 // (difference 2000) is dropped and a click at 12600 is accepted.
                 if(time - mLastThemeTime >= THEME_CHANGED_TIMEOUT ) {

                     // A view without an item tag returns early, and mLastThemeTime is left
                     // unchanged.
                     if (!(v.getTag() instanceof OLThemeTileItem)) {
                         Log.e("liuwei", "OLConfigCenterThemeTab ActionBar onClick error,SelectedThumb.getTag() is not OLThemeTileItem");
                         return;
                     }

                     OLThemeTileItem info = (OLThemeTileItem) v.getTag();

                     // The previous highlight is cleared first, so a non-selectable item leaves
                     // mCurrentThumb null.
                     if (mCurrentThumb != null) {
                         ((OLThemeTileView) mCurrentThumb).setIsCurrent(false);
                         mCurrentThumb = null;
                     }
                     if (info.isSelectable()) {
                         mCurrentThumb = v;

                         // A tile with an empty name shows the localized default theme name in the
                         // external label.
                         if (TextUtils.isEmpty(info.getName())) {
                             mtext.setText(mDefaultName);
                         } else {
                             mtext.setText(info.getName());
                         }

                         // The accessibility announcement runs only on KitKat and newer.
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                             v.announceForAccessibility(mContext.getString(OLR.string.announce_selection,
                                             v.getContentDescription()));
                         }
                     }

                     // The item is applied whether or not it is selectable. Only the accepted
                     // click updates the debounce time.
                     info.apply();
                     mLastThemeTime = time;
                 }

            }
        };
    }

    /**
     * 把一个zip主题解析为OLTheme
     * @param f　zip主题文件
     * @return any failure will return null
     */
    private OLTheme parseFileToTheme(File f) {
        // Picks the parser by file suffix: ".zip" and ".lqt" go to the zip parser, ".zt1" goes to
        // the ZT1 parser, and any other suffix returns null. endsWith is case-sensitive, so a name
        // ending in ".ZIP" also returns null.
        OLTheme item = null;
        String themeFilePath = f.getAbsolutePath();
        if(themeFilePath == null || themeFilePath.equals("")){
            item = null;
        }else if (themeFilePath.endsWith(".zip") || themeFilePath.endsWith(".lqt")) {
            item = OLThemeFileUtils.parseZipFileToTheme(f);
        } else if (themeFilePath.endsWith(".zt1")) {
            item = OLThemeFileUtils.parseZT1Theme(f);
        }
        return item;
    }

    /**
     * 为本地主题列表添加平滑layout过渡动画
     */
    private void createSmoothLayoutTransition() {
        // Layout changes last 50 ms. Change-disappearing has no start delay, and the disappearing
        // animator is null, so a removed child vanishes at once while its siblings slide into
        // place.
        LayoutTransition transitioner = new LayoutTransition();
        transitioner.setDuration(50);
        transitioner.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        transitioner.setAnimator(LayoutTransition.DISAPPEARING, null);
        setLayoutTransition(transitioner);
    }

    /**
     * The res id given to the built-in default tile, and the fallback for mOldItem.
     */
    public static final String DEFAULT_THEME = "default";
    /**
     * The minimum gap, in milliseconds, between two accepted thumbnail clicks.
     */
    public static final long THEME_CHANGED_TIMEOUT = 2500;

    /**
     * Read once in init. Each tile-building method compares a theme's id with it to set the item's
     * selected flag.
     */
    private String mOldItem;// 当前用户应用的主题id

    /**
     * This container and the three below are created in the constructor and become children 1 to 4
     * of this view in init.
     */
    private LinearLayout mSystemThemeView;
    private LinearLayout mUserDownLoadThemeView; //用户下载版

    private LinearLayout mAssetsBuiltInThemeView;// asset目录下主题
    private LinearLayout mBuiltInThemeView; //基础主题

    private LoadThemeTask mLoadThemeTask; //主题加载线程

    /**
     * The highlighted tile view. Every use casts it to OLThemeTileView, so only tile views may be
     * stored here.
     */
    private View mCurrentThumb;

    /**
     * setDefaultTabColor compares the tab's current text color against this value.
     */
    private int mTabTxtColorUnselected;

    /**
     * The color setDefaultTabColor gives to the tab text and the line under it.
     */
    private int mDefaultColor;

    /**
     * The width and height of each spacer view that addThemeTile inserts beside a tile.
     */
    private int mItemPadding;


    /**
     * The Message.what value that the handler treats as "add this downloaded tile".
     */
    private static final int MSG_CREATE_NEW_DOWNLOAD_THEME = 100;

    /**
     * The container for user-downloaded themes. It is created in the constructor.
     */
    public LinearLayout getUserDownLoadThemeView(){
        return mUserDownLoadThemeView;
    }
    /**
     * Creates the thumbnail bitmap
     */
    private Bitmap createThumbnail(Point thumbSize, Context context, Uri uri, byte[] imageBytes, Resources res, int resId, int rotation, boolean leftAligned) {
        // Chooses one image source in priority order: URI, then raw bytes, then resource id. With
        // none of them it returns null. If building the crop task throws, the exception is logged
        // and null is returned.
        int width = thumbSize.x;
        int height = thumbSize.y;

        OLThemePreviewCropActivity.BitmapCropTask cropTask = null;
        try {
            if (uri != null) {
                cropTask = new OLThemePreviewCropActivity.BitmapCropTask(context, uri, null, rotation, width, height, true, null);
            } else if (imageBytes != null) {
                cropTask = new OLThemePreviewCropActivity.BitmapCropTask(imageBytes, null, rotation, width, height, true, null);
            } else if (resId != 0) {
                cropTask = new OLThemePreviewCropActivity.BitmapCropTask(context, res, resId, null, rotation, width, height, true, null);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("liuwei", "createThumbnail() Exception!", e);
            return null;
        }
        // The image bounds are rotated so the crop is computed on the image as it will be shown.
        // For example, at 400x300 with rotation 90, the point (400,300) maps to (-300,400), and
        // abs gives 300x400.
        Point bounds = cropTask.getImageBounds();
        Bitmap result = null;
        // A missing or zero-sized bound leaves the result null, and no crop is attempted.
        if (bounds != null && bounds.x != 0 && bounds.y != 0) {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(rotation);
            float[] rotatedSize = new float[2];
            rotatedSize[0] = bounds.x;
            rotatedSize[1] = bounds.y;
            rotateMatrix.mapPoints(rotatedSize);
            rotatedSize[0] = Math.abs(rotatedSize[0]);
            rotatedSize[1] = Math.abs(rotatedSize[1]);

            // The crop rectangle is derived from the rotated size and the target thumbnail size.
            // leftAligned is passed through unchanged.
            RectF cropRect = OLThemePreviewCropActivity.getMaxCropRect((int) rotatedSize[0], (int) rotatedSize[1], width, height,
                    leftAligned);
            cropTask.setCropBounds(cropRect);
            boolean cropSucceeded = cropTask.cropBitmap();
            // A failed crop returns null, and callers treat that as "no thumbnail".
            if (cropSucceeded) {
                result = cropTask.getCroppedBitmap();
            }
        }

        return result;
    }
    /**
     *  创建网络主题入口图标
     */
    private void createOnlineStoreItem() {
        // The store layout is inflated with this view as parent but not attached, so it gets
        // matching layout params and is then inserted at index 0 by hand.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final FrameLayout storeImageTile = (FrameLayout) inflater.inflate(OLR.layout.ol_wallpaper_store_preview_item, this, false);
        final TextView tv = (TextView) storeImageTile.findViewById(OLR.id.ol_wallpaper_store_item_label);
        tv.setText(mContext.getResources().getString(OLR.string.ol_wallpaper_store_theme));
        // The PickImageInfo tag and the view reference each other.
        final OLWallpaperPickerActivity.PickImageInfo storeImageInfo = new OLWallpaperPickerActivity.PickImageInfo();
        storeImageTile.setTag(storeImageInfo);
        storeImageInfo.setView(storeImageTile);
        addView(storeImageTile,0);

        storeImageTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 启动主题商店 */
                OLNQSDKLiveAdapter.gotoStore(mContext,1,2);
            }
        });
    }

    /**
     * 获取图标Drawable
     */
    private Drawable getDrawableThumbnail(Uri thum, byte[] data, Resources mRes, int resourceIDForThumbnail,String assetsFilePath) {


        // This variant can also crop from an asset path and wraps the bitmap in a
        // FastBitmapDrawable. A null result is logged and returned as null.
        Drawable thumbDrawable = null;
        Point defaultSize = getDefaultThumbnailSize(getResources());

        // EXIF rotation is read only for a URI or a resource source. Byte and asset sources are
        // cropped with rotation 0.
        int rotation = 0;
        if (thum != null) {
            rotation = OLThemePreviewCropActivity.getRotationFromExif(mContext, thum);
        } else if (mRes != null && resourceIDForThumbnail != 0) {
            rotation = OLThemePreviewCropActivity.getRotationFromExif(mRes, resourceIDForThumbnail);
        }

        // Passing assetsFilePath selects the overload that can crop from an asset file.
        Bitmap thumbooo = createThumbnail(defaultSize, mContext, thum, data, mRes, resourceIDForThumbnail,assetsFilePath, rotation, false);
        if (thumbooo != null) {
            thumbDrawable = new FastBitmapDrawable(thumbooo);
            thumbDrawable.setDither(true);
        }else{
            OLLogUtils.e("liuwei","getDrawableThumbnail()=>thumbooo=null,uri="+thum+"||resid="+resourceIDForThumbnail);
        }

        return thumbDrawable;
    }

    private Bitmap createThumbnail(Point thumbSize, Context context, Uri uri, byte[] imageBytes, Resources res, int resId,String assetsFilePath, int rotation, boolean leftAligned) {
        // Same pipeline as the other createThumbnail, with an asset-path source added between raw
        // bytes and resource id.
        int width = thumbSize.x;
        int height = thumbSize.y;

        OLThemePreviewCropActivity.BitmapCropTask cropTask = null;
        try {
            if (uri != null) {
                cropTask = new OLThemePreviewCropActivity.BitmapCropTask(context, uri, null, rotation, width, height, true, null);
            } else if (imageBytes != null) {
                cropTask = new OLThemePreviewCropActivity.BitmapCropTask(imageBytes, null, rotation, width, height, true, null);
            } else if(assetsFilePath != null){
                cropTask = new OLThemePreviewCropActivity.BitmapCropTask(context, null, rotation, width, height, true, assetsFilePath, null);
            } else if (resId != 0) {
                cropTask = new OLThemePreviewCropActivity.BitmapCropTask(context, res, resId, null, rotation, width, height, true, null);
            }else {
                return null;
            }
        } catch (Exception e) {
            OLLogUtils.e("liuwei", "createThumbnail() Exception!", e);
            return null;
        }
        Point bounds = cropTask.getImageBounds();
        Bitmap result = null;
        if (bounds != null && bounds.x != 0 && bounds.y != 0) {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(rotation);
            float[] rotatedSize = new float[2];
            rotatedSize[0] = bounds.x;
            rotatedSize[1] = bounds.y;
            rotateMatrix.mapPoints(rotatedSize);
            rotatedSize[0] = Math.abs(rotatedSize[0]);
            rotatedSize[1] = Math.abs(rotatedSize[1]);

            RectF cropRect = OLThemePreviewCropActivity.getMaxCropRect((int) rotatedSize[0], (int) rotatedSize[1], width, height,
                    leftAligned);
            cropTask.setCropBounds(cropRect);
            boolean cropSucceeded = cropTask.cropBitmap();
            if (cropSucceeded) {
                result = cropTask.getCroppedBitmap();
            }
        }

        return result;
    }
    /**
     * 创建本地默认主题图标
     */
    private void createLocalDefaultThemeItem(){
        // Builds the tile for the built-in default theme and adds it through addThemeTile.
        OLTheme defaultTheme = OLResourceManager.getInstance().getDefaultTheme();


        // When configured, the default theme is retagged as an icon-filter theme, so the apply
        // branches that test themeType take their filter route for it.
        if(OLOpenConfigManager.isDefaltIconFilterTheme(mContext)){
            defaultTheme.themeType = ThemeManager.THEME_TYPE_FILTER_LQT;
        }


        // The preview is first decoded straight from the asset. Only if that yields nothing is the
        // crop pipeline tried with the same asset path.
        Drawable thumbDrawable = null;
        String defalutThemePreviewPath = OLConfigUtils.getDefaultAssetThemePreviewPath();
        Bitmap bm = OLBitmapUtils.getBitmapFromAsstesFile(mContext,defalutThemePreviewPath);
        if(bm != null){
            thumbDrawable = OLBitmapUtils.bitmap2Drawable(bm);
        }

        if(thumbDrawable == null) {
            thumbDrawable = getDrawableThumbnail(null, null, null, 0,defalutThemePreviewPath);
        }

        // A missing thumbnail is only logged, and the tile is still created, with a null image.
        if(thumbDrawable == null){
            Log.e("liuwei","createLocalDefaultThemeItem()=> thumbDrawable=null");
        }
        OLThemeTileItem defaultTile = new OLThemeTileItem(mThemeTileListener,thumbDrawable, defalutThemePreviewPath);
        defaultTile.setThemeObject(defaultTheme);
        defaultTile.setThemeType(OLThemeTileItem.THEME_TYPE_LOCAL);
        defaultTile.setThemeResId(DEFAULT_THEME);
        // The default tile is not long-pressable and always carries the localized default name.
        defaultTile.setLongPressable(false);
        defaultTile.setName(mDefaultName);

        // This matches when the saved id was DEFAULT_THEME, including the fallback init applies
        // for an empty id.
        if(defaultTile.getThemeResId().equals(mOldItem)){
            defaultTile.setSelected(true);
        }

        addThemeTile(defaultTile);

    }

    /**
     * Inserts at index 0, so the most recently added tile is shown first in its container.
     */
    private void addThemeTile(OLThemeTileItem themeTileItem){
        addThemeTile(themeTileItem,0);
    }

    /**
     * While previews are shown, builds a tile view under lock, puts it into the container for the
     * item's type, and inserts a spacer at the same index. Otherwise the item is only queued.
     */
    private void addThemeTile(OLThemeTileItem themeTileItem,int mIndex){



        synchronized (this.lock){
            if(isThemePreviewShow == false){
                mTempTileItems.add(themeTileItem);
                Log.i("liuwei","addThemeTile visibility is false,add OLThemeTileItem to tempList");
            }else{
                ViewGroup parentView = null;
                int type = themeTileItem.getThemeType();
                // Routes by the item's numeric type code. Two different codes both go to the
                // downloaded-theme container.
                switch (type){
                    case 100 :
                        parentView = mSystemThemeView;
                        break;
                    case 101:
                        parentView = mUserDownLoadThemeView;
                        break;
                    case 102 :
                        parentView = mBuiltInThemeView;
                        break;
                    case 106:
                        parentView = mAssetsBuiltInThemeView;
                        break;
                    case 105:
                        parentView = mUserDownLoadThemeView;
                        break;
                    default:
                        Log.e("zhangbin","addThemeTile=>has a unable to identify the type:"+type);
                        break;
                }

                // The view takes its image and label from the item. The item itself goes into the
                // view's tag below.
                OLThemeTileView pickedImageThumbnail = new OLThemeTileView(mContext);
                pickedImageThumbnail.setTileImage(themeTileItem.getThemeThumb());
                pickedImageThumbnail.setName(themeTileItem.getName());

                parentView.addView(pickedImageThumbnail,mIndex);

                // The tag is how the click listener, nextTheme and switchCurrenThemeView get back
                // to the item.
                pickedImageThumbnail.setTag(themeTileItem);
                if(themeTileItem.isLongPressable()){
                }
                pickedImageThumbnail.setOnClickListener(mThumbnailOnClickListener);
                if(themeTileItem.isNeedRefreshItemView()){
                    Log.i("liuwei","addThemeTile()=>start refreshEmptyTile");
                    refreshEmptyTile(pickedImageThumbnail);
                }

                // A selected item becomes mCurrentThumb. If several selected items are added, the
                // last one added keeps the reference.
                if(themeTileItem.isSelected()){
                    pickedImageThumbnail.setIsCurrent(true);
                    mCurrentThumb = pickedImageThumbnail;
                }

                // Inserted at the same index after the tile, the spacer ends up before it. One add
                // at 0 gives [spacer1, tile1]. A second gives [spacer2, tile2, spacer1, tile1], so
                // tiles sit at odd indices.
                View temp = new View(getContext());
                LayoutParams params = new LayoutParams(mItemPadding,mItemPadding);
                parentView.addView(temp,mIndex,params);

                //也添加一个空白占位

            }
        }

    }
    private void refreshEmptyTile(OLThemeTileView pickedImageThumbnail) {

    }
    /**
     * Returns null for an empty path, a missing or non-regular file, or a parse failure. Otherwise
     * it copies the name, preview paths and theme type onto the parsed OLTheme and builds an
     * icon-filter tile.
     */
    private OLThemeTileItem createIconFilterThemeTileItemFromTheme(IconFilterTheme itemTheme){
        OLThemeTileItem item = null;
        String themePath = itemTheme.getStrThemePath();
        if(themePath == null || themePath.equals("")){
            return item;
        }
        File f = new File(themePath);
        if(!(f.exists() && f.isFile())){
            Log.e("liuwei", "createThemeTileItemFromTheme()=>theme file error!");
            return item;
        }
        OLTheme theme = parseFileToTheme(f);
        if(theme != null) {

            if(itemTheme.getStrName() != null){
                theme.title = itemTheme.getStrName();
            }

            theme.themePreviewPath = itemTheme.getArrPreviewPath();
            theme.themeType = itemTheme.getStrThemeType();
            boolean isEmptyTile = false;

            Drawable thumbDrawable = null;
            byte[] data = OLResourceManager.getInstance(mContext).getThemePreviewByte(theme);

            // With no preview bytes, the bundled default preview drawable is cropped. Otherwise
            // the bytes are cropped.
            if(data == null ||data.length == 0)
            {
                thumbDrawable = getDrawableThumbnail(null,null,getResources(), OLR.drawable.theme_default_preview);
            }else{
                thumbDrawable = getDrawableThumbnail(null,data,null,0);
            }

            item = new OLThemeTileItem(mThemeTileListener, thumbDrawable, 0);
            item.setThemeResId(itemTheme.getStrId());
            item.setName(itemTheme.getStrName());
            if(itemTheme.getStrThemeType() == ThemeManager.THEME_TYPE_FILTER_LQT) {
                item.setThemeType(OLThemeTileItem.THEME_TYPE_ICON_FILTER_LQT);
            }else {
                item.setThemeType(OLThemeTileItem.THEME_TYPE_ICON_FILTER_NORMAL);
            }

            // Stores the first preview path that names an existing file, or null if none does.
            item.setPreviewPath(getThemePreviewPath(theme.themePreviewPath));

            if(itemTheme.getStrId().equals(mOldItem)) item.setSelected(true);
            if(isEmptyTile) item.setNeedRefreshItemView(true);

            item.setThemeObject(theme);

        }else{
            Log.e("liuwei", "createThemeTileItemFromTheme()=>parseFileToTheme return null");
        }

        return item;
    }

    /**
     * Never returns null. It first decodes the preview bytes directly, falls back to the crop
     * pipeline, and uses the bundled default preview when there are no bytes at all.
     */
    private OLThemeTileItem createThemeTileItemFromBuiltInTheme(OLTheme theme){
        OLThemeTileItem item = null;
        Drawable thumbDrawable = null;
        byte[] data = OLResourceManager.getInstance(mContext).getThemePreviewByte(theme);


        Bitmap bm = OLBitmapUtils.Bytes2Bimap(data);
        if (bm != null) {
            thumbDrawable = OLBitmapUtils.bitmap2Drawable(bm);
        }
        if (thumbDrawable == null) {
            if (data == null || data.length == 0) {
                thumbDrawable = getDrawableThumbnail(null, null, getResources(), OLR.drawable.theme_default_preview);
            } else {
                thumbDrawable = getDrawableThumbnail(null, data, null, 0);
            }
        }

        item = new OLThemeTileItem(mThemeTileListener,thumbDrawable);
        item.setThemeResId(theme.resId);
        item.setPreviewPath(null);
        // Asset-packaged themes get their own type, so addThemeTile puts them in the asset
        // container.
        if(theme.isAssetsTheme) {
            item.setThemeType(OLThemeTileItem.THEME_TYPE_ASSETS_BUILTIN);
        }else{
            item.setThemeType(OLThemeTileItem.THEME_TYPE_BUILTIN);
        }

        if(theme.resId.equals(mOldItem)) item.setSelected(true);
        item.setThemeObject(theme);
        return item;
    }
    /**
     * Turns an SDK Theme from the downloaded list into a tile. It returns null when the path is
     * empty, the file is missing, or parsing fails. It runs on worker threads, from both
     * LoadThemeTask and onThemeDownload.
     */
    private OLThemeTileItem createThemeTileItemFromTheme(Theme itemTheme){
        OLThemeTileItem item = null;

        String themePath = itemTheme.getStrThemePath();

        if(themePath == null || themePath.equals("")){
            return item;
        }

        File f = new File(themePath);
        if(!(f.exists() && f.isFile())){
            Log.e("liuwei", "createThemeTileItemFromTheme()=>theme file error!");
            return item;
        }

        OLTheme theme = parseFileToTheme(f);
        if(theme != null) {

            if(itemTheme.getStrName() != null){
                theme.title = itemTheme.getStrName();
            }

            theme.themePreviewPath = itemTheme.getArrPreviewPath();

            boolean isEmptyTile = false;

            Drawable thumbDrawable = null;
            byte[] data = OLResourceManager.getInstance(mContext).getThemePreviewByte(theme);


            // Decoding the bytes directly is tried first. The crop pipeline is used only if that
            // gives no drawable.
            Bitmap bm = OLBitmapUtils.Bytes2Bimap(data);
            if(bm != null) {
                thumbDrawable = OLBitmapUtils.bitmap2Drawable(bm);
            }
            if(thumbDrawable == null) {
                if(data == null || data.length == 0)
                {
                    thumbDrawable = getDrawableThumbnail(null,null,getResources(), OLR.drawable.theme_default_preview);
                }else{
                    thumbDrawable = getDrawableThumbnail(null,data,null,0);
                }
            }
			
            item = new OLThemeTileItem(mThemeTileListener,thumbDrawable, 0);
            item.setThemeResId(itemTheme.getStrId());
            item.setName(itemTheme.getStrName());
            // Filter-type themes get the online filter tile type, and all others get the plain
            // online type.
            if(itemTheme.getStrThemeType() == ThemeManager.THEME_TYPE_FILTER_LQT) {
                item.setThemeType(OLThemeTileItem.THEME_TYPE_ICON_FILTER_LQT_ONLINE);
            }else {
                item.setThemeType(OLThemeTileItem.THEME_TYPE_ONLINE);
            }

            item.setPreviewPath(getThemePreviewPath(theme.themePreviewPath));

            if(itemTheme.getStrId().equals(mOldItem)){
                item.setSelected(true);
            }
            if(isEmptyTile){
                item.setNeedRefreshItemView(true);
            }
            // For the filter type the item keeps the parsed OLTheme, which carries
            // themeZipFilePath. For other types it keeps the SDK Theme object.
            if(itemTheme.getStrThemeType() == ThemeManager.THEME_TYPE_FILTER_LQT) {
                item.setThemeObject(theme);
            }else{
                item.setThemeObject(itemTheme);
            }
        }else{
            Log.e("liuwei", "createThemeTileItemFromTheme()=>parseFileToTheme return null");
        }

        return item;
    }


    /**
     * 获取图标Drawable
     */
    private Drawable getDrawableThumbnail(Uri thum, byte[] data, Resources mRes, int resourceIDForThumbnail) {

        // This variant wraps the bitmap in a plain BitmapDrawable and has no asset-path source.
        Drawable thumbDrawable = null;

        Point defaultSize = getDefaultThumbnailSize(getResources());

        int rotation = 0;
        if (thum != null) {
            rotation = OLThemePreviewCropActivity.getRotationFromExif(mContext, thum);
        } else if (mRes != null && resourceIDForThumbnail != 0) {
            rotation = OLThemePreviewCropActivity.getRotationFromExif(mRes, resourceIDForThumbnail);
        }

        Bitmap thumbooo = createThumbnail(defaultSize, mContext, thum, data, mRes, resourceIDForThumbnail, rotation, false);
        if (thumbooo != null) {
            thumbDrawable = new BitmapDrawable(thumbooo);
            thumbDrawable.setDither(true);
        }else{
            Log.e("liuwei","getDrawableThumbnail()=>thumbooo=null,uri="+thum+"||resid="+resourceIDForThumbnail);
        }

        return thumbDrawable;
    }

    /**
     * 获取主题预览图URI
     *
     * @param paths 资源路径数组
     * @return 图片URI，若无图，返回NULL
     */
    private Uri getThemePreviewUri(List<String> paths) {
        // Returns a file URI for the first existing preview path, or null when the list is null or
        // no path exists.
        Uri previewUri = null;
        if (paths != null) {
            String imagePath = getThemePreviewPath(paths);

            if (imagePath != null && !imagePath.equals("")) {
                previewUri = Uri.fromFile(new File(imagePath));
            }
        }
        return previewUri;
    }

    /**
     * Returns the first entry that names an existing regular file. For example, ["a.png"
     * (missing), "b.png" (present)] gives "b.png". A null list, or no match, gives null.
     */
    private String getThemePreviewPath(List<String> paths) {
        if (paths == null) {
            return null;
        }

        int temCount = paths.size();
        File imageFilt;
        for (int i = 0; i < temCount; i++) {
            imageFilt = new File(paths.get(i));
            if (imageFilt.exists() && imageFilt.isFile()) {
                return paths.get(i);
            }
        }
        return null;
    }
    public void onThemeDownload(Theme theme) {
        // A null theme, or one with an empty id, is ignored.
        if (theme == null || theme.getStrId().equals("")) {
            return;
        }

        final Theme itemTheme = theme;

        Log.i("liuwei", "There are new theme to download success:" + theme.getStrName());
        (new Thread(new Runnable() {
            @Override
            public void run() {

                OLThemeTileItem item = createThemeTileItemFromTheme(itemTheme);
                if (item != null) {
                    Message mes = new Message();
                    mes.obj = item;
                    mes.what = MSG_CREATE_NEW_DOWNLOAD_THEME;
                    handler.sendMessage(mes);
                    Log.i("liuwei","add new theme success");
                } else {
                    // A failed item is only logged, and nothing is retried from here.
                    Log.e("liuwei", "onThemeDownload()=>load theme:" + itemTheme.getStrName() + " is Error,In the next entry will be loaded again");
                }
            }
        })).start();
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view. Each message carrying a tile item is inserted at index 0 of its container.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_CREATE_NEW_DOWNLOAD_THEME: {
                    Object object = msg.obj;
                    if (object instanceof OLThemeTileItem) {
                        OLThemeTileItem item = (OLThemeTileItem) object;
                        addThemeTile(item);
                    } else {
                        Log.e("liuwei", "OLConfigCenterThemeTab" +
                                "==Object is not OLThemeTileItem");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Counts the downloaded items published by LoadThemeTask and stamps each item's viewIndex with
     * the running count.
     */
    private int mThemeIndex = 0;
    /**
     * Shared by nextTheme and onApply.
     */
    private Object mLock = new Object();

    /**
     * Given to every item built here. Only onApply does work, and isSelectable and isNamelessTheme
     * both return false.
     */
    OLThemeTileListener mThemeTileListener = new OLThemeTileListener() {
        @Override
        public void onDelete(OLThemeTileItem item){

        }

        @Override
        public void onClick(OLThemeTileItem item) {

        }

        @Override
        public void onApply(OLThemeTileItem item) {
            // Runs under mLock, so applies from clicks and from nextTheme are serialised.
            synchronized (mLock) {

                int type = item.getThemeType();

                // Restores the highlight on the current tile before applying.
                if (null != mCurrentThumb) {
                    ((OLThemeTileView)mCurrentThumb).setIsCurrent(true);
                }

                // Applying the theme that is already current does nothing further: the panel stays
                // open and the tab colors are not reset.
                if (!item.getThemeResId().equals(
                        OLNQSDKLiveAdapter.getCurrentThemeID(mContext))) {

                    // Closes the configuration center before the theme switch starts.
                    mWorkspaceCallback.getLauncher().exitConfigCenter(true);

                    switch (type) {
                        case 100:

                            if (item.getThemeObject() instanceof  OLTheme) {

                                OLTheme theme = (OLTheme) (item.getThemeObject());

                                // Filter themes get a theme file path from the parser, and the
                                // default theme of that kind has its own path. The service is
                                // notified and the wallpaper applied, then the id is saved and the
                                // theme applied through the resource manager.
                                if (theme.themeType == ThemeManager.THEME_TYPE_FILTER_LQT) {
                                    LqThemeParser lqThemeParser = LauncherAppState.getInstance().getLqThemeParser();
                                    if (OLThemeManager.isDefaultVenusTheme(theme)) {
                                        String mThemePath = lqThemeParser.getApplyThemeVenusFilePath(mContext);
                                        LqService.getInstance().notifyLqThemeChanged(mThemePath);
                                    } else {
                                        String mThemePath = lqThemeParser.getApplyThemeFilePath(mContext,
                                                ((OLTheme) (item.getThemeObject())).themeZipFilePath);
                                        LqService.getInstance().notifyLqThemeChanged(mThemePath);
                                    }

                                    LqService.getInstance().applyWallpaper(true);

                                    OLNQSDKLiveAdapter.setCurrentThemeID(mContext, item.getThemeResId());


                                    OLResourceManager.getInstance().applyTheme(((OLTheme) (item.getThemeObject())));
                                    OLResourceManager.getInstance().clearWallpaperChange();
                                } else {
                                    // Non-filter themes save the id, apply the theme, and
                                    // broadcast a wallpaper change.
                                    OLNQSDKLiveAdapter.setCurrentThemeID(mContext, item.getThemeResId());
                                    OLResourceManager.getInstance().applyTheme(((OLTheme) (item.getThemeObject())));
                                    OLThemeWallpaperReceiver.notifyThemeWallpaperChange(mContext);
                                }
                            }
                            break;
                        case 101:
                            // SDK themes are handed to the adapter as they are.
                            if (item.getThemeObject() instanceof Theme) {
                                OLNQSDKLiveAdapter.applyTheme(mContext, item.getThemeObject());
                            }
                            break;
                        // Both codes share one path. It matches the filter branch above without
                        // the special default-theme path.
                        case 106:
                        case 102:
                            if (item.getThemeObject() instanceof OLTheme) {
                                OLTheme theme = (OLTheme) (item.getThemeObject());
                                if (theme.themeType == ThemeManager.THEME_TYPE_FILTER_LQT) {
                                    LqThemeParser lqThemeParser = LauncherAppState.getInstance().getLqThemeParser();
                                    String mThemePath = lqThemeParser.getApplyThemeFilePath(mContext,
                                            ((OLTheme) (theme)).themeZipFilePath);
                                    LqService.getInstance().notifyLqThemeChanged(mThemePath);

                                    LqService.getInstance().applyWallpaper(true);

                                    OLNQSDKLiveAdapter.setCurrentThemeID(mContext, item.getThemeResId());

                                    OLResourceManager.getInstance().applyTheme(((OLTheme) (item.getThemeObject())));
                                    OLResourceManager.getInstance().clearWallpaperChange();
                                } else {
                                    OLNQSDKLiveAdapter.setCurrentThemeID(mContext, item.getThemeResId());
                                    OLResourceManager.getInstance().applyTheme(((OLTheme) (item.getThemeObject())));
                                    OLThemeWallpaperReceiver.notifyThemeWallpaperChange(mContext);
                                }
                            }
                            break;
                        case 104:
                        case 105:
                            // These codes always take the filter route. The stored theme's type is
                            // forced to the filter type before applying, which changes the object
                            // the item holds.
                            if (item.getThemeObject() instanceof OLTheme) {
                                LqThemeParser lqThemeParser = LauncherAppState.getInstance().getLqThemeParser();
                                String mThemePath = lqThemeParser.getApplyThemeFilePath(mContext,
                                        ((OLTheme) (item.getThemeObject())).themeZipFilePath);
                                LqService.getInstance().notifyLqThemeChanged(mThemePath);

                                LqService.getInstance().applyWallpaper(true);

                                OLNQSDKLiveAdapter.setCurrentThemeID(mContext, item.getThemeResId());

                                OLTheme mTheme = ((OLTheme) (item.getThemeObject()));
                                mTheme.themeType = ThemeManager.THEME_TYPE_FILTER_LQT;

                                OLResourceManager.getInstance().applyTheme(mTheme);
                                OLResourceManager.getInstance().clearWallpaperChange();
                            }
                            break;
                        // A plain apply: save the id, apply, and broadcast the wallpaper change.
                        case 103:
                            if (item.getThemeObject() instanceof OLTheme) {
                                OLNQSDKLiveAdapter.setCurrentThemeID(mContext, item.getThemeResId());
                                OLResourceManager.getInstance().applyTheme((OLTheme)item.getThemeObject());
                                OLThemeWallpaperReceiver.notifyThemeWallpaperChange(mContext);
                            }
                            break;
                        default:
                            Log.e("liuwei", "onApply=>has a unable to identify the type:" + type);
                            break;

                    }
                    // Runs after every type, including unrecognized ones. It resets the color
                    // controls and saves the item's name as the chosen theme name.
                    setDefaultTabColor();
                    String themeName = item.getName();
                    OLWorkspaceConfigManager.setConfigCenterThemeName(mContext,themeName);
                }


            }
        }

        @Override
        public boolean isSelectable(){
            return false;
        }

        @Override
        public boolean isNamelessTheme(){
            return false;
        }
    };

    /**
     * Loads downloaded themes first, then built-in ones. Each list is walked from the end and
     * every item is inserted at index 0, so the container keeps the list order. For example,
     * [A,B,C] is added as C, B, A and shows as A, B, C.
     */
    class LoadThemeTask extends AsyncTask<Void, OLThemeTileItem, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			
			// The listener builds and publishes each downloaded tile. Items that fail to build are
			// skipped and not counted.
			OLNQSDKLiveAdapter.getLocalTheme(mContext, new ThemeListListener() {
				
				@Override
				public void onGetThemeListSucc(List<Theme> themeList) {
					
					Log.i("liuwei", "getLocalDownloadedTheme()=>onGetThemeListSucc");
					if (themeList != null) {
						Log.i("liuwei", "getLocalDownloadedTheme()=>get themelist success,size=" + themeList.size());

						for (int i = themeList.size() - 1; i >= 0; i--) {
							Theme temp = themeList.get(i);
							OLThemeTileItem item = createThemeTileItemFromTheme(temp);

							if (item != null) {
								item.viewIndex = mThemeIndex;
								publishProgress(item);
								mThemeIndex++;
							}
						}
						isCompletedLoading = true;
					}
				}
				
				@Override
				public void onErr() {
					Log.e("liuwei", "getLocalDownloadedTheme()=>To obtain error downloaded theme");
					isCompletedLoading = true;
				}
			});
			
			// Built-in themes are read after the adapter call returns.
			ArrayList<OLTheme> builtInList = OLResourceManager.getInstance(mContext).
			getBuiltInThemes(mContext);
			Log.i("liuwei", "get builtin theme success!size=" + builtInList.size());
			for(int i = builtInList.size()-1;i >= 0;i--) {
				OLThemeTileItem item = createThemeTileItemFromBuiltInTheme(builtInList.get(i));
				if (item != null) {
					publishProgress(item);
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(OLThemeTileItem... values) {
			super.onProgressUpdate(values);
			addThemeTile(values[0],0);
		}
	}

    /**
     * The four containers must exist before init, because init adds them as children. The label,
     * tab, line and seek bar are used without null checks, while colorView may be null.
     */
    public OLConfigCenterThemeScrowView(Context context,TextView text,TextView theme,View line,OLConfigCenterMiColorScrowView colorView,SeekBar sb,OLConfigenterCallback workspaceCallback) {
        super(context);

        mContext = context;
        mSystemThemeView = new LinearLayout(getContext());
        mUserDownLoadThemeView = new LinearLayout(getContext());
        mBuiltInThemeView = new LinearLayout(getContext());
        mAssetsBuiltInThemeView = new LinearLayout(getContext());
        
        mtext = text;
        mThemeTab = theme;
        mThemeLine = line;
        mColorView = colorView;
        mSb = sb;

        mWorkspaceCallback = workspaceCallback;
        init();
    }
    private void setDefaultTabColor() {

        // Colors are compared as decimal strings. If the tab is not showing its unselected color,
        // the tab text and the line are reset to the default color.
        String txtColor = mThemeTab.getCurrentTextColor()+"";

        if(!txtColor.equals(mTabTxtColorUnselected+"")){
            mThemeTab.setTextColor(mDefaultColor);
            mThemeLine.setBackgroundColor(mDefaultColor);

        }
        // Resets the external controls: seek bar back to 0 and enabled, color-view selection
        // cleared, and the stored color name and value reset to null and -1.
        mSb.setProgress(0);
        mSb.setEnabled(true);
        if(mColorView != null ) {
            if (mColorView.getSelectedThumb() != null ) {
                mColorView.getSelectedThumb().setIsCurrent(false);
                mColorView.setSelectedThumbNull();
            }
        }

        OLWorkspaceConfigManager.setConfigCenterMiColorName(mContext,null);
        OLWorkspaceConfigManager.setConfigCenterColorValue(mContext, -1);
    }

	/**
	 * The thumbnail target size in pixels, taken from dimension resources.
	 */
	private static Point getDefaultThumbnailSize(Resources res) {
        int DEFAULT_THUMBNAIL_WIDTH = res.getDimensionPixelSize(OLR.dimen.configCenerIconWidth);
        int DEFAULT_THUMBNAIL_HEIGHT = res.getDimensionPixelSize(OLR.dimen.configCenerIconHeight);
        return new Point(DEFAULT_THUMBNAIL_WIDTH,DEFAULT_THUMBNAIL_HEIGHT);
    }

    /**
     * Moves the highlight to the given tile without applying anything and without the click
     * debounce. Unlike the click listener, it keeps the label unchanged when the name is empty. It
     * always resets the tab colors.
     */
    public void switchCurrenThemeView(OLThemeTileView v) {
        if (!(v.getTag() instanceof OLThemeTileItem)) {
            Log.e("liuwei",
                    "OLConfigCenterThemeTab ActionBar onClick error,SelectedThumb.getTag() is not OLThemeTileItem");
            return;
        }

        OLThemeTileItem info = (OLThemeTileItem) v.getTag();

        if (mCurrentThumb != null) {
            ((OLThemeTileView) mCurrentThumb).setIsCurrent(false);
            mCurrentThumb = null;
        }
        if (info.isSelectable()) { //设置选中图标的红色边框
            mCurrentThumb = v;
        	((OLThemeTileView)mCurrentThumb).setIsCurrent(true);

        	if ( ! TextUtils.isEmpty(info.getName())) {
                mtext.setText(info.getName());
            }
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        		v.announceForAccessibility(mContext.getString(OLR.string.announce_selection,
        						v.getContentDescription()));
        	}
        }
        setDefaultTabColor();
    }
}
