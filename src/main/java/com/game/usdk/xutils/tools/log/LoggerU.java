package com.game.usdk.xutils.tools.log;

import com.branefen.baselibs.utils.Logger;

/**
 * Log output of the unified SDK, under its own tag.
 */
public class LoggerU {

    /**
     * All unified-SDK logs share this tag, so one filter shows them.
     */
    private static final String TAG = "GameUSDK";

    public static void d(String msg) {
        Logger.d(TAG, msg);
    }

    public static void i(String msg) {
        Logger.i(TAG, msg);
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }
}
