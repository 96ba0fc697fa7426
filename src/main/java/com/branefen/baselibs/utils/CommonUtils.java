/*
 * Small static helpers for a short toast, the current time as text, the OS release string and the
 * phone's device ID.
 */
package com.branefen.baselibs.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class CommonUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getSystemTimeMillis() {
        // Milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The IMEI, or "" when the phone-state permission is missing or the system refuses it.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            // The system can return null, for example on a device without telephony, and callers
            // get "" for that case too.
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            return "";
        }
    }
}
