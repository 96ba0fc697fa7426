/*
 * Activity-level helpers for SDK screens: reading a properties file from assets, showing toasts
 * from text, a resource ID or a resource name, hiding the keyboard, checking whether an activity
 * is still alive, and opening an app's store page. The toast forms all end in
 * CommonUtils.showToast.
 */
package com.branefen.baselibs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDKUtil {

    /**
     * Reads a properties file from the app's assets; null when it cannot be read.
     */
    public static Properties readProperties(Context context, String fileName) {
        // Declared outside the try so the finally block can close a stream that opened even when
        // load fails.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            Logger.e("readProperties fail: " + fileName);
            return null;
        } finally {
            // The finally block runs after the return too, so the stream is closed on success as
            // well as on failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void showToastByData(Context context, String msg) {
        CommonUtils.showToast(context, msg);
    }

    public static void showToastById(Context context, int stringId) {
        CommonUtils.showToast(context, context.getString(stringId));
    }

    public static void showToastByName(Context context, String stringName) {
        // The name is resolved with ResourceMan, which gives 0 for an unknown name.
        showToastById(context, ResourceMan.getStringId(context, stringName));
    }

    public static void closeKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so the keyboard closes whichever view in the window has
        // focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * True for an activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityRunning(Context context) {
        // Any context that is not an Activity, such as an application context, counts as not
        // running.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        // Activity.isDestroyed is only available from API level 17.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Opens the app's page in the app store.
     */
    public static void openApp(Context context, String packageName) {
        try {
            // The market scheme is handled by an installed app store.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // Needed when the context is not an Activity, which cannot start an activity without a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e("openApp fail: " + packageName);
        }
    }
}
