// Stand-in for the Umeng push SDK (outside code not available here): register answers on the main
// thread with a device token made from the UMConfigure appkey and the device's ANDROID_ID, and
// logs it (tag "PushAgent"); without an appkey it answers onFailure.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.security.MessageDigest;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String appkey = UMConfigure.getAppkey();
        final String token = TextUtils.isEmpty(appkey) ? null : token(appkey);
        Log.i("PushAgent", "register appkey=" + appkey + " token=" + token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onFailure("-1", "UMConfigure.init was not called with an appkey");
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    private String token(String appkey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((appkey + ":" + androidId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            // Real Umeng tokens come from its servers; this one is fixed for a given appkey and
            // device.
            return sb.substring(0, 44);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
