package com.milarix.launcher5.wallpaper.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.utils.OLBitmapUtils;

/**
 * Shows the wallpaper behind the config center blurred: a screen-sized copy of it, shrunk by the
 * downsample factor, box-blurred with the blur radius and drawn stretched over the view.
 */
public class OLBlurringView extends View {

    private final int mDownsampleFactor;
    private int mBlurRadius;
    private Bitmap mToBlur;
    private Bitmap mBlurred;
    private int mBlurredRadius;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public OLBlurringView(Context context) {
        this(context, null);
    }

    public OLBlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, OLR.styleable.PxBlurringView);
        mBlurRadius = a.getInt(OLR.styleable.PxBlurringView_blurRadius,
                getResources().getInteger(OLR.integer.default_blur_radius));
        mDownsampleFactor = Math.max(1, a.getInt(OLR.styleable.PxBlurringView_downsampleFactor, 8));
        a.recycle();
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = radius;
    }

    /** Takes the current wallpaper as the picture to blur. */
    public void setWallpaperBlur() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap screen = OLBitmapUtils.createWallpaperBitmap(
                WallpaperManager.getInstance(getContext()).getDrawable(),
                dm.widthPixels, dm.heightPixels);
        if (screen == null) {
            return;
        }
        mToBlur = Bitmap.createScaledBitmap(screen,
                Math.max(1, screen.getWidth() / mDownsampleFactor),
                Math.max(1, screen.getHeight() / mDownsampleFactor), true);
        mBlurred = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mToBlur == null) {
            return;
        }
        if (mBlurred == null || mBlurredRadius != mBlurRadius) {
            mBlurred = boxBlur(mToBlur, mBlurRadius);
            mBlurredRadius = mBlurRadius;
        }
        canvas.drawBitmap(mBlurred, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
    }

    /** Each pixel becomes the mean of the (2 radius + 1)² square around it, edges repeated. */
    static Bitmap boxBlur(Bitmap src, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurLines(pixels, tmp, w, h, 1, w, radius);
        blurLines(tmp, pixels, h, w, w, 1, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Blurs `lines` lines of `length` pixels; step walks along a line, lineStep to the next. */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step,
            int lineStep, int radius) {
        int n = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.max(0, Math.min(length - 1, i)) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16
                        | (int) (g / n) << 8 | (int) (b / n);
                int leave = in[base + Math.max(0, i - radius) * step];
                int enter = in[base + Math.min(length - 1, i + radius + 1) * step];
                a += (enter >>> 24) - (leave >>> 24);
                r += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
                g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
                b += (enter & 0xff) - (leave & 0xff);
            }
        }
    }
}
