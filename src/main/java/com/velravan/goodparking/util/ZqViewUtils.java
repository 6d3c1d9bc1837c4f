/*
 * Uses reflection to bind the View-typed fields of an Activity to layout views, matching each
 * field name to an id resource of the same name. It walks the Activity's class and then its
 * superclasses while their names start with the app package. Base classes outside that package are
 * never scanned.
 */
package com.velravan.goodparking.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按字段名自动绑定布局中的控件: View 类型的字段找同名 id 的控件赋值
 */
public class ZqViewUtils {

    private static final String APP_PACKAGE = "com.velravan.goodparking";

    /**
     * context 须为已 setContentView 的 Activity; 找不到或类型不符的字段保持原值
     */
    public static void autoFindViews(Context context) {
        Activity activity = (Activity) context;
        // The walk stops at the first superclass whose name does not start with the app package.
        for (Class<?> cls = activity.getClass(); cls != null && cls.getName().startsWith(APP_PACKAGE);
             cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                // The field name must equal the id name exactly; for example, field tvTitle needs
                // id tvTitle. getIdentifier returns 0 when no such id exists.
                int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
                if (id == 0) {
                    continue;
                }
                View view = activity.findViewById(id);
                // isInstance is false for a null result as well. Ids missing from the current
                // layout are skipped, and so are views of an incompatible type.
                if (!field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be assigned as well.
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
