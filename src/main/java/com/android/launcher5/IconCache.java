package com.android.launcher5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.theme.utils.OLIconUtils;

import java.util.HashMap;

/**
 * Icons of launcher activities, made once per component at the device's icon size. The theme's
 * icon comes first; an app the theme does not cover shows its own icon, composed through the theme
 * (OLIconUtils: mask, backboard, cover).
 */
public class IconCache {

    private final Context mContext;
    private final PackageManager mPackageManager;
    private final int mIconSize;
    private final HashMap<ComponentName, Bitmap> mCache = new HashMap<ComponentName, Bitmap>();
    private Bitmap mDefaultIcon;

    IconCache(Context context, DeviceProfile grid) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mIconSize = grid.iconSizePx;
    }

    public synchronized Bitmap getIcon(Intent intent) {
        ComponentName component = intent != null ? intent.getComponent() : null;
        if (component == null) {
            return getDefaultIcon();
        }
        Bitmap icon = mCache.get(component);
        if (icon == null) {
            icon = getThemeIcon(component);
            if (icon == null) {
                icon = getAppIcon(component);
            }
            mCache.put(component, icon);
        }
        return icon;
    }

    /** The current theme's icon for the component, or null when the theme has none. */
    private Bitmap getThemeIcon(ComponentName component) {
        Bitmap bitmap = OLResourceManager.getInstance(mContext).getIconBitmap(component);
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return createIconBitmap(new BitmapDrawable(mContext.getResources(), bitmap));
    }

    private Bitmap getAppIcon(ComponentName component) {
        try {
            return OLIconUtils.createIconBitmap(true, mPackageManager.getActivityIcon(component), mContext);
        } catch (PackageManager.NameNotFoundException e) {
            return getDefaultIcon();
        }
    }

    private Bitmap getDefaultIcon() {
        if (mDefaultIcon == null) {
            mDefaultIcon = createIconBitmap(mPackageManager.getDefaultActivityIcon());
        }
        return mDefaultIcon;
    }

    private Bitmap createIconBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, mIconSize, mIconSize);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public synchronized void remove(ComponentName component) {
        mCache.remove(component);
    }

    /** Drops every icon, e.g. when the theme changes. */
    public synchronized void flush() {
        mCache.clear();
    }
}
