// Stand-in for the ByteDance app log SDK (outside code not available here): the settings TeaAgent.init takes.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    final Context context;
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(Context context, String appName, String channel, int aid) {
        this.context = context;
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
