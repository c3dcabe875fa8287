/*
 * Static helpers read, write, remove and clear values in one SharedPreferences file, so callers
 * pass only a Context and a key.
 */
package com.aldano.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;

/**
 * Every accessor uses the one private file "aldano_sp_storage" and writes synchronously with
 * commit(), so each put blocks until the value is on disk.
 */
public class AldaNoSharedPUtils {
    private static final String SP_NAME = "aldano_sp_storage";

    /**
     * Removes every key in the file, including the identifier AldaNoDeviceInfoHelper.getMid
     * stores, so a new one is resolved on its next run.
     */
    public static void clear(Context context) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    public static boolean contains(Context context, String key) {
        // Uses the given context rather than the application context; a preference file of the
        // same name resolves to the same store either way.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * Returns defValue when the key is absent; a key stored with a different type makes the read
     * throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Returns defValue, which may be null, when the key is absent.
     */
    public static String getString(Context context, String key, String defValue) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void putFloat(Context context, String key, float value) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    public static void putInt(Context context, String key, int value) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * A null value acts as remove, as SharedPreferences.Editor defines.
     */
    public static void putString(Context context, String key, String value) {
        Editor edit = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void remove(Context context, String key) {
        // Removing a key that is absent leaves the file unchanged.
        Editor edit = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(key);
        edit.commit();
    }
}
