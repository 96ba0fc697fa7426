// Stand-in for the Umeng push SDK (outside code not available here): the notification-click screen,
// which hands its intent to onMessage and logs the click (tag "PushAgent").
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
        Log.i("PushAgent", "onMessage " + (intent == null ? null : intent.toUri(0)));
    }
}
