/*
 * Finds resource ids at run time by type and name in the host app's package, so code can refer to
 * layouts, strings, styles and so on without compiling against the generated R class. Most getters
 * go through get, which uses Resources.getIdentifier. Styleable entries are read by reflection on
 * the nested classes of the package's R class instead; int[] styleable arrays in particular are
 * not returned by getIdentifier.
 */
package com.aldano.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import java.lang.reflect.Field;

public class AldaNoResourceUtil {
    private static final String TAG = AldaNoResourceUtil.class.getSimpleName();

    public static int getAnim(Context context, String name) {
        return get(context, "anim", name);
    }

    public static int getArray(Context context, String name) {
        return get(context, "array", name);
    }

    /**
     * Returns 0 when no attribute of that name exists in the package.
     */
    public static int getAttrID(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    /**
     * Resolves the attribute against the current theme, following references, and returns the
     * resource id it ends on; the result is 0 when nothing resolves, because TypedValue starts
     * with resourceId 0.
     */
    public static int getAttrResourceId(Context context, String name) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(getAttrID(context, name), typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor(Context context, String name) {
        return get(context, "color", name);
    }

    public static int getDimen(Context context, String name) {
        return get(context, "dimen", name);
    }

    public static int getDrawable(Context context, String name) {
        return get(context, "drawable", name);
    }

    public static int getId(Context context, String name) {
        return get(context, "id", name);
    }

    public static int getInteger(Context context, String name) {
        return get(context, "integer", name);
    }

    public static int getLayout(Context context, String name) {
        return get(context, "layout", name);
    }

    public static int getRaw(Context context, String name) {
        return get(context, "raw", name);
    }

    /**
     * Loads "<packageName>.R", finds the nested class whose simple name equals type, and returns
     * the matching public static field's value: an Integer for an index, or an int[] for an array.
     * Returns null when nothing matches or any reflection step throws. The lookup depends on R
     * living under the package name.
     */
    private static Object getResourceId(Context context, String name, String type) {
        try {
            for (Class<?> cls : Class.forName(context.getPackageName() + ".R").getClasses()) {
                if (cls.getSimpleName().equals(type)) {
                    for (Field field : cls.getFields()) {
                        if (field.getName().equals(name)) {
                            return field.get(null);
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getStrValue(Context context, String name) {
        // When the string is not found, the id is 0 and Resources.getString throws
        // NotFoundException.
        return context.getResources().getString(getString(context, name));
    }

    public static int getString(Context context, String name) {
        return get(context, "string", name);
    }

    public static int getStyle(Context context, String name) {
        return get(context, "style", name);
    }

    public static int getStyleable(Context context, String name) {
        // The name must exist as an int styleable entry, since a null result makes the unboxing
        // throw.
        return ((Integer) getResourceId(context, name, "styleable")).intValue();
    }

    public static int[] getStyleableArray(Context context, String name) {
        // Returns null when the name is missing.
        return (int[]) getResourceId(context, name, "styleable");
    }

    /**
     * getIdentifier returns 0 for an unknown name; the warning is only logged, so callers still
     * get 0 and must check it themselves.
     */
    private static int get(Context context, String type, String name) {
        int identifier = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (identifier <= 0) {
            Log.w(TAG, "resource " + type + "." + name + " is not defined!");
        }
        return identifier;
    }
}
