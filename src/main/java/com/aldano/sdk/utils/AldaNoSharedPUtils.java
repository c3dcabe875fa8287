package com.aldano.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;

/**
 * Every accessor uses the one private file "aldano_sp_storage" and writes synchronously with
 * commit(), so each put blocks until the value is on disk.
 */
public class AldaNoSharedPUtils {
    private static final String SP_NAME = "aldano_sp_storage";

    public static void clear(Context context) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * contains and remove use the given context directly rather than its application context. They
     * reach the same file because the name and mode match.
     */
    public static boolean contains(Context context, String str) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).contains(str);
    }

    public static boolean getBoolean(Context context, String str, boolean z) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(str, z);
    }

    public static float getFloat(Context context, String str, float f) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getFloat(str, f);
    }

    public static int getInt(Context context, String str, int i) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(str, i);
    }

    public static String getString(Context context, String str, String str2) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(str, str2);
    }

    public static void putBoolean(Context context, String str, boolean z) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(str, z);
        edit.commit();
    }

    public static void putFloat(Context context, String str, float f) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putFloat(str, f);
        edit.commit();
    }

    public static void putInt(Context context, String str, int i) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static void putString(Context context, String str, String str2) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public static void remove(Context context, String str) {
        Editor edit = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(str);
        edit.commit();
    }
}
