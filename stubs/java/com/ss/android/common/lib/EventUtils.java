// Stand-in for the ByteDance app log SDK (outside code not available here): logs the register and
// purchase events it would send (tag "AppLog").
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    public static void setRegister(String method, boolean success) {
        Log.i("AppLog", "setRegister method=" + method + " success=" + success);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean success, int currencyAmount) {
        Log.i("AppLog", "setPurchase contentType=" + contentType + " contentName=" + contentName
                + " contentId=" + contentId + " contentNumber=" + contentNumber + " paymentChannel=" + paymentChannel
                + " currency=" + currency + " success=" + success + " currencyAmount=" + currencyAmount);
    }
}
