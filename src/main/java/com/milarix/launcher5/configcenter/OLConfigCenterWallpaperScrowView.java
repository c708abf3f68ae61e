/*
 * Builds and maintains a horizontal row of wallpaper thumbnails: a store tile and a gallery tile
 * at the front, then tiles for downloaded online wallpapers and for image files found in local
 * wallpaper folders. Two AsyncTasks fill the row at startup. Later download and delete
 * notifications from UpdateListener add or remove online tiles through two Handlers, so the views
 * change on the thread that created this view. Each thumbnail is inserted at mWallpaperIndex with
 * a gap view, so the most recently inserted tile comes first. Tapping a thumbnail applies it as
 * the wallpaper, resets the shared SeekBar and clears the selection in the linked colour strip.
 */
package com.milarix.launcher5.configcenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.launcher5.WallpaperCropActivity;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.utils.OLBitmapUtils;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.utils.OLToastUtil;
import com.milarix.launcher5.wallpaper.OLWallpaperPickerActivity;
import com.milarix.launcher5.wallpaper.OLWallpaperTileItem;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Of the UpdateListener callbacks, only onWallpaperDownload and onWallpaperDelete act; the rest do
 * nothing, and onApplyTheme returns false.
 */
public class OLConfigCenterWallpaperScrowView extends LinearLayout implements UpdateListener {

    /**
     * Counts the online tiles published by LoadWallpaperTask and is copied into each tile item's
     * viewIndex; where a tile is placed depends on mWallpaperIndex, not on this counter.
     */
    private int mOnlineWallpaperIndex;
    /**
     * Child position where each new thumbnail and its gap view are inserted; set once in init,
     * right after the store and gallery tiles.
     */
    private int mWallpaperIndex;
    /**
     * Thumbnail from the last accepted tap; the click listener clears its current mark before
     * replacing it. It is null before the first accepted tap and after setmSelectedThumbNull.
     */
    public OLWallpaperTileView mSelectedThumb = null;
    public OLWallpaperTileView getmSelectedThumb()
    {
        return mSelectedThumb;
    }
	
    private OLConfigenterCallback mWorkspaceCallback;
    private Context mContext;
    private static final String DEFAULT_WALLPAPER = "default";
    private OnLongClickListener mLongClickListener;
    private OLConfigCenterMiColorScrowView mColorView;
    protected void setOLConfigCenterMiColorScrowView(OLConfigCenterMiColorScrowView view)
    {
        mColorView= view;
    }

    private int mItemPadding;
    /**
     * Filled by queryLocalWallpaperPath: files-dir images first, then config-folder images, each
     * group sorted. Every call appends to this same list.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();

    /**
     * Each entry would move mWallpaperIndex on by two children; only its size is read in this
     * class.
     */
    private ArrayList<android.R.integer> mBuiltInCount = new ArrayList<android.R.integer>();

    public void setmSelectedThumbNull()
    {
        mSelectedThumb = null;
    }

    private LoadWallpaperTask mLoadWallpaperTask;
    private LoadLocalWallpaperTask mLoadLocalWallpaperTask;
    /**
     * Holds online tile views only, so delateWallpaper can find them by wallpaper id; local tiles
     * are not listed and cannot be removed that way.
     */
    private ArrayList<OLWallpaperTileView> mDownloadList = new ArrayList<OLWallpaperTileView>();
    /**
     * Monitor held by addWallpaperTile while it builds and inserts a thumbnail.
     */
    private Object lock = new Object();

    /**
     * Time of the last accepted tap in milliseconds, checked against WALLPAPER_CHANGED_TIMEOUT.
     */
    private long mLastWallpaperTime = 0;

    View.OnClickListener mWallpaperClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	OLWallpaperTileView thumb = (OLWallpaperTileView) v;
            long time = System.currentTimeMillis();
            // Taps within 2500 ms of the last accepted one only show a wait message. For example,
            // with an accepted tap at 1000 ms, a tap at 3000 ms is rejected (2000 < 2500) and a
            // tap at 3600 ms is accepted.
            if (time - mLastWallpaperTime < WALLPAPER_CHANGED_TIMEOUT) {
                OLToastUtil.showMessage(mContext, OLR.string.config_center_wallpaper_settinging_wait);
            } else {
                if (v instanceof OLWallpaperTileView) {
                    if (mSelectedThumb != null) {
                        mSelectedThumb.setIsCurrent(false);
                    }
                    mSelectedThumb = thumb;
                    // An online tile is applied through the adapter using its Wallpaper object; a
                    // local tile is applied by streaming its file.
                    if (mSelectedThumb.getWallpaperType() == OLWallpaperTileItem.WALLPAPER_TYPE_ONLINE) {
                        OLNQSDKLiveAdapter.applyWallpaper(mContext,mSelectedThumb.getWallpaper());
                    } else {
                        if (mSelectedThumb.getWallpaperType() == OLWallpaperTileItem.WALLPAPER_TYPE_LOCAL) { // local image
                            InputStream in = null;
                            try {
                                // The path becomes a file URI that the ContentResolver opens, and
                                // Context.setWallpaper reads the stream. An IOException is only
                                // logged, and the SeekBar and colour reset below still run.
                                final Uri imageUri = getWallpaperPreviewUri(thumb.getWallpaperPath());
                                in = mContext.getContentResolver().openInputStream(imageUri);
                                mContext.setWallpaper(in);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            } finally {
                                // The stream is closed in finally, so it is released whether or
                                // not setWallpaper succeeded.
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    in = null;
                                }
                            }
                        }
                    }

                    // A newly applied wallpaper starts with the SeekBar at 0, and the bar is
                    // enabled for it.
                    mSb.setProgress(0);
                    mSb.setEnabled(true);
                    // A picture wallpaper replaces any colour choice, so the colour strip's
                    // current mark and selection are cleared.
                    if (mColorView != null) {
                        if(mColorView.getSelectedThumb()!=null)
                        {
                            mColorView.getSelectedThumb().setIsCurrent(false);
                            mColorView.setSelectedThumbNull();
                        }
                    }
                    // Clears the stored colour name to match the cleared colour selection.
                    OLWorkspaceConfigManager.setConfigCenterMiColorName(mContext, null);

                }

                // Only accepted taps update the time, so the wait is measured from the last
                // wallpaper that was actually applied.
                mLastWallpaperTime = time;
            }
        }
    };

    private SeekBar mSb;
    private FrameLayout mGalleryIcon;

    public OLConfigCenterWallpaperScrowView(Context context,
            OLConfigenterCallback workspaceCallback, SeekBar sb) {
        super(context);
        mContext = context;
        mWorkspaceCallback = workspaceCallback;
        mSb = sb;
        // init reads mContext and mSb, so both must be assigned first.
        init();
    }

    protected void init() {

    	// Registered before the loading tasks start, so wallpapers downloaded while they run are
    	// also delivered here.
    	OLNQSDKLiveAdapter.registerOnUpdateListener(mContext, this);
        mItemPadding = (int) mContext.getResources().getDimension(R.dimen.configCener_effect_Item_padding);
        // The store and gallery tiles must be added before mWallpaperIndex is computed, because
        // that index counts on them occupying the first three children.
        initOnLineIcon();     
        // added local wallpaper icon
        initGalleryIcon();
        // The children so far are store tile (0), gap (1) and gallery tile (2). With mBuiltInCount
        // empty this gives 0 * 2 + 3 = 3, the slot right after the gallery tile.
        mWallpaperIndex = mBuiltInCount.size() * 2 + 3;
        // Local files are queued before the online wallpaper list.
        initLocalWallpaper();
        initDownloadWallpaper();
    }
    
    private void initDownloadWallpaper() {
        // The null check means each task is started at most once for this view.
        if (mLoadWallpaperTask == null) {
            mLoadWallpaperTask = new LoadWallpaperTask();
            mLoadWallpaperTask.execute();
        }
    }

    private void initLocalWallpaper() {
        if (mLoadLocalWallpaperTask == null) {
            mLoadLocalWallpaperTask = new LoadLocalWallpaperTask();
            mLoadLocalWallpaperTask.execute();
        }
    }
    
    private void initOnLineIcon() {
        // Inflated against this layout for its layout params but not attached, then added as child
        // 0.
        FrameLayout storeImageTile = (FrameLayout) LayoutInflater.from(mContext).inflate(
        		OLR.layout.ol_wallpaper_store_preview_item, this, false /* no attach yet */);

        OLWallpaperPickerActivity.PickImageInfo storeImageInfo = new OLWallpaperPickerActivity.PickImageInfo();
        storeImageTile.setTag(storeImageInfo);
        storeImageInfo.setView(storeImageTile);
        addView(storeImageTile, 0);
        storeImageTile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The launcher comes from the workspace callback, which must be non-null by the
                // time the tile is tapped.
                OLNQSDKLiveAdapter.gotoStore(mWorkspaceCallback.getLauncher(), 2, 2);
            }

        });
    }

    private void initGalleryIcon() {
        // Inserted at 1 so the gap sits between the store tile at 0 and the gallery tile added at
        // 2.
        addGapView(1);
        FrameLayout galleryTile = (FrameLayout) LayoutInflater.from(mContext).inflate(
                OLR.layout.ol_wallpaper_local_preview_item, this, false /* no attach yet */);

        mGalleryIcon = galleryTile;
        addView(galleryTile, 2);
        galleryTile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the system's set-wallpaper chooser instead of picking an image in this
                // view.
                Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                mContext.startActivity(intent);
            }
        });
    }

    public void onResume() {
	}
    
    

    /**
     * Minimum gap, in milliseconds, between two accepted thumbnail taps.
     */
    public static final long WALLPAPER_CHANGED_TIMEOUT = 2500;

    /**
     * Thumbnail size in pixels, taken from the config-center icon dimensions.
     */
    private static Point getDefaultIconSize(Resources res) {
    	int width = res.getDimensionPixelSize(OLR.dimen.configCenerIconWidth);
    	int height = res.getDimensionPixelSize(OLR.dimen.configCenerIconHeight);
    	
    	return new Point(width, height);
    }
    /**
     * Crops an image to the icon size and returns the result, or null if the image size is unknown
     * or zero, or if the crop fails. The source is imageUri if given, otherwise imageBytes,
     * otherwise the resource resId.
     */
    private static Bitmap createWallpaperPreviewBitmap(Point iconSize, Context cxt, Uri imageUri, 
			byte[] imageBytes, Resources res, int resId, int rotation, boolean leftAligned) {
    	int width = iconSize.x;
    	int height = iconSize.y;
    	
    	WallpaperCropActivity.BitmapCropTask t;
    	
    	// The first non-null source wins; the other arguments are ignored.
    	if (imageUri != null) {
    		 t = new WallpaperCropActivity.BitmapCropTask(cxt, imageUri,
                     null, rotation, width, height, false, true, null);
    	} else if(imageBytes != null){
    		t = new WallpaperCropActivity.BitmapCropTask(
                    imageBytes, null, rotation, width, height, false, true, null);
    	} else {
    		 t = new WallpaperCropActivity.BitmapCropTask(
                    cxt, res, resId, null, rotation, width, height, false, true, null);
    	}
    	
    	Bitmap b = null;
    	Point bounds = t.getImageBounds();
        // Without valid bounds no crop is attempted and null is returned.
        if (bounds != null && bounds.x != 0 && bounds.y != 0) {
            Matrix m = new Matrix();
            // The image size is rotated so that the crop uses the size as displayed. For example,
            // 4000x3000 rotated 90 degrees maps to (-3000, 4000), and taking absolute values gives
            // 3000x4000.
            m.setRotate(rotation);
            float[] dims = {bounds.x, bounds.y};
            m.mapPoints(dims);
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
            
            
            // Crop rectangle derived from the rotated image size and the icon size; leftAligned is
            // passed through to the crop task.
            RectF rect = WallpaperCropActivity.getMaxCropRect(
                    (int) dims[0], (int) dims[1], width, height, leftAligned);
            t.setCropBounds(rect);
            
            // The bitmap is read only if cropBitmap reports success; otherwise b stays null.
            if (t.cropBitmap()) {
                b = t.getCroppedBitmap();
                
            }
        }
        
        return b;
	}
    
    public OLWallpaperTileView getSelectedThumb() {
        return mSelectedThumb;
    }

    /**
     * Returns null when the wallpaper path is empty or no regular file exists there. Otherwise it
     * returns a tile carrying the Wallpaper, its name and its path, plus a preview bitmap if any
     * decode step succeeds.
     */
    private OLWallpaperTileItem createOnLineWallpaperTileItem(Wallpaper wallpaper) {

        String wallpaperFilePath = wallpaper.getStrWallpaperPath();
        OLWallpaperTileItem tile = null;
    	if (wallpaperFilePath != null && !wallpaperFilePath.equals("")) {
    		File file = new File(wallpaperFilePath);
    		if (file.exists() && file.isFile()) {
                tile = new OLWallpaperTileItem();
                tile.setWallpaperType(OLWallpaperTileItem.WALLPAPER_TYPE_ONLINE);
                tile.setWallpaper(wallpaper);
                tile.setName(wallpaper.getStrName());
                tile.setWallpaperPath(wallpaper.getStrWallpaperPath());

                Point iconSize = getDefaultIconSize(getResources());
                // The preview URI and its EXIF rotation come from the preview picture path, not
                // from the wallpaper file itself.
                Uri wallpaperUri = getWallpaperPreviewUri(wallpaper.getPreviewPicturePath());
                tile.setWallpaperUri(wallpaperUri);
                int rotation = WallpaperCropActivity.getRotationFromExif(mContext, wallpaperUri);
                // Three attempts are made in order: decode the full file, crop from the preview
                // URI, then crop from the file's bytes. Each is tried only if the one before
                // returned null.
                Bitmap b = OLBitmapUtils.pathToBitmap(wallpaperFilePath);
                if (b == null) {
                    b = createWallpaperPreviewBitmap(iconSize, mContext, wallpaperUri, null, null, 0,
                            rotation, false);
                }

                if (b == null) {
                    byte[] bytes = File2byte(file);
                    b = createWallpaperPreviewBitmap(iconSize, mContext, null, bytes, null, 0, rotation,
                            false);
                }
                // The tile is returned even without a bitmap; only the failure is logged.
                if (b != null)
                {
                    tile.setWallpaperPreviewBitmap(b);
                }
                else
                {
                    Log.e("tomlee", "createWallpaperPreviewBitmap==null");
                }

            } else {
                Log.e("tl", "createWallpaperTileItem()=>Wallpaper file error!");
            }
    	}
    	
    	return tile;
    }

    private Uri getWallpaperPreviewUri(String wallpaper_path) {
        Uri wallpaperUri = null;
        if (wallpaper_path == null || wallpaper_path == null || wallpaper_path.equals("")) {
            return null;
        } else {
            wallpaperUri = Uri.fromFile(new File(wallpaper_path));
        }
        return wallpaperUri;
    }

    /**
     * Works like the online variant but uses the file itself for the preview, with rotation 0 and
     * no byte-array fallback. It returns null for an empty path or a missing file.
     */
    private OLWallpaperTileItem createLocalWallpaperTileItem(String wallpaperFilePath) {
        OLWallpaperTileItem tile = null;
        if (wallpaperFilePath != null && !wallpaperFilePath.equals("")) {
            File file = new File(wallpaperFilePath);
            if (file.exists() && file.isFile()) {
                tile = new OLWallpaperTileItem();
                tile.setWallpaperType(OLWallpaperTileItem.WALLPAPER_TYPE_LOCAL);
                tile.setWallpaperPath(wallpaperFilePath);
                Point iconSize = getDefaultIconSize(getResources());
                Uri wallpaperUri = getWallpaperPreviewUri(wallpaperFilePath);
                tile.setWallpaperUri(wallpaperUri);
                Bitmap b = OLBitmapUtils.pathToBitmap(wallpaperFilePath);
                if (b == null) {
                    b = createWallpaperPreviewBitmap(iconSize, mContext, wallpaperUri, null, null, 0, 0,
                            false);
                }
                if (b != null) {
                    tile.setWallpaperPreviewBitmap(b);
                }
            } else {
                Log.e("tl", "createLocalWallpaperTileItem()=>Wallpaper file error!");
            }
        }
        return tile;
    }

    private static final int MSG_CREATE_NEW_WALLPAPER = 100;
    private static final int MSG_DELETE_WALLPAPER = 101;

    /**
     * Runs on the UI thread, from a Handler or an AsyncTask progress update.
     */
    private void addWallpaperTile(OLWallpaperTileItem tile, int viewIndex) {
        synchronized (lock) {
            OLWallpaperTileView pickedImageThumbnail = new OLWallpaperTileView(mContext);
            pickedImageThumbnail.setTileImageBitmap(tile.getWallpaperPreviewBitmap());
            pickedImageThumbnail.setWallpaperPath(tile.getWallpaperPath());
            pickedImageThumbnail.setWallpaperType(tile.getWallpaperType());

            if (tile.getWallpaperType() == OLWallpaperTileItem.WALLPAPER_TYPE_ONLINE) {
                pickedImageThumbnail.setWallpaper(tile.getWallpaper());
                pickedImageThumbnail.setName(tile.getName());
                addView(pickedImageThumbnail, viewIndex);
                // The gap is inserted at the same index, which pushes the thumbnail to viewIndex +
                // 1. With viewIndex 3 the row reads gallery (2), gap (3), tile (4), and an earlier
                // tile that was at 4 moves to 6.
                addGapView(viewIndex);
                // Only online tiles are tracked, because only they receive delete notifications.
                mDownloadList.add(pickedImageThumbnail);
            } else if (tile.getWallpaperType() == OLWallpaperTileItem.WALLPAPER_TYPE_LOCAL) { // local image
                pickedImageThumbnail.setWallpaperUri(tile.getWallpaperUri());
                addView(pickedImageThumbnail, viewIndex);
                addGapView(viewIndex);

            }
            pickedImageThumbnail.setOnClickListener(mWallpaperClickListener);
            // The tag keeps the source tile item with the view.
            pickedImageThumbnail.setTag(tile);
        }
    }

    private void addGapView(int index) {
        View gapView = new View(getContext());
        // The gap is a square of mItemPadding pixels on each side.
        LayoutParams lp = new LinearLayout.LayoutParams(mItemPadding, mItemPadding);
        addView(gapView, index, lp);
    }

    /**
     * Removes every online tile whose Wallpaper id equals wallpaperID. Matches are collected first
     * so that mDownloadList is not modified while it is being iterated.
     */
    private void delateWallpaper(String wallpaperID) {
        ArrayList<OLWallpaperTileView> delateWallpaper = new ArrayList<OLWallpaperTileView>();
        
        for (OLWallpaperTileView tile : mDownloadList) {
            Object wallpaperObj = tile.getWallpaper();
            
            if (wallpaperObj instanceof Wallpaper) {
                Wallpaper wallpaper = (Wallpaper) wallpaperObj;
                String id = wallpaper.getStrId();
                if (wallpaperID.equals(id)) {
                	delateWallpaper.add(tile);
                }
            }
         
        }

       
        // each tile is preceded by its gap view, which is removed together with it
        for(OLWallpaperTileView tile: delateWallpaper) {
        	int index = indexOfChild(tile);
        	// A tile at index 0 has no gap before it, so it is skipped and stays in the row,
        	// although it is still dropped from mDownloadList below.
        	if (index > 0) {
        		removeViewAt(index-1);
        		removeView(tile);
        	}
        }
        mDownloadList.removeAll(delateWallpaper);
        
    }

    
    /**
     * A Handler built without a Looper argument binds to the thread that creates this view, so
     * tiles are added on that thread.
     */
    Handler mDownLoadAddListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CREATE_NEW_WALLPAPER:
                    Object obj = msg.obj;
                    if (obj instanceof OLWallpaperTileItem) {
                        // Downloaded wallpapers go to mWallpaperIndex, the front of the thumbnail
                        // list.
                        addWallpaperTile((OLWallpaperTileItem) obj, mWallpaperIndex);
                    } else {
                        Log.e("tl", "Object is not OLWallpaperTileItem");
                    }
                    break;
            }

        }

    };

    Handler mDownLoadDeleteListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELETE_WALLPAPER:
                    if (msg.obj != null) {
                        // msg.obj is the wallpaper id string posted by onWallpaperDelete.
                        delateWallpaper(msg.obj.toString());
                    } else {
                        Log.e("annk", "msg.obj == null");
                    }

                    break;
            }

        }

    };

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

    @Override
    public void onWallpaperDownload(final Wallpaper wallpaper) {
        // Notifications with a null wallpaper or an empty id are ignored.
        if (wallpaper != null && wallpaper.getStrId() != null && !wallpaper.getStrId().equals("")) {
            Log.e("annk", "onWallpaperDownload, wallpaperID:" + wallpaper.getStrId());
            // File checks and bitmap decoding run on a new thread; only the view insertion is
            // passed back through the handler.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    OLWallpaperTileItem tile = createOnLineWallpaperTileItem(wallpaper);
                    if (tile != null) {
                        Message msg = new Message();
                        msg.obj = tile;
                        msg.what = MSG_CREATE_NEW_WALLPAPER;
                        // The tile is added 300 ms after it is posted.
                        mDownLoadAddListHandler.sendMessageDelayed(msg, 300);
                    } else
                        Log.e("tl", "OLConfigCenterWallpaperTab onWallpaperDownload()=>load wallpaper:is Error");
                }
            }).start();
        }
    }

    @Override
    public void onWallpaperDelete(final Wallpaper wallpaper) {

        if (wallpaper != null && wallpaper.getStrId() != null && !wallpaper.getStrId().equals("")) {
            // The worker thread only posts the id; the removal itself runs through the delete
            // handler 300 ms later.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg = new Message();
                    msg.obj = wallpaper.getStrId();
                    msg.what = MSG_DELETE_WALLPAPER;
                    mDownLoadDeleteListHandler.sendMessageDelayed(msg, 300);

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

    public void onDailyListUpdate(DailyListListener dailyListListener) {

    }

    @Override
    public void onAppStubAdd(App app, Intent intent) {

    }

    @Override
    public void onAppStubStatusUpdate(App app, AppStatus status) {

    }

    /**
     * Appends image paths to mImageList and returns that list. The files-dir images come first,
     * sorted by full path, followed by the images from the config folder, also sorted.
     */
    private ArrayList<String> queryLocalWallpaperPath() {
        ArrayList<String> configFileList = new ArrayList<String>();
        ArrayList<String> assetsFileList = new ArrayList<String>();

        String assstsPath = OLConfigUtils.getFilesDirWallaperPath(mContext);
        File images = new File(assstsPath);
        File[] imageFile = images.listFiles();
        String fileName;
        if (imageFile != null && imageFile.length > 0) {
            for (int i = 0; i < imageFile.length; i++) {
                // Only the exact suffixes .jpg, .png, .JPG and .PNG match, so a name such as a.Jpg
                // is skipped.
                if (imageFile[i].toString().endsWith(".jpg") || (imageFile[i].toString().endsWith(".png"))||imageFile[i].toString().endsWith(".JPG")||(imageFile[i].toString().endsWith(".PNG"))) {
                    fileName = imageFile[i].getPath();
                    assetsFileList.add(fileName);
                }
            }
        }
        Collections.sort(assetsFileList);
        mImageList.addAll(assetsFileList);

        

        String configPath = OLConfigUtils.getSystemConfigWallpaperPath();
        File configPathfolder = new File(configPath);
        File[] fileArray = configPathfolder.listFiles();
        // If the system config folder is missing or empty, the app's wallpaper folder is scanned
        // instead; the two are never combined.
        if (fileArray == null || (fileArray != null && fileArray.length == 0)) {
            configPath = OLConfigUtils.getWallpaperPath(mContext);
            File wallpaperPathfolder = new File(configPath);
            fileArray = wallpaperPathfolder.listFiles();
        }
        if (fileArray != null && fileArray.length > 0) {
            for (int i = 0; i < fileArray.length; i++) {
                if ((fileArray[i].toString().endsWith(".jpg")) || (fileArray[i].toString().endsWith(".png"))|| (fileArray[i].toString().endsWith(".JPG")) || (fileArray[i].toString().endsWith(".PNG"))) {
                    fileName = fileArray[i].getPath();
                    configFileList.add(fileName);
                }
            }
        }
        Collections.sort(configFileList);
        mImageList.addAll(configFileList);
        return mImageList;
    }

    @Override
    public void onAppStatusUpdate(App app, AppStatus status) {

    }

    @Override
    public void onAppStubFolderAdd(AppStubFolder folder) {

    }

    @Override
    public void onAppStubFolderUpdate(AppStubFolder folder) {

    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. It returns null if the file cannot be
     * opened or read.
     */
    public static byte[] File2byte(File tradeFile)
    {
         byte[] buffer = null;
         try
         {
          FileInputStream fis = new FileInputStream(tradeFile);
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          byte[] b = new byte[1024];
          int n;
          while ((n = fis.read(b)) != -1)
          {
           bos.write(b, 0, n);
          }
          fis.close();
          bos.close();
          buffer = bos.toByteArray();
         }
         catch (FileNotFoundException e)
         {
          e.printStackTrace();
         }
         catch (IOException e)
         {
          e.printStackTrace();
         }
         return buffer;
    }

    /**
     * Asks the adapter for the stored online wallpapers and turns each one into a tile.
     */
    class LoadWallpaperTask extends AsyncTask<Void, OLWallpaperTileItem, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Tiles are published from inside the listener callback, so they reach
            // onProgressUpdate only if the adapter calls the listener before doInBackground
            // returns.
            OLNQSDKLiveAdapter.getLocalWallpaper(mContext , new WallpaperListListener(){
                public void onErr(){
                    Log.i("tl","OLNQSDKLiveAdapter.getLocalWallpaper onErr");
                    return;
                }
                public void onGetWallpaperListSucc(List<Wallpaper> list){
                    if(list !=null && list.size()!=0){

                        // The list is walked backwards and each tile is inserted at the front, so
                        // the final row keeps the list's original order.
                        for (int i = list.size()-1; i>=0 ; i--) {
                            OLWallpaperTileItem iconItem = createOnLineWallpaperTileItem(list.get(i));
                            if (iconItem != null) {
                                iconItem.viewIndex = mOnlineWallpaperIndex;
                                publishProgress(iconItem);
                                mOnlineWallpaperIndex ++;
                            }
                        }
                    }
                }
            });
          return null;
        }

        @Override
        protected void onProgressUpdate(OLWallpaperTileItem... values) {
            super.onProgressUpdate(values);
            // Placement uses mWallpaperIndex; the item's viewIndex is not read here.
            addWallpaperTile(values[0], mWallpaperIndex);
        }

       
    }

    /**
     * Scans the local folders and adds one tile for each readable image file.
     */
    class LoadLocalWallpaperTask extends AsyncTask<Void, OLWallpaperTileItem, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            queryLocalWallpaperPath();
            if (mImageList.size() > 0) {
                int index = 0;
                // The walk is in reverse because each tile is inserted at the front, so the row
                // ends up in mImageList order, files-dir images first.
                for (int i = mImageList.size() - 1; i >= 0; i--) {
                    OLWallpaperTileItem iconItem = createLocalWallpaperTileItem(mImageList.get(i));
                    if(iconItem != null){
                        // The index counts only tiles that were created, so a skipped file leaves
                        // no hole in the numbering.
                        iconItem.viewIndex = index;
                        publishProgress(iconItem);
                        index++;
                    }
                }

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(OLWallpaperTileItem... values) {
            super.onProgressUpdate(values);
            addWallpaperTile(values[0], mWallpaperIndex);
        }
      
        
    }
}
