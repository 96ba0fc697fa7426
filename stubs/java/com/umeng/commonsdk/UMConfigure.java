// Stand-in for the Umeng common SDK (outside code not available here): init logs what it would
// send (tag "UMConfigure") and keeps the appkey, which the push stand-in needs for its token.
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile String appkey;

    /**
     * Empty here; Umeng toggles its SDK's log output.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String secret) {
        Log.i("UMConfigure", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        if (!TextUtils.isEmpty(appkey)) {
            UMConfigure.appkey = appkey;
        }
    }

    /** The appkey of the last init that had one, or null. */
    public static String getAppkey() {
        return appkey;
    }
}
