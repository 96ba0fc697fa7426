/*
 * Thin wrappers over private SharedPreferences for strings, booleans and ints. Calls without a
 * file name use the SDK's default file, and the setters save asynchronously with apply.
 */
package com.branefen.baselibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's preferences; the calls with a file name use that preferences file.
 */
public class ApplicationPrefUtils {

    /**
     * Default preferences file for calls that name no file.
     */
    private static final String SP_NAME = "sdk_app_pref";

    private static SharedPreferences getPreferences(Context context, String fileName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context, SP_NAME).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        setString(context, SP_NAME, key, value);
    }

    public static void setString(Context context, String fileName, String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after the set already sees the new value.
        getPreferences(context, fileName).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context, SP_NAME).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        // This form has no default argument: a missing key reads as false.
        return getPreferences(context, fileName).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        setBoolean(context, SP_NAME, key, value);
    }

    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        getPreferences(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context, SP_NAME).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        // Ints only go to the default file; there is no form that takes a file name.
        getPreferences(context, SP_NAME).edit().putInt(key, value).apply();
    }
}
