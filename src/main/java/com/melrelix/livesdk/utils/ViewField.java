/*
 * Runtime field annotation that names a view resource, plus an injector that fills the annotated
 * fields of an activity. injectViews scans the activity class's own declared fields, then one
 * superclass level unless that superclass is BaseFragmentActivity or BaseActvity, and looks up
 * each view by resource name. It should be called after the content view is set, because it relies
 * on findViewById.
 */
package com.melrelix.livesdk.utils;

import android.app.Activity;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.commons.ui.base.BaseFragmentActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface ViewField {

    static Logger LOG = LoggerFactory.getLogger("ViewField");

    // Resource name that is resolved at injection time through ResourceUtils.getResourceId.
    String resourceName();

    public static class ViewInjector {
        /**
         * Any reflection failure is passed on to the caller; a view that cannot be found leaves
         * its field null.
         */
        public static void injectViews(Activity activity) throws Exception {
            Field[] declaredFields = activity.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                ViewField annot = field.getAnnotation(ViewField.class);
                if (annot != null) {
                    // Lets private fields be written through reflection.
                    field.setAccessible(true);
                    field.set(activity,
                            activity.findViewById(ResourceUtils.getResourceId(activity, annot.resourceName())));
                }
            }

            // Only the direct superclass is scanned; fields declared further up the hierarchy are
            // never injected.
            Class<?> sup = activity.getClass().getSuperclass();
            if (sup != BaseFragmentActivity.class && sup != BaseActvity.class) {
                declaredFields = sup.getDeclaredFields();
                for (Field field : declaredFields) {
                    ViewField annot = field.getAnnotation(ViewField.class);
                    if (annot != null) {
                        field.setAccessible(true);
                        field.set(activity,
                                activity.findViewById(ResourceUtils.getResourceId(activity, annot.resourceName())));
                    }
                }
            }
        }
    }
}
