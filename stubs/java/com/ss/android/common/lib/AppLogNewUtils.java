// Stand-in for the ByteDance app log SDK (outside code not available here): logs the event it would
// send (tag "AppLog").
package com.ss.android.common.lib;

import android.util.Log;

import org.json.JSONObject;

public class AppLogNewUtils {

    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", "onEventV3 " + event + " " + (params == null ? "{}" : params.toString()));
    }
}
