/*
 * Sends every SDK log line through a single filter, controlled by two static switches: a master
 * on/off and a minimum priority. Each shortcut maps to an android.util.Log priority and either the
 * default "SDK" tag or the tag given.
 */
package com.branefen.baselibs.utils;

import android.util.Log;

/**
 * Log output of the SDK and the shell; the page can switch it off or raise its level
 * (sdkLogSetting).
 */
public class Logger {

    public static final String TAG = "SDK";

    /**
     * Logging is on by default and stays on until setDebug(false).
     */
    private static boolean isDebug = true;

    /**
     * Minimum priority printed; VERBOSE is the lowest, so all levels pass by default.
     */
    private static int debugLevel = Log.VERBOSE;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void printLog(String tag, String msg) {
        i(tag, msg);
    }

    public static void printErrorLog(String tag, String msg) {
        e(tag, msg);
    }

    public static void printDebugLog(String tag, String msg) {
        d(tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        // With the level set to Log.WARN (5), d calls (3) are dropped and e calls (6) are printed;
        // String.valueOf writes a null message as "null".
        if (isDebug && priority >= debugLevel) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
