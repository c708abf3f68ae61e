/*
 * Mutable record describing one widget type: grid span, resolve and component data, label, preview
 * and icon ids, a configure component, instance counts, lock screen visibility and the class
 * loader for its code.
 */
package com.milarix.widget3d.baseview;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;

import dalvik.system.DexClassLoader;

public class WidgetInfo {
    public int spanX = 0;
    public int spanY = 0;
    public ResolveInfo resolveInfo = null;
    public ComponentName componentName = null;
    public String label = null;
    public int previewImage = 0;
    public int icon = 0;
    public ComponentName configure = null;

    public Context context = null;

    /**
     * These are plain fields with defaults of one and zero. Nothing in this class keeps the
     * current count at or below the maximum.
     */
    public int max_instance_count = 1;
    public int cur_instance_count = 0;

    public boolean showInLock = true;

    public DexClassLoader loader = null;
}
