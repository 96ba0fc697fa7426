/*
 * Handles a push notification click by letting the Umeng base class process the message, then
 * starting this app's own launch activity if the package manager returns one.
 */
package com.lanrato.gamessdk.modules.push;

import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

public class MiPushActivity extends UmengNotifyClickActivity {

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Log.e("SDK","MiPushActivity onMessage()");
        //启动主界面
        Intent startIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if(startIntent != null){
            startActivity(startIntent);
        }
    }
}
