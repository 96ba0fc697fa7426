// Stand-in for the Tencent GDT action SDK (outside code not available here): logs each action it
// would send (tag "GDTAction"); actions before init are logged as ignored.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static volatile String actionId;

    public static void init(Context context, String actionId, String secretKey) {
        GDTAction.actionId = actionId;
        Log.i("GDTAction", "init actionId=" + actionId);
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject params) {
        if (actionId == null) {
            Log.i("GDTAction", "logAction " + action + " ignored: not initialized");
            return;
        }
        Log.i("GDTAction", "logAction " + action + " " + (params == null ? "{}" : params.toString()));
    }
}
