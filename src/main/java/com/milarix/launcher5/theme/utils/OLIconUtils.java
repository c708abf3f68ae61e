/*
 * Builds themed launcher icon bitmaps by layering a source icon with bitmaps taken from the
 * current theme. Every creation path draws in the same order: an optional shadow, a backboard
 * clipped by the theme mask, the icon scaled and clipped by a mask, and an optional front cover.
 * Theme bitmaps are loaded lazily into static fields under the class lock. A matching has-flag
 * turns false once a lookup fails, so that name is not looked up again until reset() recycles the
 * cache and sets the flags back to true. Sizes come from initStatics, which runs the first time
 * any creation method finds s3rdIconWidth at -1. The async helpers do the same work on a new
 * thread while holding a lock supplied by the caller.
 */
package com.milarix.launcher5.theme.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.android.launcher5.mi.changhong.R;
import com.lqlauncher.uiengine.graphics.UIBitmapUtils;
import com.lqlauncher.uiengine.utils.UIRect;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.dashbox.OLDashIconResourcesManager;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.utils.OLLogUtils;

import java.io.InputStream;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every member is static, so the cached boards, sizes and ratios are shared by all callers in the
 * process and are changed through reset() and the lazy loaders.
 */
public class OLIconUtils {
	
    public static final int TEXT_BRIGHTNESS = 151;

    /**
     * App icon size in pixels, read from OLOpenConfigManager in initStatics; the texture size and
     * the third-party icon size are both derived from it.
     */
    private static int sIconTextIconSize;
    /**
     * -1 means the sizes are not computed yet, and every creation method checks this before using
     * them; reset() does not touch these sizes, so they keep their first computed values.
     */
    private static int s3rdIconWidth = -1;
    private static int s3rdIconHeight = -1;
    /**
     * When true, icons smaller than the maximum box are scaled up toward it instead of being drawn
     * at their own size.
     */
    private static boolean s3rdIconShowZoom = false;
    /**
     * Fraction of fully invisible pixels that decides between shrinking and enlarging: above 0.1
     * the max box is multiplied by mShrinkRatio, otherwise by mEnlargeRatio; the crop step only
     * runs while this is not negative.
     */
    private static float mTransparentPercent = 0.1f;
    
    /**
     * Board kinds passed to the mask and backboard helpers: SYSTEM_BOARD is used for overlay
     * icons, APP_BOARD when tryTheme is true, and SHORTCUT_BOARD when it is false.
     */
    private static final byte SYSTEM_BOARD = 0;
    private static final byte APP_BOARD = 1;
    private static final byte SHORTCUT_BOARD = 2;

    /**
     * Square drawing area for the icon, set to icon size minus sMaxMaskShadow; the output bitmap
     * adds sMaxMaskShadow back on each axis.
     */
    private static int sIconTextureWidth = -1;
    private static int sIconTextureHeight = -1;

    /**
     * Scratch rectangle used to save a drawable's bounds before a draw and put them back after it,
     * so drawables passed in keep their original bounds; every use happens inside the class lock
     * or inside a caller of such code.
     */
    private static final Rect sOldBounds = new Rect();

    private static Bitmap sIconBackBoard = null;
    /**
     * Turns false when no backboard resource is found, which stops further lookups until reset()
     * sets it back to true.
     */
    private static boolean sIconHasBackBoard = true;
    private static int sMaxRamdomBackBoard = 10; //随机背景板的上限，默认为10，找不到对应资源时会缩小
    /**
     * Extra pixels added to the texture size to get the output bitmap size, with half of them used
     * as the horizontal offset; reset() sets it to 0, and with 0 the output bitmap equals the
     * texture size.
     */
    private static int sMaxMaskShadow = 0;
    /**
     * Index last drawn by getRadomBackBoardResourcesName; when the suffixed backboard is missing
     * it becomes the new upper bound, so for example a missing index 7 limits later draws to 0
     * through 6.
     */
    private static int sCurrentRanDonInt = 0;
    
    /**
     * Cached backboard for shortcut icons, loaded once per reset; its resource name depends on the
     * theme source.
     */
    private static Bitmap sShortcutIconBackBoard = null;
    private static boolean sShortcutIconHasBackBoard = true;

    /**
     * Cached cover drawn over finished icons; the name is "iconupon" for go-style themes and
     * "theme_icon_cover" otherwise.
     */
    private static Bitmap sIconFrontBoard = null;
    private static boolean sIconHasFrontBoard = true;

    /**
     * Cached shadow drawn first under every icon; reset() neither recycles it nor restores
     * sIconHasShadow, so once loaded or marked missing it stays that way.
     */
    private static Bitmap sIconShadow = null;
    private static boolean sIconHasShadow = true;

    /**
     * When false, SYSTEM_BOARD requests skip both the mask and the backboard, and overlay icons
     * are drawn unmasked.
     */
    private static boolean sSystemHasIconMask = true;

    /**
     * Main theme mask "theme_icon_mask": it clips every backboard, clips SYSTEM_BOARD icons, and
     * is the fallback mask for app and shortcut icons.
     */
    private static Bitmap sIconMaskBoard = null;
    private static boolean sIconHasMaskBoard = true;
    
    /**
     * Mask "app_mask" preferred for APP_BOARD and SHORTCUT_BOARD icons; when it is missing, those
     * icons fall back to the main mask.
     */
    private static Bitmap sThirdIconMaskBoard = null;
    private static boolean sThirdIconHasMaskBoard = true;
    
    //图标缩放时使用的放大率和缩小率，可由主题的config.xml配置
    private static float mEnlargeRatio = 1.0f;
    /**
     * loadIconConfigXml overwrites both values with 1.15 and 0.8 before parsing, so these 1.0
     * initial values only last until the first config load.
     */
    private static float mShrinkRatio = 1.0f;

    /**
     * Folder icon layout values read from kk_foldericon.xml; -1 marks a value the file did not
     * supply.
     */
    public static class FolderRect {
        public int paddingTop = -1;
        public int paddingBottom = -1;
        public int paddingLeft = -1;
        public int paddingRight = -1;
        public int gapX = -1;
        public int gapY = -1;

        /**
         * True only after checkValue found all six values set, or after setEffective was called
         * with true.
         */
        private boolean isEffectiveValue = false;

        /**
         * Puts every value back to -1 and marks the rect ineffective; used before each reparse so
         * a theme without the file does not keep values from the previous theme.
         */
        public void clear() {
            paddingTop = -1;
            paddingBottom = -1;
            paddingLeft = -1;
            paddingRight = -1;
            gapX = -1;
            gapY = -1;
            isEffectiveValue = false;
        }

        /**
         * Any -1 left makes the rect ineffective; for example a file giving five of the six values
         * yields false, while an explicit 0 counts as a set value.
         */
        public void checkValue() {
            if (paddingTop == -1 || paddingBottom == -1 ||
                    paddingLeft == -1 || paddingRight == -1 ||
                    gapX == -1 || gapY == -1) {
                isEffectiveValue = false;
            } else {
                isEffectiveValue = true;
            }
        }

        /**
         * Stores the argument directly as the effective flag; the loader calls it with false when
         * parsing throws.
         */
        public void setEffective(boolean isInvalid) {
            isEffectiveValue  = isInvalid;
        }

        public boolean IsEffectiveValue() {
            return isEffectiveValue;
        }

    }

    /**
     * Single shared instance refreshed by every reset() and initStatics call; read isEffective
     * before using its paddings and gaps.
     */
    public static FolderRect sFolderRect = new FolderRect();

    /**
     * Receives the finished bitmap; with the async helpers it is called on the worker thread while
     * the caller's lock is still held.
     */
    public interface CreateCallback {
        public void onCreateComplete(final Bitmap result);
    };

    /**
     * Rereads both config files, then recycles every cached board and sets its has-flag true, so
     * the next icon build loads boards from whichever theme is now current.
     */
    public static void reset() {
        // The board loaders and applyThemeIconOutBackBoard use this same class lock, so no cached
        // board is recycled while another thread is drawing with it.
        synchronized (OLIconUtils.class) {
        	loadIconConfigXml();
        	loadFolderIconConfigXML();
            // The isRecycled check keeps a bitmap from being recycled twice when it was already
            // released elsewhere.
            if (sIconBackBoard != null && !sIconBackBoard.isRecycled()) {
                sIconBackBoard.recycle();
            }
            sIconBackBoard = null;
            sIconHasBackBoard = true;
            
            if (sShortcutIconBackBoard != null && !sShortcutIconBackBoard.isRecycled()) {
                sShortcutIconBackBoard.recycle();
            }
            sShortcutIconBackBoard = null;
            sShortcutIconHasBackBoard = true;            

            if (sIconFrontBoard != null && !sIconFrontBoard.isRecycled()) {
                sIconFrontBoard.recycle();
            }
            sIconFrontBoard = null;
            sIconHasFrontBoard = true;

            if (sIconMaskBoard != null && !sIconMaskBoard.isRecycled()) {
                sIconMaskBoard.recycle();
            }
            sIconMaskBoard = null;
            sIconHasMaskBoard = true;

            if (sThirdIconMaskBoard != null && !sThirdIconMaskBoard.isRecycled()) {
                sThirdIconMaskBoard.recycle();
            }
            sThirdIconMaskBoard = null;
            sThirdIconHasMaskBoard = true;
            
            // Restores the random backboard bound to 10 and clears the shadow margin and the last
            // random index, since earlier themes may have narrowed the bound.
            sMaxRamdomBackBoard=10;
            sMaxMaskShadow=0;
            sCurrentRanDonInt=0;
        }
    }

    /**
     * The configs are loaded before the sizes are computed; texture size is icon size minus
     * sMaxMaskShadow, and the third-party icon box is a percentage of the texture.
     */
    private static void initStatics(Context context) {
    	loadIconConfigXml();
    	loadFolderIconConfigXML();
        Resources resources = context.getResources();
        sIconTextIconSize = OLOpenConfigManager.getAppIconSizePX(context);

        //纹理尺寸为IconSize - Mask
        sIconTextureWidth = sIconTextureHeight = sIconTextIconSize - sMaxMaskShadow;
        // Multiplying before dividing keeps integer precision; for example texture 144 with ratio
        // 75 gives 144*75/100 = 108 pixels on each side.
        s3rdIconWidth = s3rdIconHeight = sIconTextureWidth * resources.getInteger(OLR.integer.s3rd_icon_ratio) / 100;
        // Read once here; later theme changes do not update it because initStatics only runs while
        // s3rdIconWidth is -1.
        s3rdIconShowZoom = resources.getBoolean(OLR.bool.lq_s3rd_icon_show_zoom);
    }
    /**
     * 读取主题config.xml中的图标缩放配置
     */
    public static void loadIconConfigXml() {
        // The defaults are reset on every call, so a theme without config.xml, or with config.xml
        // lacking these attributes, gets 1.15 and 0.8 rather than the previous theme's values.
        mEnlargeRatio = 1.15f;
        mShrinkRatio =  0.8f;

        // A null stream means the current theme has no config.xml, and the defaults just set are
        // kept.
        InputStream pStream = OLResourceManager.getInstance().getFileInputStream("config.xml");
        if (pStream != null) {
            try {
                XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
                XmlPullParser pullParser = pullFactory.newPullParser();
                pullParser.setInput(pStream, "UTF-8");

                int event = pullParser.getEventType();
                // Walks every parser event; only start tags named "lq" are examined, and a later
                // lq tag overrides values from an earlier one.
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equals("lq")) {
                            int attNum = pullParser.getAttributeCount();
                            for (int index = 0; index < attNum; index++) {
                                String attName = pullParser.getAttributeName(index);
                                if (attName.equals("enlarge_ratio")) {
                                    // Float.parseFloat throws on a malformed value; the catch
                                    // below then restores both defaults, even for the attribute
                                    // that parsed.
                                    mEnlargeRatio = Float.parseFloat(pullParser.getAttributeValue(index));
                                    OLLogUtils.i("tomlee", "OLIconUtils.loadIconConfigXml()==mEnlargeRatio==" + mEnlargeRatio);
                                }

                                if (attName.equals("shrink_ratio")) {
                                    mShrinkRatio = Float.parseFloat(pullParser.getAttributeValue(index));
                                    OLLogUtils.i("tomlee", "OLIconUtils.loadIconConfigXml()==mShrinkRatio==" + mShrinkRatio);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    // Advancing before the loop test means END_DOCUMENT ends the walk and an
                    // unexpected end raises an exception caught below.
                    event = pullParser.next();
                }
            } catch (Exception exception) {
                // Any parse or read failure puts both ratios back to their defaults instead of
                // leaving a half-applied configuration.
                exception.printStackTrace();
                mEnlargeRatio = 1.15f;
                mShrinkRatio =  .8f;
            }
        }
    }

    /**
     * Clears the shared FolderRect, then fills it from the theme's kk_foldericon.xml; with no file
     * the rect stays cleared and ineffective.
     */
    private static void loadFolderIconConfigXML() {

        sFolderRect.clear();

        InputStream pStream = OLResourceManager.getInstance().getFileInputStream("kk_foldericon.xml");
        if (pStream != null) {
            try {
                XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
                XmlPullParser pullParser = pullFactory.newPullParser();
                pullParser.setInput(pStream, "UTF-8");

                int event = pullParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        // Only attributes on "lq" start tags are read; unknown attribute names are
                        // skipped without error.
                        if (name.equals("lq")) {
                            int attNum = pullParser.getAttributeCount();
                            for (int index = 0; index < attNum; index++) {
                                String attName = pullParser.getAttributeName(index);
                                if (attName.equals("paddingTop")) {
                                    // Integer.parseInt rejects values such as "4.5" or "4px",
                                    // which sends control to the catch and marks the rect
                                    // ineffective.
                                    sFolderRect.paddingTop = Integer.parseInt(pullParser.getAttributeValue(index));
                                    OLLogUtils.i("annwu", "OLIconUtils.loadFolderIconConfigXml()==paddingTop==" + sFolderRect.paddingTop);
                                }

                                if (attName.equals("paddingBottom")) {
                                    sFolderRect.paddingBottom = Integer.parseInt(pullParser.getAttributeValue(index));
                                    OLLogUtils.i("annwu", "OLIconUtils.loadFolderIconConfigXml()==paddingBottom==" + sFolderRect.paddingBottom);
                                }

                                if (attName.equals("paddingLeft")) {
                                    sFolderRect.paddingLeft = Integer.parseInt(pullParser.getAttributeValue(index));
                                    OLLogUtils.i("annwu", "OLIconUtils.loadFolderIconConfigXml()==paddingLeft==" + sFolderRect.paddingLeft);
                                }

                                if (attName.equals("paddingRight")) {
                                    sFolderRect.paddingRight = Integer.parseInt(pullParser.getAttributeValue(index));
                                    OLLogUtils.i("annwu", "OLIconUtils.loadFolderIconConfigXml()==paddingRight==" + sFolderRect.paddingRight);
                                }

                                if (attName.equals("gapX")) {
                                    sFolderRect.gapX = Integer.parseInt(pullParser.getAttributeValue(index));
                                    OLLogUtils.i("annwu", "OLIconUtils.loadFolderIconConfigXml()==gapX==" + sFolderRect.gapX);
                                }

                                if (attName.equals("gapY")) {
                                    sFolderRect.gapY = Integer.parseInt(pullParser.getAttributeValue(index));
                                    OLLogUtils.i("annwu", "OLIconUtils.loadFolderIconConfigXml()==gapY==" + sFolderRect.gapY);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                    }

                    event = pullParser.next();
                }
                // Validity is decided only after the whole document is read, so the six values may
                // come from several lq tags.
                sFolderRect.checkValue();
            } catch (Exception exception) {
                exception.printStackTrace();
                // A parse failure leaves any values already read in place but marks the rect
                // ineffective, so callers must check the flag rather than the individual values.
                sFolderRect.setEffective(false);
            }
        }
    }

    /**
     * Starts a new thread for each call; holding the caller's lock during loading, composing and
     * the callback means calls that share a lock run one after another, and the callback runs off
     * the calling thread.
     */
    public static void asynCreateIconBitmap(
        final boolean tryTheme,
        final Object lock,
        final PackageManager pm,
        final ActivityInfo info,
        final Context context,
        final CreateCallback callback
    ) {
        new Thread() {
            public void run() {
                synchronized (lock) {
                    // The activity icon is loaded on the worker thread, so PackageManager access
                    // does not block the caller.
                    Bitmap result = createIconBitmap(tryTheme, info.loadIcon(pm), context);
                    callback.onCreateComplete(result);
                }
            }
        }.start();
    }

    /**
     * Same as the ActivityInfo variant, but uses the application-level icon taken from the
     * package's applicationInfo.
     */
    public static void asynCreateIconBitmap(
        final boolean tryTheme,
        final Object lock,
        final PackageManager pm,
        final PackageInfo info,
        final Context context,
        final CreateCallback callback
    ) {
        new Thread() {
            public void run() {
                synchronized (lock) {
                    Bitmap result = createIconBitmap(tryTheme, pm.getApplicationIcon(info.applicationInfo), context);
                    callback.onCreateComplete(result);
                }
            }
        }.start();
    }

    /**
     * 在当前线程中同步创建图标
     */
    public static void syncCreateIconBitmap(
            final boolean tryTheme,
            final PackageManager pm,
            final ActivityInfo info,
            final Context context,
            final CreateCallback callback
        ) {
                // Runs on the calling thread and takes no lock; the callback has already run when
                // this method returns.
                Bitmap result = createIconBitmap(tryTheme, info.loadIcon(pm), context);
                callback.onCreateComplete(result);
        }

    /**
     * Synchronous counterpart of the PackageInfo async helper; it takes no lock, and the callback
     * runs before the method returns.
     */
    public static void syncCreateIconBitmap(
        final boolean tryTheme,
        final PackageManager pm,
        final PackageInfo info,
        final Context context,
        final CreateCallback callback
    ) {
            Bitmap result = createIconBitmap(tryTheme, pm.getApplicationIcon(info.applicationInfo), context);
            callback.onCreateComplete(result);
    }

    /**
     * The input bitmap is recycled once the overlay is composed and before the callback runs, so
     * the caller must not use it afterwards.
     */
    public static void asynCreateOverlayIconBitmap(
        final Bitmap icon,
        final Object lock,
        final Context context,
        final CreateCallback callback
    ) {
        new Thread() {
            public void run() {
                synchronized (lock) {
                    Bitmap result = createOverlayIconBitmap(icon, context);
                    icon.recycle();

                    callback.onCreateComplete(result);
                }
            }
        }.start();
    }

    /**
     * Recycles the input icon just like the async variant, so the caller hands ownership of it to
     * this method.
     */
    public static void syncCreateOverlayIconBitmap(
    		final Bitmap icon,
            final Context context,
            final CreateCallback callback
        ) {
                Bitmap result = createOverlayIconBitmap(icon, context);
                icon.recycle();

                callback.onCreateComplete(result);
        }


    /**
     * Returns whatever the resource manager gives for the theme's default icon name, which callers
     * should treat as possibly null.
     */
    public static Bitmap getDefaultIcon(Context context) {
        Bitmap bitmap = OLResourceManager.getInstance().getIconBitmap("theme_icon_default");

        return bitmap;
    }

    /**
     * 根据图标Drawable生成主题化的图标
     * @param tryTheme true使用应用图标背景板，false使用快捷方式背景板
     */
    public static Bitmap createIconBitmap(boolean tryTheme, Drawable icon, Context context) {
        // A null drawable returns null before any static setup or theme lookup happens.
        if (icon == null) {
            return null;
        }

        // Whether the cover is drawn follows the current cache flag, which stays true until a
        // cover lookup has failed.
        Bitmap bitmap = createIconBitmap(tryTheme, sIconHasFrontBoard, icon, context);
        // Detaching the drawable's callback stops it from holding a reference to any view it was
        // attached to.
        icon.setCallback(null);

        return bitmap;
    }

    /**
     * Stretches the drawable to exactly width by height, ignoring its aspect ratio; the drawable
     * keeps these new bounds after the call.
     */
    public static Bitmap createWallpaperBitmap(Drawable icon, int width ,int height) {

    	Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bitmap);

        icon.setBounds(0, 0,width,height);
    	icon.draw(canvas);

        return bitmap;
    }
    
    /**
     * Uses SHORTCUT_BOARD through tryTheme false, and passes sShortcutIconHasBackBoard as the
     * front-board flag.
     */
    public static Bitmap createShortcutIconBitmap(Drawable icon, Context context) {
        if (icon == null) {
            return null;
        }
        
        return createIconBitmap(false, sShortcutIconHasBackBoard, icon, context);
    }
    
    /**
     * Same shortcut path for a bitmap source; a null bitmap returns null before any drawing.
     */
    public static Bitmap createShortcutIconBitmap(Bitmap bitmap, Context context,boolean isFromIntallShortcut) {
        if (bitmap == null) {
            return null;
        }
        
        return createIconBitmap(false, sShortcutIconHasBackBoard, bitmap, context,isFromIntallShortcut);
    }
    
    /**
     * Same as the three-argument overload with isFromIntallShortcut set to false.
     */
    public static Bitmap createShortcutIconBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        
        return createIconBitmap(false, sShortcutIconHasBackBoard, bitmap, context,false);
    }


    /**
     * 根据图标Drawable生成主题化的图标
     * @param tryTheme true使用应用图标背景板，false使用快捷方式背景板
     * @param hasFrontBoard 是否叠加前景板
     */
    public static Bitmap createIconBitmap(boolean tryTheme, boolean hasFrontBoard, Drawable icon, Context context) {
        // Lazy size setup: the first call in the process computes texture and icon sizes from the
        // context's resources.
        if (s3rdIconWidth == -1) {
            initStatics(context);
        }

        Bitmap sourceBitmap = null;
        // The max box starts at the third-party icon size and is later multiplied by the shrink or
        // enlarge ratio when a mask is present.
        int iconMaxWidth = s3rdIconWidth;
        int iconMaxHeight = s3rdIconHeight;

        // A PaintDrawable is given the max box as its intrinsic size, so the size read below
        // equals that box.
        if (icon instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) icon;
            painter.setIntrinsicWidth(iconMaxWidth);
            painter.setIntrinsicHeight(iconMaxHeight);
        } else if (icon instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
            // The bitmap is kept for the transparency crop; if it carries no density, the display
            // density is set as its target density.
            sourceBitmap = bitmapDrawable.getBitmap();
            if (sourceBitmap.getDensity() == Bitmap.DENSITY_NONE) {
                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
        }	
        // Intrinsic size is read before any crop, so the later fit uses the drawable's original
        // size and not the cropped one.
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();

        OLResourceManager res = OLResourceManager.getInstance();

        // Both masks are loaded under the class lock, and a failed load clears its flag so the
        // lookup is not repeated until reset.
        synchronized (OLIconUtils.class) {
            if (sIconHasMaskBoard && sIconMaskBoard == null) {
                sIconMaskBoard = res.getIconBitmap("theme_icon_mask");
                if (sIconMaskBoard == null) {
                    sIconHasMaskBoard = false;
                }
            }
            if (sThirdIconHasMaskBoard && sThirdIconHasMaskBoard && sThirdIconMaskBoard == null) {
				// Loads the app mask once; if the theme lacks it, the flag makes the mask helpers
				// fall back to the main mask.
				sThirdIconMaskBoard = res.getIconBitmap("app_mask");
				if (sThirdIconMaskBoard == null) {
					sThirdIconHasMaskBoard = false;
				}
            }
        }


        //计算非透明区域的宽高 比较宽高比是否约为1:1  不等则裁剪，然后放到方形的中间
        if((sIconHasMaskBoard || sThirdIconHasMaskBoard) && mTransparentPercent >= 0 ){

            // Only BitmapDrawable sources reach this block; other drawables skip cropping and
            // ratio scaling and keep the plain third-party box.
            if(sourceBitmap != null){
                // Bounding rect of the visible pixels, computed with the argument 10, used to trim
                // transparent margins.
                final UIRect rect = UIBitmapUtils.getBitmapTransparentCutOffRect(sourceBitmap,10);
                int l = rect.left;
                int t = rect.top;
                // w and h add one to the rect spans and are the exact size passed to createBitmap
                // for the crop.
                int w = rect.width() + 1;
                int h = rect.height() + 1;
                // Distance of the aspect ratio from 1:1; for example a span of 99 over h 100 gives
                // |0.99 - 1| = 0.01, below 0.1, so the icon counts as square.
                float  precentOfWidthDivideHeight = Math.abs((float)rect.width() / ((float)h) - 1);
                Bitmap oldSourceBitmap = sourceBitmap;
                if(!sourceBitmap.isRecycled()){

                    // A near-square icon is cropped only when it has a transparent margin;
                    // otherwise the original bitmap is used as it is.
                    if (precentOfWidthDivideHeight < 0.1f) {
                        //宽高比约为1:1的 有透明边时才裁剪
                        if (l != 0 || t != 0
                                || w != oldSourceBitmap.getWidth() || h != oldSourceBitmap.getHeight()) {
                            sourceBitmap = Bitmap.createBitmap(oldSourceBitmap, l, t, w, h);
                        }
                    } else {
                        //宽高不在1：1之间的 creat new bitmap
                        sourceBitmap = Bitmap.createBitmap(oldSourceBitmap, l, t, w, h);
                        // A non-square icon is cropped, then padded to a square with the crop
                        // centered; for example a 120x80 crop gets oY = 20 and is drawn at (0,20)
                        // in a 120x120 bitmap.
                        int oX = 0, oY = 0;
                        if (w > h) {
                            oX = 0;
                            oY = (w - h) / 2;
                            h = w;
                        } else {
                            oY = 0;
                            oX = (h - w) / 2;
                            w = h;
                        }
                        //新建一个正方形
                        Bitmap bitmap = Bitmap.createBitmap(w, h, sourceBitmap.getConfig());
                        // The padded square takes the cropped bitmap's config, so its transparency
                        // handling matches the source.
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(sourceBitmap, oX, oY, null);
                        // createBitmap can return its source unchanged when the region covers the
                        // whole bitmap, so only a truly new intermediate crop is recycled here.
                        if (sourceBitmap != oldSourceBitmap) {
                            sourceBitmap.recycle();
                        }
                        sourceBitmap = bitmap;
                    }

                }
                // From here on the cropped or padded bitmap replaces the caller's drawable, and
                // the old drawable is detached from its callback.
                icon.setCallback(null);
                icon =  new BitmapDrawable(sourceBitmap);
                // Invisible fraction of the final square decides the box: for example 0.25 > 0.1
                // shrinks a 108 box to (int)(108*0.8) = 86, while 0.05 enlarges it to 108*1.15 =
                // 124.2, truncated to 124 by the compound assignment.
                float currentTransparentPercent = UIBitmapUtils.getBitmapInvisibleAreaPrecent(sourceBitmap, 0.0f);
                if (currentTransparentPercent > mTransparentPercent) {
                    iconMaxHeight = (int)(iconMaxHeight * mShrinkRatio) ;
                    iconMaxWidth = (int)(iconMaxWidth * mShrinkRatio);
                } else {
                    iconMaxHeight *= mEnlargeRatio;
                    iconMaxWidth *= mEnlargeRatio;
                }
            }

		}

        // Sources larger than the box are fitted along the axis that overshoots more, keeping
        // aspect; for example 200x100 in a 124 box has deltaX 76 > deltaY -24, so it becomes
        // 124x62.
        if ((sourceWidth > 0) && (sourceHeight > 0)) {
            if ((sourceWidth > iconMaxWidth) || (sourceHeight > iconMaxHeight)) {
                int deltaX = sourceWidth - iconMaxWidth;
                int deltaY = sourceHeight - iconMaxHeight;
                float maxRatio = ((float) sourceWidth) / ((float) sourceHeight);
                if (deltaX > deltaY) {
                    sourceWidth = iconMaxWidth;
                    sourceHeight = (int) (sourceWidth / maxRatio);
                } else {
                    sourceHeight = iconMaxHeight;
                    sourceWidth = (int) (sourceHeight * maxRatio);
                }
            } else if (s3rdIconShowZoom && ((sourceWidth < iconMaxWidth) || (sourceHeight < iconMaxHeight))) {
                int deltaX = iconMaxWidth - sourceWidth;
                int deltaY = iconMaxHeight - sourceHeight;
                float maxRatio = ((float) sourceWidth) / ((float) sourceHeight);
                if (deltaX > deltaY) {
                    sourceWidth = iconMaxHeight;
                    sourceHeight = (int) (iconMaxWidth / maxRatio);
                } else {
                    sourceHeight = iconMaxWidth;
                    sourceWidth = (int) (iconMaxHeight * maxRatio);
                }
            } else {    
                sourceWidth = iconMaxHeight;
                sourceHeight = iconMaxWidth;
            }
        }

        // Output size is texture plus shadow margin; with texture 144 and margin 0 the result is
        // 144x144 and the horizontal offset is 0.
        int textureWidth = sIconTextureWidth;
        int textureHeight = sIconTextureHeight;

        int offset = sMaxMaskShadow;
        int bitmapWidth = textureWidth + offset;
        int bitmapHeight = textureHeight + offset;

        //为阴影留出的水平偏移
        int offsetX1 = offset / 2;
        int offsetY0 = 0;

        //ARGB_8888支持透明像素
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The draw filter turns on anti-aliasing and bitmap filtering for every scaled draw on
        // this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(bitmap);

        // The shadow goes first so the backboard and icon drawn next sit on top of it.
        applyIconShadow(canvas, context);

        /**
         * 图标背景
         */
        byte boardType = (tryTheme) ? APP_BOARD : SHORTCUT_BOARD;
        
        // The returned backboard is already clipped by the main mask at the mask's own size; it is
        // stretched to the full bitmap here and recycled because each call creates a new one.
        Bitmap outSideBackBoard = applyThemeIconOutBackBoard(boardType, bitmapWidth, bitmapHeight);
        if (outSideBackBoard != null) {
        	Rect rectB = new Rect(0, 0, bitmapWidth, bitmapHeight);
            BitmapDrawable outIcon = new BitmapDrawable(outSideBackBoard);
            sOldBounds.set(outIcon.getBounds());
            outIcon.setBounds(rectB);
            outIcon.draw(canvas);
            outIcon.setBounds(sOldBounds);
            if (!outSideBackBoard.isRecycled()) {
            	outSideBackBoard.recycle();
            }
        } else {
        	// Without a backboard the icon size becomes the full bitmap size, so the icon is
        	// stretched to fill the whole canvas; with 144 that is 144x144.
        	sourceWidth = bitmapWidth;
        	sourceHeight = bitmapHeight;
        }
        /**
         * 图标
         */
        int left = (textureWidth - sourceWidth) / 2;
        // Centering offsets inside the texture; texture 144 with source 124 gives 10, and a source
        // larger than the texture gives a negative offset.
        int top = (textureHeight - sourceHeight) / 2;

        // When a mask applies, this returns a full-size bitmap with the icon centered and clipped,
        // which replaces the plain icon draw below.
        Bitmap maskedIcon = applyIconMaskBoard(context, boardType, icon, sourceWidth, sourceHeight, bitmapWidth, bitmapHeight);
        if (maskedIcon != null) {
            Rect rectT = new Rect(0, 0, bitmapWidth, bitmapHeight);

            BitmapDrawable bIcon = new BitmapDrawable(maskedIcon);
            sOldBounds.set(bIcon.getBounds());
            bIcon.setBounds(rectT);
            bIcon.draw(canvas);
            bIcon.setBounds(sOldBounds);
            if (!maskedIcon.isRecycled()) {
            	maskedIcon.recycle();
            }
        } else {
            // Without a mask the icon is drawn directly at its centered bounds, shifted by half
            // the shadow margin, and its previous bounds are restored afterwards.
            sOldBounds.set(icon.getBounds());
            icon.setBounds(offsetX1 + left, offsetY0 + top, offsetX1 + left + sourceWidth, offsetY0 + top + sourceHeight);
            icon.draw(canvas);
            icon.setBounds(sOldBounds);
        }

        // Detached again because the drawable may have been replaced by the new cropped
        // BitmapDrawable above.
        icon.setCallback(null);

        // The cover is drawn last, over every other layer.
        if (hasFrontBoard) {
            applyIconFrontBoard(canvas, context);
        }
        // Unbinding the canvas from the bitmap before returning means the returned bitmap is no
        // longer a drawing target of this canvas.
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * 根据图标Bitmap生成主题化的图标
     * @param tryTheme true使用应用图标背景板，false使用快捷方式背景板
     * @param hasFrontBoard 是否叠加前景板
     */
    public static Bitmap createIconBitmap(boolean tryTheme, boolean hasFrontBoard, Bitmap bitmap, Context context,boolean isFromIntallShortcut) {
        // Bitmap-source version of the same pipeline; the caller keeps ownership of the input
        // bitmap, which is never recycled here.
        if (s3rdIconWidth == -1) {
            initStatics(context);
        }

        int iconMaxWidth = s3rdIconWidth;
        int iconMaxHeight = s3rdIconHeight;

        // Size is read from the original bitmap before cropping, so the fit below works from the
        // uncropped dimensions.
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        OLResourceManager res = OLResourceManager.getInstance();

        synchronized (OLIconUtils.class) {
            if (sIconHasMaskBoard && sIconMaskBoard == null) {
                sIconMaskBoard = res.getIconBitmap("theme_icon_mask");
                if (sIconMaskBoard == null) {
                    sIconHasMaskBoard = false;
                }
            }
            if (sThirdIconHasMaskBoard && sThirdIconHasMaskBoard && sThirdIconMaskBoard == null) {
				sThirdIconMaskBoard = res.getIconBitmap("app_mask");
				if (sThirdIconMaskBoard == null) {
					sThirdIconHasMaskBoard = false;
				}
            }
        }

        //计算非透明区域的宽高 比较宽高比是否约为1:1  不等则裁剪，然后放到方形的中间
        if((sIconHasMaskBoard || sThirdIconHasMaskBoard) && mTransparentPercent >= 0 ){

            if(bitmap != null){

                // Visible-pixel bounds of the input bitmap computed with the argument 10, used as
                // the crop region for both square and non-square icons.
                final UIRect rect = UIBitmapUtils.getBitmapTransparentCutOffRect(bitmap,10);
                int l = rect.left;
                int t = rect.top;
                int w = rect.width() + 1;
                int h = rect.height() + 1;
                float  precentOfWidthDivideHeight = Math.abs((float)rect.width() / ((float)h) - 1);
                Bitmap oldSourceBitmap = bitmap;
                // Unlike the drawable version, a near-square bitmap is cropped to its visible rect
                // even when it has no margin.
                if (precentOfWidthDivideHeight < 0.1f) {
                    //宽高比约为1:1的 只裁掉透明边
                    bitmap = Bitmap.createBitmap(oldSourceBitmap, l, t, w, h);
                } else {
                    //宽高不在1：1之间的 creat new bitmap
                    bitmap = Bitmap.createBitmap(oldSourceBitmap, l, t, w, h);
                    int oX = 0, oY = 0;
                    if (w > h) {
                        oX = 0;
                        oY = (w - h) / 2;
                        h = w;
                    } else {
                        oY = 0;
                        oX = (h - w) / 2;
                        w = h;
                    }
                    //新建一个正方形
                    Bitmap newBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
                    Canvas canvas = new Canvas(newBitmap);
                    canvas.drawBitmap(bitmap, oX, oY, null);
                    // Recycles the intermediate crop only when it is a separate bitmap, never the
                    // caller's input.
                    if (bitmap != oldSourceBitmap) {
                        bitmap.recycle();
                    }
                    bitmap = newBitmap;
                }
                // Same threshold rule as the drawable path: more than 10% invisible shrinks the
                // box, otherwise it is enlarged.
                float currentTransparentPercent = UIBitmapUtils.getBitmapInvisibleAreaPrecent(bitmap, 0.0f);
                if (currentTransparentPercent > mTransparentPercent) {
                    iconMaxHeight = (int)(iconMaxHeight * mShrinkRatio) ;
                    iconMaxWidth = (int)(iconMaxWidth * mShrinkRatio);
                } else {
                    iconMaxHeight *= mEnlargeRatio;
                    iconMaxWidth *= mEnlargeRatio;
                }
            }

        }

        if ((sourceWidth > 0) && (sourceHeight > 0)) {
            if ((sourceWidth > iconMaxWidth) || (sourceHeight > iconMaxHeight)) {
                int deltaX = sourceWidth - iconMaxWidth;
                int deltaY = sourceHeight - iconMaxHeight;
                float maxRatio = ((float) sourceWidth) / ((float) sourceHeight);
                if (deltaX > deltaY) {
                    sourceWidth = iconMaxWidth;
                    sourceHeight = (int) (sourceWidth / maxRatio);
                } else {
                    sourceHeight = iconMaxHeight;
                    sourceWidth = (int) (sourceHeight * maxRatio);
                }
            } else if (s3rdIconShowZoom && ((sourceWidth < iconMaxWidth) || (sourceHeight < iconMaxHeight))) {
                // Zoom-up keeps aspect ratio along the axis with the larger gap; for example a
                // 60x60 source in a 124 box has equal deltas, takes the else branch and becomes
                // 124x124.
                int deltaX = iconMaxWidth - sourceWidth;
                int deltaY = iconMaxHeight - sourceHeight;
                float maxRatio = ((float) sourceWidth) / ((float) sourceHeight);
                if (deltaX > deltaY) {
                    sourceWidth = iconMaxWidth;
                    sourceHeight = (int) (iconMaxWidth / maxRatio);
                } else {
                    sourceHeight = iconMaxHeight;
                    sourceWidth = (int) (iconMaxHeight * maxRatio);
                }
            }           
        }

        // Output size and shadow offset are computed as in the drawable version so both kinds of
        // source produce bitmaps of the same size.
        int textureWidth = sIconTextureWidth;
        int textureHeight = sIconTextureHeight;

        int offset = sMaxMaskShadow;
        int bitmapWidth = textureWidth + offset;
        int bitmapHeight = textureHeight + offset;

        //为阴影留出的水平偏移
        int offsetX1 = offset / 2;
        int offsetY0 = 0;

        //ARGB_8888支持透明像素
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        canvas.setBitmap(result);
        // Shadow first, then the backboard, icon and cover are layered above it.
        applyIconShadow(canvas, context);

        byte boardType = (tryTheme) ? APP_BOARD : SHORTCUT_BOARD;

        Bitmap outSideBackBoard = applyThemeIconOutBackBoard(boardType, bitmapWidth, bitmapHeight);
        if (outSideBackBoard != null) {
        	Rect rectB = new Rect(0, 0, bitmapWidth, bitmapHeight);
            BitmapDrawable outIcon = new BitmapDrawable(outSideBackBoard);
            sOldBounds.set(outIcon.getBounds());
            outIcon.setBounds(rectB);
            outIcon.draw(canvas);
            outIcon.setBounds(sOldBounds);
            // The clipped backboard is a new bitmap from each call, so it is released once drawn.
            outSideBackBoard.recycle();
        } else {
        	sourceWidth = bitmapWidth;
        	sourceHeight = bitmapHeight;
        }

        //判断是否使用遮照
        Bitmap maskedIcon = applyIconMaskBoard(boardType, bitmap, sourceWidth, sourceHeight, bitmapWidth, bitmapHeight);
        // A masked result already holds the centered, clipped icon at full size, so it is drawn
        // across the whole canvas.
        if (maskedIcon != null) {
            Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);

            BitmapDrawable bIcon = new BitmapDrawable(maskedIcon);
            sOldBounds.set(bIcon.getBounds());
            bIcon.setBounds(rect);
            bIcon.draw(canvas);
            bIcon.setBounds(sOldBounds);
            maskedIcon.recycle();
        } else {
            // Unmasked fallback centers the bitmap in the texture at its fitted size, shifted by
            // half the shadow margin.
            int left = (textureWidth - sourceWidth) / 2;
            int top = (textureHeight - sourceHeight) / 2;
            BitmapDrawable icon = new BitmapDrawable(bitmap);
            sOldBounds.set(icon.getBounds());
            icon.setBounds(offsetX1 + left, offsetY0 + top, offsetX1 + left + sourceWidth, offsetY0 + top + sourceHeight);
            icon.draw(canvas);
            icon.setBounds(sOldBounds);
        }

        if (hasFrontBoard) {
            applyIconFrontBoard(canvas, context);
        }

        // Unbinds the canvas before returning the finished bitmap.
        canvas.setBitmap(null);
        return result;
    }


    /**
     * Overlay icons by default get both the shadow and the cover.
     */
    public static Bitmap createOverlayIconBitmap(Bitmap icon, Context context) {
        return createOverlayIconBitmap(icon, context, true, true);
    }
    
    public static Bitmap createOverlayIconBitmap(String iconName, Context context) {
        // Loads the named icon from the current theme; a missing resource returns null without
        // drawing.
        Bitmap icon = OLResourceManager.getInstance().getIconBitmap(iconName);
        if (icon == null) {
        	return null;
        }
        return createOverlayIconBitmap(icon, context, true, true);
    }
    
    
    /**
     * Uses the current theme from the resource manager.
     */
    public static Bitmap createOverlayIconBitmap(Bitmap drawable, Context context, boolean hasShadow, boolean hasFrontBoard) {
    	OLResourceManager res = OLResourceManager.getInstance();
        return createOverlayIconBitmap(res.getCurrentTheme(), drawable, context, hasShadow, hasFrontBoard);


    }
    
    public static Bitmap createOverlayIconBitmap(OLTheme theme, Bitmap drawable, Context context, boolean hasShadow, boolean hasFrontBoard) {
        // Overlay icons use SYSTEM_BOARD, so they take only the main mask and never a backboard;
        // the offsets are half the shadow margin, which is 0 when the margin is 0.
        if (s3rdIconWidth == -1) {
            initStatics(context);
        }

        int bitmapWidth = sIconTextureWidth + sMaxMaskShadow;
        int bitmapHeight = sIconTextureHeight + sMaxMaskShadow;
        int offsetX1 = (bitmapWidth - sIconTextureWidth) / 2;
        int offsetY0 = (bitmapHeight - sIconTextureHeight) / 2;

        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        if (hasShadow) {
            applyIconShadow(canvas, context);
        }

        Bitmap maskedIcon = null;
        // Masking overlay icons depends on sSystemHasIconMask; when it is false the icon is drawn
        // unmasked below.
        if (sSystemHasIconMask) {
            // The icon fills the whole texture before the mask clips it, rather than being scaled
            // to the third-party box.
            maskedIcon = applyIconMaskBoard(SYSTEM_BOARD, drawable, sIconTextureWidth, sIconTextureHeight, bitmapWidth, bitmapHeight);
        }
        if (maskedIcon != null) {
            Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
            BitmapDrawable bIcon = new BitmapDrawable(maskedIcon);
            sOldBounds.set(bIcon.getBounds());
            bIcon.setBounds(rect);
            bIcon.draw(canvas);
            bIcon.setBounds(sOldBounds);
            maskedIcon.recycle();
        }
        else {
            // Unmasked fallback draws the bitmap at full output size, shifted by the overlay
            // offsets.
            BitmapDrawable bIcon = new BitmapDrawable(drawable);
            sOldBounds.set(bIcon.getBounds());
            bIcon.setBounds(offsetX1, offsetY0, offsetX1 + bitmapWidth, offsetY0 + bitmapHeight);
            bIcon.draw(canvas);
            bIcon.setBounds(sOldBounds);
        }

        if (hasFrontBoard) {
            applyIconFrontBoard(canvas, context);
        }

        return result;
    }

    /**
     * Lazily loads the shortcut backboard, with "iconback" for go-style themes and
     * "theme_icon_background" otherwise, and stretches it to size; returns false when none exists,
     * so the caller skips the backboard.
     */
    private static boolean applyThemeShortcutIconBackBoard(Canvas canvas, int[] size) {
        synchronized (OLIconUtils.class) {
            if (!sShortcutIconHasBackBoard) {
                return false;
            }
            
            OLResourceManager res = OLResourceManager.getInstance();
            if (sShortcutIconBackBoard == null) {
                OLTheme theme = res.getCurrentTheme();
                String resourcesName = "theme_icon_background";
                // Theme source is compared case-insensitively against both go-style source names.
                if (theme.themeSource.equalsIgnoreCase("go") || theme.themeSource.equalsIgnoreCase("local_go_theme")) {
                    resourcesName = "iconback";
                }
                sShortcutIconBackBoard = res.getIconBitmap(resourcesName);
                if (sShortcutIconBackBoard == null) {
                    sShortcutIconHasBackBoard = false;
                    return false;
                }
            }

            // A temporary BitmapDrawable wraps the cached board so the cached bitmap itself is
            // never resized.
            BitmapDrawable iconBG = new BitmapDrawable(sShortcutIconBackBoard);
            sOldBounds.set(iconBG.getBounds());
            iconBG.setBounds(0, 0, size[0], size[1]);
            iconBG.draw(canvas);
            iconBG.setBounds(sOldBounds);
        }

        return true;
    }
    
    /**
     * Static synchronized, so it holds the class lock; builds a mask-sized bitmap, paints the app
     * or shortcut backboard into it, and clips that board to the main mask. Returns null when
     * there is no mask or no board.
     */
    private static synchronized Bitmap applyThemeIconOutBackBoard(byte boardType, int width, int height) {
    	// 系统图标不使用遮罩时不生成背景板
        if (!sSystemHasIconMask && boardType == SYSTEM_BOARD) {
            return null;
        }

        OLResourceManager res = OLResourceManager.getInstance();

        if (!sIconHasMaskBoard) {
            return null;
        }

        // Loads the main mask if it was never loaded; a missing mask clears the flag and skips the
        // backboard entirely.
        if (sIconMaskBoard == null) {
            sIconMaskBoard = res.getIconBitmap("theme_icon_mask");
            if (sIconMaskBoard == null) {
                sIconHasMaskBoard = false;
                return null;
            }
        }

        Bitmap maskBoard = sIconMaskBoard;
        if (maskBoard == null) {
            return null;
        }

        int bitmapWidth = maskBoard.getWidth();
        int bitmapHeight = maskBoard.getHeight();

        // The intermediate has the mask's own pixel size; the caller later stretches it to the
        // icon bitmap.
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

        boolean hasThemeIconBackBoard = false;
        
        // SYSTEM_BOARD matches neither branch, so it leaves hasThemeIconBackBoard false and
        // returns null below.
        if (boardType == APP_BOARD) {
            hasThemeIconBackBoard = applyThemeIconBackBoard(canvas, new int[]{bitmapWidth, bitmapHeight});
        } else if (boardType == SHORTCUT_BOARD) {
        	hasThemeIconBackBoard = applyThemeShortcutIconBackBoard(canvas, new int[]{bitmapWidth, bitmapHeight});
        }
        
        if (!hasThemeIconBackBoard) {
            return null;
        }
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // DST_IN keeps the backboard only where the mask is opaque, scaling each pixel's alpha by
        // the mask's alpha, which gives the board the mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBoard, 0.0f, 0.0f, paint);

        return result;
    }
    
    /**
     * Paints the app backboard stretched to size. In random mode each call reloads a randomly
     * chosen variant; otherwise one board is loaded and cached until reset.
     */
    private static boolean applyThemeIconBackBoard(Canvas canvas, int[] size) {
        synchronized (OLIconUtils.class) {
            if (!sIconHasBackBoard) {
                return false;
            }

            OLResourceManager res = OLResourceManager.getInstance();
            OLTheme theme = res.getCurrentTheme();

            if (theme.isThemeRandomBackboard) {
                String resourcesName;
                // Random mode recycles the previous board because each call loads a freshly chosen
                // variant.
                if (sIconBackBoard != null) {
                    sIconBackBoard.recycle();
                    sIconBackBoard = null;
                }
                if (theme.themeSource.equalsIgnoreCase("go") || theme.themeSource.equalsIgnoreCase("local_go_theme")) {
                	// Go-style names get no separator, giving "iconback3", while others use an
                	// underscore, giving "theme_icon_background_3".
                	resourcesName = getRadomBackBoardResourcesName("iconback", "");
                } else {
                	resourcesName = getRadomBackBoardResourcesName("theme_icon_background", "_");
                }
                sIconBackBoard = res.getIconBitmap(resourcesName);
                // If the chosen variant is missing, the base board is used instead, and the failed
                // index becomes the new upper bound so higher variants are not tried again.
                if (sIconBackBoard == null) {
                    if (theme.themeSource.equalsIgnoreCase("go") || theme.themeSource.equalsIgnoreCase("local_go_theme")) {
                    	resourcesName = "iconback";
                    } else {
                    	resourcesName = "theme_icon_background";
                    }

                    sIconBackBoard = res.getIconBitmap(resourcesName);
                    if (sCurrentRanDonInt > 0) {
                    	sMaxRamdomBackBoard = sCurrentRanDonInt;
                    }
                }
                // Even the base board is missing, so the backboard is disabled until reset.
                if (sIconBackBoard == null) {
                    sIconHasBackBoard = false;
                    return false;
                }
            } else if (sIconBackBoard == null) {
                // Non-random themes load "theme_icon_background" once and reuse the cached bitmap
                // on later calls.
                sIconBackBoard = res.getIconBitmap("theme_icon_background");
                if (sIconBackBoard == null) {
                    sIconHasBackBoard = false;
                    return false;
                }
            }
            // The board is stretched to the requested size without keeping its aspect ratio.
            BitmapDrawable iconBG = new BitmapDrawable(sIconBackBoard);
            sOldBounds.set(iconBG.getBounds());
            iconBG.setBounds(0, 0, size[0], size[1]);
            iconBG.draw(canvas);
            iconBG.setBounds(sOldBounds);

            return true;
        }
    }
    
    /**
     * Returns a new newW x newH bitmap holding the drawable centered at w x h, clipped by a mask
     * stretched over the whole result, or null when no mask applies. SYSTEM_BOARD uses only the
     * main mask; other boards prefer app_mask.
     */
    private static Bitmap applyIconMaskBoard(Context context, byte boardType, Drawable icon, int w, int h, int newW, int newH) {
        synchronized (OLIconUtils.class) {
        	
        	// 系统图标不使用遮罩时直接返回
            if (!sSystemHasIconMask && boardType == SYSTEM_BOARD) {
                return null;
            }

            OLResourceManager res = OLResourceManager.getInstance();

            Bitmap maskBoard;
            if (boardType == SYSTEM_BOARD) {
                if (!sIconHasMaskBoard) {
                    return null;
                }
                
                if (sIconMaskBoard == null) {
                    sIconMaskBoard = res.getIconBitmap("theme_icon_mask");
                    if (sIconMaskBoard == null) {
                        sIconHasMaskBoard = false;
                        return null;
                    }
                }
                
                maskBoard = sIconMaskBoard;
                
            } else {
                // Neither mask is available, so the caller draws the icon unmasked.
                if (!sThirdIconHasMaskBoard && !sIconHasMaskBoard) {
                    return null;
                }
                
                if (sThirdIconHasMaskBoard && sThirdIconMaskBoard == null) {
                	sThirdIconMaskBoard = res.getIconBitmap("app_mask");
                    if (sThirdIconMaskBoard == null) {
                    	sThirdIconHasMaskBoard = false;
                    }
                }
                
                maskBoard = sThirdIconMaskBoard;

                // App mask missing: fall back to the main mask, loading it if needed.
                if (!sThirdIconHasMaskBoard) {
                	
                	if (sIconHasMaskBoard && sIconMaskBoard == null) {
                        sIconMaskBoard = res.getIconBitmap("theme_icon_mask");
                        if (sIconMaskBoard == null) {
                            sIconHasMaskBoard = false;
                            return null;
                        }
                    }
                	
                	maskBoard = sIconMaskBoard;
                }
            }
            
            // Covers the case where the app mask failed and the main mask is disabled, which
            // leaves no mask to apply.
            if (maskBoard == null) {
                return null;
            }

            Bitmap result = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

            // Centers the icon in the result; for example newW 144 with w 124 gives left 10, and w
            // equal to newW gives 0.
            int left = (newW - w) / 2;
            int top = (newH - h) / 2;

            Rect rectT = new Rect(left, top, left + w, top + h);

            Paint p = new Paint();
            p.setAntiAlias(true);

            // The caller's drawable gets its earlier bounds back after this draw.
            sOldBounds.set(icon.getBounds());
            icon.setBounds(rectT);
            icon.draw(canvas);
            icon.setBounds(sOldBounds);

            Rect rectS = new Rect(0, 0, maskBoard.getWidth(), maskBoard.getHeight());
            Rect rectM = new Rect(0, 0, newW, newH);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The mask is scaled from its own size to the full result, so its shape is always the
            // full icon shape no matter how small the icon was drawn.
            canvas.drawBitmap(maskBoard, rectS, rectM, paint);

            return result;
        }
    }

    /**
     * Same mask selection and compositing as the drawable overload, with the bitmap wrapped in a
     * temporary BitmapDrawable for drawing.
     */
    private static Bitmap applyIconMaskBoard(byte boardType,  Bitmap icon, int w, int h, int newW, int newH) {
        synchronized (OLIconUtils.class) {
        	
        	// 系统图标不使用遮罩时直接返回
            if (!sSystemHasIconMask && boardType == SYSTEM_BOARD) {
                return null;
            }

            OLResourceManager res = OLResourceManager.getInstance();

            Bitmap maskBoard;
            if (boardType == SYSTEM_BOARD) {
                if (!sIconHasMaskBoard) {
                    return null;
                }
                if (sIconMaskBoard == null) {
                    sIconMaskBoard = res.getIconBitmap("theme_icon_mask");
                    if (sIconMaskBoard == null) {
                        sIconHasMaskBoard = false;
                        return null;
                    }
                }
                maskBoard = sIconMaskBoard;
            } else {
                if (!sThirdIconHasMaskBoard && !sIconHasMaskBoard) {
                    return null;
                }
                if (sThirdIconHasMaskBoard && sThirdIconMaskBoard == null) {
                	sThirdIconMaskBoard = res.getIconBitmap("app_mask");
                    if (sThirdIconMaskBoard == null) {
                    	sThirdIconHasMaskBoard = false;
                    }
                }
                maskBoard = sThirdIconMaskBoard;

                if (!sThirdIconHasMaskBoard) {
                	if (sIconHasMaskBoard && sIconMaskBoard == null) {
                        sIconMaskBoard = res.getIconBitmap("theme_icon_mask");
                        if (sIconMaskBoard == null) {
                            sIconHasMaskBoard = false;
                            return null;
                        }
                    }
                	maskBoard = sIconMaskBoard;
                }
            }
            if (maskBoard == null) {
                return null;
            }

            Bitmap result = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

            int left = (newW - w) / 2;
            int top = (newH - h) / 2;

            Rect rectT = new Rect(left, top, left + w, top + h);

            // The wrapper is new on each call, so saving and restoring its bounds leaves the
            // caller's bitmap untouched.
            BitmapDrawable bIcon = new BitmapDrawable(icon);
            sOldBounds.set(bIcon.getBounds());

            bIcon.setBounds(rectT);
            bIcon.draw(canvas);
            bIcon.setBounds(sOldBounds);

            Paint p = new Paint();
            p.setAntiAlias(true);

            Rect rectS = new Rect(0, 0, maskBoard.getWidth(), maskBoard.getHeight());
            Rect rectM = new Rect(0, 0, newW, newH);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // DST_IN trims the centered icon to the mask's alpha, stretched across the whole
            // result.
            canvas.drawBitmap(maskBoard, rectS, rectM, paint);

            return result;
        }
    }

    /**
     * Draws the cached cover centered on the output canvas, shrunk with its aspect ratio kept when
     * larger than the output; does nothing when the theme has no cover.
     */
    private static void applyIconFrontBoard(Canvas canvas, Context context) {
        synchronized (OLIconUtils.class) {

            if (!sIconHasFrontBoard) {
                return;
            }

            OLResourceManager res = OLResourceManager.getInstance();

            if (sIconFrontBoard == null) {
                OLTheme theme = res.getCurrentTheme();
                String resourcesName = "theme_icon_cover";
                if (theme.themeSource.equalsIgnoreCase("go") || theme.themeSource.equals("local_go_theme")) {
                	resourcesName = "iconupon";
                }
                sIconFrontBoard = res.getIconBitmap(resourcesName);
                if (sIconFrontBoard == null) {
                    sIconHasFrontBoard = false;
                    return;
                }
            }

            int width = sIconTextureWidth + sMaxMaskShadow;
            int height = sIconTextureHeight + sMaxMaskShadow;

            int sourceWidth = sIconFrontBoard.getWidth();
            int sourceHeight = sIconFrontBoard.getHeight();
            if ((sourceWidth > 0) && (sourceHeight > 0)) {
                // Oversized covers are fitted along the axis that overshoots more; for example a
                // 200x200 cover on a 144x144 output becomes 144x144 at (0,0).
                if ((sourceWidth > width) || (sourceHeight > height)) {
                    int deltaX = sourceWidth - width;
                    int deltaY = sourceHeight - height;
                    float maxRatio = ((float) sourceWidth) / ((float) sourceHeight);
                    if (deltaX > deltaY) {
                        sourceWidth = width;
                        sourceHeight = (int) (sourceWidth / maxRatio);
                    } else {
                        sourceHeight = height;
                        sourceWidth = (int) (sourceHeight * maxRatio);
                    }
                }
            }

            // save() and restore() around the draw keep the canvas state unchanged for the caller.
            canvas.save();

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Rect rectIconS = new Rect(0, 0, sIconFrontBoard.getWidth(), sIconFrontBoard.getHeight());
            int left = (width - sourceWidth) / 2;
            int top = (height - sourceHeight) / 2;
            Rect rectIconM = new Rect(left, top, sourceWidth + left, sourceHeight + top);

            OLResourceManager res2 = OLResourceManager.getInstance();
            OLTheme theme = res2.getCurrentTheme();
            // Go-style covers are limited to the texture size and centered horizontally on the
            // output and vertically within the texture height, replacing the fitted rect above.
            if (theme.themeSource.equalsIgnoreCase("go") || theme.themeSource.equalsIgnoreCase("local_go_theme")) {
                int ew = sIconFrontBoard.getWidth();
                int eh = sIconFrontBoard.getHeight();
                if (ew >= sIconTextureWidth) {
                    ew = sIconTextureWidth;
                }
                if (eh >= sIconTextureHeight) {
                    eh = sIconTextureHeight;
                }
                left = (width - ew) / 2;
                top = (sIconTextureHeight - eh) / 2;

                rectIconM = new Rect(left, top, left + ew, top + eh);
            }

            canvas.drawBitmap(sIconFrontBoard, rectIconS, rectIconM, paint);
            canvas.restore();
        }
    }

    /**
     * Draws the cached shadow onto the canvas first; when the shadow's height differs from the
     * output height, its width is recomputed from its aspect ratio at texture height.
     */
    private static void applyIconShadow(Canvas canvas, Context context) {
        synchronized (OLIconUtils.class) {

            if (!sIconHasShadow) {
                return;
            }

            OLResourceManager res = OLResourceManager.getInstance();

            if (sIconShadow == null) {
                // A missing shadow disables shadow drawing for good, since reset() does not set
                // this flag back.
                sIconShadow = res.getIconBitmap("theme_icon_shadow");
                if (sIconShadow == null) {
                    sIconHasShadow = false;
                    return;
                }
            }

            int sourceWidth = sIconShadow.getWidth();
            int sourceHeight = sIconShadow.getHeight();

            int width = sIconTextureWidth + sMaxMaskShadow;
            int height = sIconTextureHeight + sMaxMaskShadow;

            if ((sourceWidth > 0) && (sourceHeight > 0) && (sourceHeight != height)) {
                float ratio = ((float) sourceWidth) / ((float) sourceHeight);
                sourceHeight = sIconTextureHeight;
                sourceWidth = (int) (sourceHeight * ratio);
            }
            int offsetX1 = (width - sourceWidth) / 2;
            int offsetY0 = 0;

            canvas.save();

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Rect rectIconS = new Rect(0, 0, sIconShadow.getWidth(), sIconShadow.getHeight());
            // The destination starts at the centering offset and runs to the output's right and
            // bottom edges.
            Rect rectIconM = new Rect(offsetX1, offsetY0, width, height);

            canvas.drawBitmap(sIconShadow, rectIconS, rectIconM, paint);
            canvas.restore();
        }
    }

    /**
     * Builds an icon from the dash icon resources instead of the theme: the icon fills the whole
     * output, optional front boards are added, and the dash mask clips the result.
     */
    public static Bitmap createDashIcon(Context context, Bitmap icon, boolean isFrontBoard, boolean isSemitransparentMaskBoard) {
        if (s3rdIconWidth == -1) {
            initStatics(context);
        }

        int iconMaxWidth = s3rdIconWidth;
        int iconMaxHeight = s3rdIconHeight;

        int sourceWidth = icon.getWidth();
        int sourceHeight = icon.getHeight();
        // 计算结果未被使用，图标按整个画布大小绘制
        if ((sourceWidth > 0) && (sourceHeight > 0)) {
            if ((sourceWidth > iconMaxWidth) || (sourceHeight > iconMaxHeight)) {
                int deltaX = sourceWidth - iconMaxWidth;
                int deltaY = sourceHeight - iconMaxHeight;
                float maxRatio = ((float) sourceWidth) / ((float) sourceHeight);
                if (deltaX > deltaY) {
                    sourceHeight = (int) (iconMaxWidth / maxRatio);
                } else {
                    sourceWidth = (int) (iconMaxHeight * maxRatio);
                }
            } else if (s3rdIconShowZoom && ((sourceWidth < iconMaxWidth) || (sourceHeight < iconMaxHeight))) {
                int deltaX = iconMaxWidth - sourceWidth;
                int deltaY = iconMaxHeight - sourceHeight;
                float maxRatio = ((float) sourceWidth) / ((float) sourceHeight);
                if (deltaX > deltaY) {
                    sourceHeight = (int) (iconMaxWidth / maxRatio);
                } else {
                    sourceWidth = (int) (iconMaxHeight * maxRatio);
                }
            }
        }

        // Output size matches the themed icons: texture plus shadow margin.
        int bitmapWidth = sIconTextureWidth;
        int bitmapHeight = sIconTextureHeight;

        int offset = sMaxMaskShadow;
        bitmapWidth = bitmapWidth + offset;
        bitmapHeight = bitmapHeight + offset;

        //为阴影留出的水平偏移
        int offsetX1 = offset / 2;
        int offsetY0 = 0;

        //ARGB_8888支持透明像素
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);

        // Passing the full output size as both the icon size and the result size makes the icon
        // fill the result with no offset.
        Bitmap dashIcon = applyDashIconMaskBoard(context, APP_BOARD, icon, bitmapWidth, bitmapHeight, bitmapWidth, bitmapHeight, isFrontBoard, isSemitransparentMaskBoard);
        if (dashIcon != null) {
            Rect rectT = new Rect(0, 0, bitmapWidth, bitmapHeight);

            BitmapDrawable bIcon = new BitmapDrawable(dashIcon);
            sOldBounds.set(bIcon.getBounds());
            bIcon.setBounds(rectT);
            bIcon.draw(canvas);
            bIcon.setBounds(sOldBounds);
            // The intermediate is drawn into the output and then released.
            dashIcon.recycle();
        } else {

            // Without a dash mask, the icon is drawn unmasked across the output, shifted by half
            // the shadow margin.
            BitmapDrawable bIcon = new BitmapDrawable(icon);
            sOldBounds.set(bIcon.getBounds());
            bIcon.setBounds(offsetX1, offsetY0, offsetX1 + bitmapWidth, offsetY0 + bitmapHeight);
            bIcon.draw(canvas);
            bIcon.setBounds(sOldBounds);
        }

        canvas.setBitmap(null);

        return bitmap;
    }

    /**
     * Stretches the full or the semitransparent dash front board to w x h on a temporary bitmap,
     * then composites that onto c; a missing board draws nothing.
     */
    private static void applyDashIconFrontBoard(Context context, Canvas c, int w, int h, boolean isFrontBoard) {
        synchronized (OLIconUtils.class) {
            Bitmap dashIconFrontBoard;
            if (isFrontBoard) {
                dashIconFrontBoard = OLDashIconResourcesManager.getInstance().getDashIconFrontBoard();
            } else {
                dashIconFrontBoard = OLDashIconResourcesManager.getInstance().getDashIconSemitransparentFrontBoard();
            }
            if (dashIconFrontBoard == null) {
                return;
            }

            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            int sourceWidth = dashIconFrontBoard.getWidth();
            int sourceHeight = dashIconFrontBoard.getHeight();
            if ((sourceWidth > 0) && (sourceHeight > 0)) {
                if ((sourceWidth > w) || (sourceHeight > h)) {
                    int deltaX = sourceWidth - w;
                    int deltaY = sourceHeight - h;
                    float maxRatio = ((float) sourceWidth) / ((float) sourceHeight);
                    if (deltaX > deltaY) {
                        sourceWidth = w;
                        sourceHeight = (int) (sourceWidth / maxRatio);
                    } else {
                        sourceHeight = h;
                        sourceWidth = (int) (sourceHeight * maxRatio);
                    }
                }
            }

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Rect rectS = new Rect(0, 0, dashIconFrontBoard.getWidth(), dashIconFrontBoard.getHeight());
            Rect rectIconM = new Rect(0, 0, w, h);

            canvas.drawBitmap(dashIconFrontBoard, rectS, rectIconM, paint);
            // Drawing through an intermediate bitmap puts the board on c with normal source-over
            // blending.
            c.drawBitmap(result, 0.0f, 0.0f, paint);
        }
    }

    /**
     * Draws the icon centered at w x h, lays on the requested front boards, then clips everything
     * with the dash default mask; returns null without a mask, which makes the caller draw
     * unmasked.
     */
    private static Bitmap applyDashIconMaskBoard(Context context, byte boardType,  Bitmap icon, int w, int h, int newW, int newH, boolean isFrontBoard, boolean isSemitransparentMaskBoard) {
        synchronized (OLIconUtils.class) {

            Bitmap result = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            int left = (newW - w) / 2;
            int top = (newH - h) / 2;

            Rect rectT = new Rect(left, top, left + w, top + h);

            BitmapDrawable bIcon = new BitmapDrawable(icon);
            sOldBounds.set(bIcon.getBounds());

            bIcon.setBounds(rectT);
            bIcon.draw(canvas);
            bIcon.setBounds(sOldBounds);

            // Both flags may be true, in which case the full board is drawn first and the
            // semitransparent one on top of it.
            if (isFrontBoard) {
                applyDashIconFrontBoard(context, canvas, newW, newH, true);
            }
            if (isSemitransparentMaskBoard) {
                applyDashIconFrontBoard(context, canvas, newW, newH, false);
            }


            // The mask is fetched after the boards are drawn, so a missing mask discards the work
            // already done and returns null.
            Bitmap iconMaskBoard = OLDashIconResourcesManager.getInstance().getDashIconDefaultMaskBoard();
            if (iconMaskBoard == null) {
                return null;
            }

            Paint p = new Paint();
            p.setAntiAlias(true);

            Rect rectS = new Rect(0, 0, iconMaskBoard.getWidth(), iconMaskBoard.getHeight());
            Rect rectM = new Rect(0, 0, newW, newH);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Front boards are drawn before this DST_IN pass, so the mask clips them together with
            // the icon.
            canvas.drawBitmap(iconMaskBoard, rectS, rectM, paint);

            return result;
        }
    }

    /**
     * Picks a random index below sMaxRamdomBackBoard and stores it in sCurrentRanDonInt; index 0
     * returns the base name unchanged, while 1 to 10 append the separator and the digit, so
     * "theme_icon_background" with "_" and index 3 becomes "theme_icon_background_3".
     */
    private static String getRadomBackBoardResourcesName(String res, String joinSymbol) {
    	Random mRandom = new Random();
    	// nextInt has an exclusive upper bound, so with the default bound of 10 the indices run
    	// from 0 to 9, and the bound must stay positive or nextInt throws.
    	sCurrentRanDonInt = mRandom.nextInt(sMaxRamdomBackBoard);
        switch (sCurrentRanDonInt) {
        case 1:
        	res += joinSymbol + "1";
            break;
        case 2:
        	res += joinSymbol + "2";
            break;
        case 3:
        	res += joinSymbol + "3";
            break;
        case 4:
        	res += joinSymbol + "4";
            break;
        case 5:
        	res += joinSymbol + "5";
            break;
        case 6:
        	res += joinSymbol + "6";
            break;
        case 7:
        	res += joinSymbol + "7";
            break;
        case 8:
        	res += joinSymbol + "8";
            break;
        case 9:
        	res += joinSymbol + "9";
            break;
        case 10:
        	res += joinSymbol + "10";
            break;
        default:
            break;
        }
        return res;
    }

}
