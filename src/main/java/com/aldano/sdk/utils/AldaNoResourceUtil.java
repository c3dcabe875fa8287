package com.aldano.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import java.lang.reflect.Field;

/**
 * Resolves resources by name at run time against the host app's package name, so ids work when
 * this code is packaged without its own R class.
 */
public class AldaNoResourceUtil {
    private static final String TAG = AldaNoResourceUtil.class.getSimpleName();

    public static int getAnim(Context context, String str) {
        return get(context, "anim", str);
    }

    public static int getArray(Context context, String str) {
        return get(context, "array", str);
    }

    public static int getAttrID(Context context, String str) {
        return context.getResources().getIdentifier(str, "attr", context.getPackageName());
    }

    public static int getAttrResourceId(Context context, String str) {
        TypedValue typedValue = new TypedValue();
        // If the attribute does not resolve, resourceId stays 0.
        context.getTheme().resolveAttribute(getAttrID(context, str), typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor(Context context, String str) {
        return get(context, "color", str);
    }

    public static int getDimen(Context context, String str) {
        return get(context, "dimen", str);
    }

    public static int getDrawable(Context context, String str) {
        return get(context, "drawable", str);
    }

    public static int getId(Context context, String str) {
        return get(context, "id", str);
    }

    public static int getInteger(Context context, String str) {
        return get(context, "integer", str);
    }

    public static int getLayout(Context context, String str) {
        return get(context, "layout", str);
    }

    public static int getRaw(Context context, String str) {
        return get(context, "raw", str);
    }

    private static Object getResourceId(Context context, String str, String str2) {
        try {
            // Styleable entries are not reachable through getIdentifier, so the host's R class
            // nested types are scanned by reflection. The name match is exact and case-sensitive.
            for (Class<?> cls : Class.forName(context.getPackageName() + ".R").getClasses()) {
                if (cls.getSimpleName().equals(str2)) {
                    for (Field field : cls.getFields()) {
                        if (field.getName().equals(str)) {
                            return field.get((Object) null);
                        }
                    }
                }
            }
            // Null is returned when R, the nested class or the field is missing. getStyleable then
            // throws on unboxing.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getStrValue(Context context, String str) {
        // An undefined name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getResources().getString(getString(context, str));
    }

    public static int getString(Context context, String str) {
        return get(context, "string", str);
    }

    public static int getStyle(Context context, String str) {
        return get(context, "style", str);
    }

    public static int getStyleable(Context context, String str) {
        return ((Integer) getResourceId(context, str, "styleable")).intValue();
    }

    public static int[] getStyleableArray(Context context, String str) {
        return (int[]) getResourceId(context, str, "styleable");
    }

    private static int get(Context context, String str, String str2) {
        int identifier = context.getResources().getIdentifier(str2, str, context.getPackageName());
        // A missing resource is only logged, and the 0 id is still returned to the caller.
        if (identifier <= 0) {
            Log.w(TAG, "resource " + str + "." + str2 + " is not defined!");
        }
        return identifier;
    }
}
