// Stand-in for the ShanYan one-key login SDK (outside code not available here): a plain sign-in
// service. init/PreInitiaStart answer 1022 once set() got an id and key (else 1023); LoginStart
// opens ShanYanAuthActivity for the device's own number (TelephonyManager), whose login button
// answers 1000 with the token Base64("<appId>:<phone>"). No number answers 1023; after 3 failed
// logins in the process LoginStart answers 1031.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.ShanyanInitListener;
import com.chuanglan.shanyan_sdk.listener.ShanyanPreInitiaListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {
    private static OneKeyLoginManager instance;
    private Context context;
    private String appId;
    private String appKey;
    private ShanYanUIConfig config;
    private ShanyanInitListener initListener;
    private ShanyanPreInitiaListener preInitiaListener;
    private OneKeyLoginListener loginListener;
    private int failures;

    private OneKeyLoginManager() {
    }

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void set(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void setShanyanInitListener(ShanyanInitListener listener) {
        this.initListener = listener;
    }

    public void init() {
        if (initListener != null) {
            if (isSet()) {
                initListener.getInitStatus(1022, "初始化成功");
            } else {
                initListener.getInitStatus(1023, "appId或appKey为空");
            }
        }
    }

    public void setShanyanPreInitiaListener(ShanyanPreInitiaListener listener) {
        this.preInitiaListener = listener;
    }

    public void PreInitiaStart() {
        if (preInitiaListener != null) {
            if (isSet()) {
                preInitiaListener.getPreInitiaStatus(1022, "预取号成功");
            } else {
                preInitiaListener.getPreInitiaStatus(1023, "appId或appKey为空");
            }
        }
    }

    public void setOneKeyLoginListener(int timeout, OneKeyLoginListener listener) {
        this.loginListener = listener;
    }

    public void LoginStart() {
        if (failures >= 3) {
            answer(1031, "登录失败次数过多");
            return;
        }
        if (!isSet()) {
            failures++;
            answer(1023, "appId或appKey为空");
            return;
        }
        String phone = phoneNumber();
        if (TextUtils.isEmpty(phone)) {
            failures++;
            answer(1023, "获取本机号码失败");
            return;
        }
        Intent intent = new Intent(context, ShanYanAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ShanYanAuthActivity.EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    ShanYanUIConfig getConfig() {
        return config;
    }

    String token(String phone) {
        return Base64.encodeToString((appId + ":" + phone).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    void answer(int code, String result) {
        if (loginListener != null) {
            loginListener.getPhoneCode(code, result);
        }
    }

    private boolean isSet() {
        return context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    /**
     * Unlike the real SDK, which gets the number through the carrier, this stub reads the SIM's
     * own line number. Without the phone permission, or with no number stored on the SIM, it gives
     * null, and LoginStart answers 1023.
     */
    private String phoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
