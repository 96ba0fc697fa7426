// Stand-in for the ByteDance app log SDK (outside code not available here): logs what it would send
// (tag "TeaAgent").
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    public static void init(TeaConfig config) {
        Log.i("TeaAgent", "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void onResume(Context context) {
        Log.i("TeaAgent", "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("TeaAgent", "onPause " + context.getClass().getName());
    }

    public static void setUserUniqueID(String id) {
        Log.i("TeaAgent", "setUserUniqueID " + id);
    }
}
