// Stand-in for the MSA OAID SDK (outside code not available here): the library entry that must run
// before MdidSdkHelper.InitSdk.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static volatile boolean inited;

    public static void InitEntry(Context context) {
        inited = true;
    }
}
