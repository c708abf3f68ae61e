/*
 * Turns launcher icons into bitmaps by taking the bitmap inside a BitmapDrawable, or a given
 * Bitmap, and passing it to the shared LqService instance for a replacement. The requested size
 * goes in as a text spec such as "iconWidth:96;iconHeight:96". When the service returns null, the
 * input bitmap is used unchanged. Folder icons come wholly from the service.
 */
package com.milarix.LqServiceUpdater.utils;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.milarix.LqServiceUpdater.LqService;

public class IconUtils
{
    /**
     * Any drawable that is not a BitmapDrawable gives null. The component name is passed to the
     * service along with the bitmap.
     */
    public static Bitmap createIconBitmap(ComponentName componentName, Drawable icon, Context context, int iconWidth, int iconHeight)
    {
        Bitmap bitmap = null;
        if (icon instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
            bitmap = bitmapDrawable.getBitmap();
            // A bitmap with no density is only given the display's target density on its drawable.
            // The bitmap that is returned is not rescaled.
            if (bitmap.getDensity() == Bitmap.DENSITY_NONE)
            {
                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
            // A null from the service means no replacement, so the drawable's own bitmap is
            // returned.
            Bitmap newBitmap = LqService.getInstance().getIcon(componentName, bitmap, false, "iconWidth:" + iconWidth + ";iconHeight:" + iconHeight);

            if (newBitmap != null) {
                bitmap = newBitmap;
            }
        }

        return bitmap;
    }

    /**
     * Works like the ComponentName overload, but passes null as the component.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context, int iconWidth, int iconHeight)
    {
        Bitmap bitmap = null;
        if (icon instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
            bitmap = bitmapDrawable.getBitmap();
            if (bitmap.getDensity() == Bitmap.DENSITY_NONE)
            {
                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
            Bitmap newBitmap = LqService.getInstance().getIcon(null, bitmap, false, "iconWidth:" + iconWidth + ";iconHeight:" + iconHeight);

            if (newBitmap != null) {
                bitmap = newBitmap;
            }
        }

        return bitmap;
    }

    /*
     * 获取文件夹图标
     */
    public static Bitmap createFolderIconBitmap(Context context, int iconWidth, int iconHeight)
    {
        // Any null from the service is returned to the caller. The context is not used, and the
        // sizes only build the spec string.
        Bitmap bitmap = LqService.getInstance().getFolderIcon("iconWidth:" + iconWidth + ";iconHeight:" + iconHeight);
        if (bitmap == null)
        {
            bitmap = null;
        }

        return bitmap;
    }

    public static Bitmap createIconBitmap(Bitmap icon, Context context, int iconWidth, int iconHeight)
    {
        // Never returns null unless both the service result and the input bitmap are null.
        Bitmap newBitmap = LqService.getInstance().getIcon(null, icon, false, "iconWidth:" + iconWidth + ";iconHeight:" + iconHeight);

        if (newBitmap != null)
        {
            return newBitmap;
        }

        return icon;
    }
}
