// Stand-in for the Umeng push Xiaomi channel (outside code not available here): logs the
// registration it would make (tag "MiPushRegistar").
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register appId=" + appId + " appKey=" + appKey);
    }
}
