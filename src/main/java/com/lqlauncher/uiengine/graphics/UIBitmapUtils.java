package com.lqlauncher.uiengine.graphics;

import android.graphics.Bitmap;

import com.lqlauncher.uiengine.utils.UIRect;

public class UIBitmapUtils
{
    /**
     * The smallest rect holding every pixel whose alpha exceeds alphaThreshold (0-255). A bitmap
     * with no such pixel gives the whole bitmap.
     */
    public static UIRect getBitmapTransparentCutOffRect(Bitmap bitmap, int alphaThreshold)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                // The unsigned shift leaves alpha as 0-255; a signed one would make alphas above
                // 127 negative.
                if ((pixels[y * w + x] >>> 24) > alphaThreshold)
                {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    // Rows run downward, so the last matching row is the lowest.
                    bottom = y;
                }
            }
        }
        // right stays -1 only when no pixel passed the threshold.
        if (right < 0)
        {
            return new UIRect(0, 0, w - 1, h - 1);
        }
        return new UIRect(left, top, right, bottom);
    }

    /**
     * The share (0-1) of pixels whose alpha, as a fraction of 255, is at most alphaPrecent.
     */
    public static float getBitmapInvisibleAreaPrecent(Bitmap bitmap, float alphaPrecent)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int invisible = 0;
        for (int pixel : pixels)
        {
            // With alphaPrecent 0.5, alpha up to 127 counts as invisible.
            if ((pixel >>> 24) <= alphaPrecent * 255)
            {
                invisible++;
            }
        }
        // An empty bitmap gives 0 rather than NaN.
        return pixels.length == 0 ? 0 : (float) invisible / pixels.length;
    }
}
