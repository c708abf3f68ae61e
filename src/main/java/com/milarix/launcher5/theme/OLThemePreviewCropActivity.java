package com.milarix.launcher5.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.launcher5.WallpaperCropActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the theme picker: shows theme previews in an ImageView and crops pictures into
 * thumbnails with the wallpaper cropper's rules.
 */
public abstract class OLThemePreviewCropActivity extends Activity {

    protected ImageView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected abstract void init();

    public static RectF getMaxCropRect(int inWidth, int inHeight, int outWidth, int outHeight,
            boolean leftAligned) {
        return WallpaperCropActivity.getMaxCropRect(inWidth, inHeight, outWidth, outHeight,
                leftAligned);
    }

    public static int getRotationFromExif(Context context, Uri uri) {
        return WallpaperCropActivity.getRotationFromExif(context, uri);
    }

    public static int getRotationFromExif(Resources res, int resId) {
        return WallpaperCropActivity.getRotationFromExif(res, resId);
    }

    /** Crops a picture into a bitmap it keeps (when saveCroppedBitmap); never sets a wallpaper. */
    public static class BitmapCropTask extends WallpaperCropActivity.BitmapCropTask {
        private String mInAssetName;

        public BitmapCropTask(Context c, Uri inUri, RectF cropBounds, int rotation,
                int outWidth, int outHeight, boolean saveCroppedBitmap, Runnable onEndRunnable) {
            super(c, inUri, cropBounds, rotation, outWidth, outHeight, false, saveCroppedBitmap,
                    onEndRunnable);
        }

        public BitmapCropTask(byte[] imageBytes, RectF cropBounds, int rotation,
                int outWidth, int outHeight, boolean saveCroppedBitmap, Runnable onEndRunnable) {
            super(imageBytes, cropBounds, rotation, outWidth, outHeight, false, saveCroppedBitmap,
                    onEndRunnable);
        }

        public BitmapCropTask(Context c, RectF cropBounds, int rotation, int outWidth,
                int outHeight, boolean saveCroppedBitmap, String assetName,
                Runnable onEndRunnable) {
            super(c, (Uri) null, cropBounds, rotation, outWidth, outHeight, false,
                    saveCroppedBitmap, onEndRunnable);
            mInAssetName = assetName;
        }

        public BitmapCropTask(Context c, Resources res, int inResId, RectF cropBounds,
                int rotation, int outWidth, int outHeight, boolean saveCroppedBitmap,
                Runnable onEndRunnable) {
            super(c, res, inResId, cropBounds, rotation, outWidth, outHeight, false,
                    saveCroppedBitmap, onEndRunnable);
        }

        @Override
        protected InputStream openStream() throws IOException {
            if (mInAssetName != null) {
                return mContext.getAssets().open(mInAssetName);
            }
            return super.openStream();
        }
    }
}
