package com.android.launcher5;

import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.launcher5.mi.changhong.R;
import com.android.photos.BitmapRegionTileSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image in a {@link CropView} and, on "Set wallpaper", crops the part shown to the
 * screen's size and sets it as the system wallpaper.
 */
public class WallpaperCropActivity extends Activity {
    private static final String LOGTAG = "Launcher3.CropActivity";

    protected CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Phones are held in portrait; rotation is left free only from 600dp wide.
        if (!enableRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void init() {
        setContentView(R.layout.wallpaper_cropper);

        mCropView = (CropView) findViewById(R.id.cropView);

        final Uri imageUri = getIntent().getData();
        // Without an image there is nothing to crop; return so the rest of the setup does not run.
        if (imageUri == null) {
            Log.e(LOGTAG, "No URI passed in intent, exiting WallpaperCropActivity");
            finish();
            return;
        }

        int rotation = getRotationFromExif(this, imageUri);
        mCropView.setTileSource(new BitmapRegionTileSource(this, imageUri, 256, rotation), null);

        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.actionbar_set_wallpaper);
        actionBar.getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageAndSetWallpaper(imageUri, null, true);
            }
        });
    }

    /** Large screens may turn with the device; phones keep the picker upright. */
    public boolean enableRotation() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Crops the part of the image the crop view shows (the image's middle when the crop view
     * shows another image) to the screen's size, and sets it as the wallpaper in the background.
     * onEndCrop runs on the UI thread once the wallpaper is set.
     */
    protected void cropImageAndSetWallpaper(Uri uri, final Runnable onEndCrop,
            final boolean finishActivityWhenDone) {
        Point screen = new Point();
        // The full display size, including the system bars, so the wallpaper covers the whole
        // screen.
        getWindowManager().getDefaultDisplay().getRealSize(screen);
        int rotation = getRotationFromExif(this, uri);

        Runnable onEnd = new Runnable() {
            public void run() {
                if (onEndCrop != null) {
                    onEndCrop.run();
                }
                if (finishActivityWhenDone) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        };
        BitmapCropTask cropTask = new BitmapCropTask(this, uri, null, rotation,
                screen.x, screen.y, true, false, onEnd);
        Point bounds = cropTask.getImageBounds();
        // An unreadable image sets nothing, but onEnd still runs, so the activity still finishes
        // when asked.
        if (bounds == null) {
            Log.w(LOGTAG, "cannot read the image at " + uri);
            onEnd.run();
            return;
        }
        // Turns the stored size upright, e.g. 4000 x 3000 at 90 degrees maps to (-3000, 4000), so
        // width 3000, height 4000.
        float[] rotated = {bounds.x, bounds.y};
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(rotation);
        rotateMatrix.mapPoints(rotated);
        float width = Math.abs(rotated[0]);
        float height = Math.abs(rotated[1]);

        RectF cropRect = getMaxCropRect((int) width, (int) height, screen.x, screen.y, false);
        RectF visible = mCropView != null ? mCropView.getCrop() : null;
        Point shown = mCropView != null ? mCropView.getSourceDimensions() : null;
        // Same shape within a pixel, e.g. shown 1000 x 750 against 4000 x 3000 gives 750 * 4 =
        // 3000. The view's crop rectangle is in the shown copy's pixels.
        if (visible != null && Math.abs(shown.y * width / shown.x - height) <= 1) {
            // The crop view shows this picture, maybe as a smaller copy: take the screen-shaped
            // middle of what it shows, scaled to the picture.
            float scale = width / shown.x;
            // E.g. a view 4 times smaller showing 250 x 500 takes the screen-shaped middle of 1000
            // x 2000, then moves it to the shown part's corner.
            cropRect = getMaxCropRect(Math.round(visible.width() * scale),
                    Math.round(visible.height() * scale), screen.x, screen.y, false);
            cropRect.offset(visible.left * scale, visible.top * scale);
        }
        cropTask.setCropBounds(cropRect);
        cropTask.execute();
    }

    /**
     * The largest rectangle of outWidth:outHeight's shape that fits inWidth x inHeight, centred
     * (or at the left edge when leftAligned).
     */
    public static RectF getMaxCropRect(int inWidth, int inHeight, int outWidth, int outHeight,
            boolean leftAligned) {
        RectF cropRect = new RectF();
        // A wider input keeps its full height and loses its sides. E.g. 4000 x 3000 to 1080 x 1920
        // gives width 3000 * 1080 / 1920 = 1687.5 and left (4000 - 1687.5) / 2 = 1156.25.
        if (inWidth / (float) inHeight > outWidth / (float) outHeight) {
            float cropWidth = inHeight * outWidth / (float) outHeight;
            cropRect.top = 0;
            cropRect.bottom = inHeight;
            cropRect.left = leftAligned ? 0 : (inWidth - cropWidth) / 2;
            cropRect.right = cropRect.left + cropWidth;
        } else {
            // leftAligned has no effect here: a taller input is always centred vertically.
            float cropHeight = inWidth * outHeight / (float) outWidth;
            cropRect.left = 0;
            cropRect.right = inWidth;
            cropRect.top = (inHeight - cropHeight) / 2;
            cropRect.bottom = cropRect.top + cropHeight;
        }
        return cropRect;
    }

    public static int getRotationFromExif(Context context, Uri uri) {
        try {
            // Any failure, including a stream that cannot be opened, gives 0 (no rotation).
            return getRotationFromExif(context.getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            Log.w(LOGTAG, "cannot read exif of " + uri, e);
            return 0;
        }
    }

    public static int getRotationFromExif(Resources res, int resId) {
        try {
            return getRotationFromExif(res.openRawResource(resId));
        } catch (Exception e) {
            Log.w(LOGTAG, "cannot read exif of resource " + resId, e);
            return 0;
        }
    }

    /**
     * Closes the stream in every case. Orientations other than plain rotations, such as flips,
     * give 0.
     */
    private static int getRotationFromExif(InputStream in) throws IOException {
        try {
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } finally {
            in.close();
        }
    }

    /**
     * Crops an image (from a Uri, bytes or a resource) to a rectangle given in the image's
     * rotated coordinates, turns it upright and scales it to outWidth x outHeight; then keeps the
     * result and/or sets it as the wallpaper. Runs cropBitmap() in the background when executed.
     */
    public static class BitmapCropTask extends AsyncTask<Void, Void, Boolean> {
        protected Context mContext;
        Uri mInUri;
        byte[] mInImageBytes;
        Resources mInResources;
        int mInResId;
        RectF mCropBounds;
        int mRotation;
        int mOutWidth, mOutHeight;
        boolean mSetWallpaper;
        boolean mSaveCroppedBitmap;
        Bitmap mCroppedBitmap;
        Runnable mOnEndRunnable;

        public BitmapCropTask(Context c, Uri inUri, RectF cropBounds, int rotation,
                int outWidth, int outHeight, boolean setWallpaper, boolean saveCroppedBitmap,
                Runnable onEndRunnable) {
            mContext = c;
            mInUri = inUri;
            init(cropBounds, rotation, outWidth, outHeight, setWallpaper, saveCroppedBitmap,
                    onEndRunnable);
        }

        public BitmapCropTask(byte[] imageBytes, RectF cropBounds, int rotation,
                int outWidth, int outHeight, boolean setWallpaper, boolean saveCroppedBitmap,
                Runnable onEndRunnable) {
            mInImageBytes = imageBytes;
            init(cropBounds, rotation, outWidth, outHeight, setWallpaper, saveCroppedBitmap,
                    onEndRunnable);
        }

        public BitmapCropTask(Context c, Resources res, int inResId, RectF cropBounds,
                int rotation, int outWidth, int outHeight, boolean setWallpaper,
                boolean saveCroppedBitmap, Runnable onEndRunnable) {
            mContext = c;
            mInResources = res;
            mInResId = inResId;
            init(cropBounds, rotation, outWidth, outHeight, setWallpaper, saveCroppedBitmap,
                    onEndRunnable);
        }

        private void init(RectF cropBounds, int rotation, int outWidth, int outHeight,
                boolean setWallpaper, boolean saveCroppedBitmap, Runnable onEndRunnable) {
            mCropBounds = cropBounds;
            mRotation = rotation;
            mOutWidth = outWidth;
            mOutHeight = outHeight;
            mSetWallpaper = setWallpaper;
            mSaveCroppedBitmap = saveCroppedBitmap;
            mOnEndRunnable = onEndRunnable;
        }

        /** Opens the image anew for each read. */
        protected InputStream openStream() throws IOException {
            // Sources are tried in this order: Uri, bytes, then resource. Each constructor sets
            // only one.
            if (mInUri != null) {
                return mContext.getContentResolver().openInputStream(mInUri);
            } else if (mInImageBytes != null) {
                return new ByteArrayInputStream(mInImageBytes);
            }
            return mInResources.openRawResource(mInResId);
        }

        public void setCropBounds(RectF cropBounds) {
            mCropBounds = cropBounds;
        }

        public Bitmap getCroppedBitmap() {
            return mCroppedBitmap;
        }

        /** The image's size as stored (before rotation), or null if it cannot be read. */
        public Point getImageBounds() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the size is read, with no pixels decoded. A failed read leaves outWidth at 0 or
            // below.
            options.inJustDecodeBounds = true;
            decode(options);
            if (options.outWidth <= 0) {
                return null;
            }
            return new Point(options.outWidth, options.outHeight);
        }

        private Bitmap decode(BitmapFactory.Options options) {
            InputStream in = null;
            try {
                in = openStream();
                return BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                Log.w(LOGTAG, "cannot read the image", e);
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        public boolean cropBitmap() {
            Point bounds = getImageBounds();
            if (bounds == null || mCropBounds == null) {
                return false;
            }
            // The crop is given on the upright image: map it back onto the image as stored.
            Matrix toUpright = new Matrix();
            toUpright.setRotate(mRotation);
            RectF image = new RectF(0, 0, bounds.x, bounds.y);
            toUpright.mapRect(image);
            // Rotating can put the image at negative coordinates, e.g. 90 degrees puts x in
            // -height..0. This moves the upright image's corner back to 0,0.
            toUpright.postTranslate(-image.left, -image.top);
            Matrix toStored = new Matrix();
            toUpright.invert(toStored);
            RectF stored = new RectF(mCropBounds);
            toStored.mapRect(stored);
            Rect crop = new Rect();
            // Whole pixels covering the crop, clipped to the image. A crop lying wholly outside it
            // fails.
            stored.roundOut(crop);
            if (!crop.intersect(0, 0, bounds.x, bounds.y)) {
                return false;
            }

            // A zero or negative output size falls back to the crop's own size.
            int outWidth = mOutWidth > 0 ? mOutWidth : Math.round(mCropBounds.width());
            int outHeight = mOutHeight > 0 ? mOutHeight : Math.round(mCropBounds.height());
            // Decode at the smallest power-of-two size that still covers the output.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // E.g. crop 3000 x 4000 to 1080 x 1920: halves are 1500 x 2000, both large enough, so
            // 2; quarters are 750 wide, too small, so it stays 2.
            while (mCropBounds.width() / (options.inSampleSize * 2) >= outWidth
                    && mCropBounds.height() / (options.inSampleSize * 2) >= outHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap full = decode(options);
            if (full == null) {
                return false;
            }
            // The real reduction, from the decoded width, rather than inSampleSize itself.
            float sample = bounds.x / (float) full.getWidth();

            Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // In order: scale the decoded image up to stored size, turn it upright, move the
            // crop's corner to 0,0, then scale the crop to the output size.
            Matrix m = new Matrix();
            m.setScale(sample, sample);
            m.postConcat(toUpright);
            m.postTranslate(-mCropBounds.left, -mCropBounds.top);
            m.postScale(outWidth / mCropBounds.width(), outHeight / mCropBounds.height());
            new Canvas(out).drawBitmap(full, m, new Paint(Paint.FILTER_BITMAP_FLAG));
            // Only the decoded image is recycled; out is kept or handed on.
            full.recycle();

            if (mSaveCroppedBitmap) {
                mCroppedBitmap = out;
            }
            if (mSetWallpaper) {
                try {
                    WallpaperManager.getInstance(mContext.getApplicationContext()).setBitmap(out);
                } catch (IOException e) {
                    Log.w(LOGTAG, "cannot write the wallpaper", e);
                    // A failed write returns false, yet onPostExecute runs onEnd whatever the
                    // result.
                    return false;
                }
            }
            return true;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return cropBitmap();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread whether the crop succeeded or not.
            if (mOnEndRunnable != null) {
                mOnEndRunnable.run();
            }
        }
    }
}
