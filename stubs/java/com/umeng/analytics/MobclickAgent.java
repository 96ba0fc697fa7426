// Stand-in for the Umeng analytics SDK (outside code not available here): logs what it would send
// (tag "MobclickAgent").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i("MobclickAgent", "setScenarioType " + type);
    }
}
