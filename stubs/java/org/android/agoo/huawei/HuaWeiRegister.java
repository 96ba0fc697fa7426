// Stand-in for the Umeng push Huawei channel (outside code not available here): logs the
// registration it would make (tag "HuaWeiRegister").
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.i("HuaWeiRegister", "register " + context.getPackageName());
    }
}
