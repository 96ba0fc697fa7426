// Stand-in for the UC GISM SDK (outside code not available here): logs what it would send
// (tag "GismSDK"); events before init are logged as ignored.
package com.gism.sdk;

import android.util.Log;

import org.json.JSONObject;

public class GismSDK {
    private static volatile GismConfig config;

    public static void init(GismConfig config) {
        GismSDK.config = config;
        Log.i("GismSDK", "init appID=" + config.appID + " appName=" + config.appName + " appChannel=" + config.appChannel);
    }

    public static void onEvent(GismEventBuilder event) {
        if (config == null) {
            Log.i("GismSDK", "onEvent " + event.name + " ignored: not initialized");
            return;
        }
        Log.i("GismSDK", "onEvent " + event.name + " " + new JSONObject(event.values));
    }

    public static void onExitApp() {
        Log.i("GismSDK", "onExitApp");
    }
}
