/*
 * Sets up Umeng push and reports the device token only the first time a token arrives. init reads
 * the push app key and secret and the MI push id and key from the game config. Only when the key
 * and secret are both non-empty does it initialize UMConfigure with the referer as channel,
 * register with PushAgent and register the vendor push channels. The register callback passes the
 * first token to DataReportManager for the device-info report and the ping, then sets isHandlePush
 * so later tokens are ignored.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.Properties;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengPushManager {

    private static UmengPushManager instance;

    private static final String TAG = "UmengPushManager";
    private boolean isSupport = false;
    /**
     * Set only inside the register callback. Other code can read it through isHandlePush().
     */
    private boolean isHandlePush = false;// 是否已处理过device_token上报

    private static final String KEY_UMENG_PUSH_APPKEY = "UMENG_PUSH_APPKEY";
    private static final String KEY_UMENG_PUSH_SECRET = "UMENG_PUSH_SECRET";
    private static final String KEY_UMENG_PUSH_MI_APPKEY = "MI_PUSH_APPKEY";
    private static final String KEY_UMENG_PUSH_MI_APPID = "MI_PUSH_APPID";

    private UmengPushManager() {
    }

    public static UmengPushManager getInstance() {
        if (instance == null) {
            instance = new UmengPushManager();
        }
        return instance;

    }

    public boolean isHandlePush() {
        return isHandlePush;
    }

    public void init(final Context application) {
        Logger.printLog(TAG, "umeng push start init");

        // Empty defaults mean a failed config read reaches the else branch below, and push setup
        // is skipped.
        String pushAppkey = "";
        String pushSecret = "";
        String pushMIAppid = "";
        String pushMIAppkey = "";
        final String referer = UserInformation.getInstance().getData_referer();

        try {
            //add push
            Properties gameConfigProperties = SDKUtil.readProperties(application, IGameSDK.CONFIG_GAME_NAME);
            pushAppkey = gameConfigProperties.getProperty(KEY_UMENG_PUSH_APPKEY, "");
            pushSecret = gameConfigProperties.getProperty(KEY_UMENG_PUSH_SECRET, "");
            pushMIAppid = gameConfigProperties.getProperty(KEY_UMENG_PUSH_MI_APPID, "");
            pushMIAppkey = gameConfigProperties.getProperty(KEY_UMENG_PUSH_MI_APPKEY, "");

            Logger.printLog(TAG, "parse \nchannel:"
                    + referer
                    + ",\nappkey:" + pushAppkey
                    + "\n");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printErrorLog(TAG, "init(), parse config error!");
        }

        try {
            // Both the key and the secret are required; the MI values are optional.
            if (!TextUtils.isEmpty(pushAppkey) && !TextUtils.isEmpty(pushSecret)) {
                isSupport = true;
                // 显式日志
                UMConfigure.setLogEnabled(true);
                UMConfigure.init(application, pushAppkey, referer, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);

                PushAgent pushAgent = PushAgent.getInstance(application);
                pushAgent.register(new IUmengRegisterCallback() {

                    @Override
                    public void onSuccess(final String deviceToken) {
                        Logger.printLog(TAG, "umeng push init success! get device_token:" + deviceToken);
                        // The flag keeps a repeated onSuccess from sending a second device report
                        // and starting a second ping.
                        if (!isHandlePush) {
                            DataReportManager.getInstance().reportPushDeviceInfo(application.getApplicationContext(), deviceToken, "", "");
                            DataReportManager.getInstance().startPushPing(application.getApplicationContext(), deviceToken);
                            isHandlePush = true;
                        } else {
                            Logger.printErrorLog(TAG, "umeng push processed, ignore!" + deviceToken);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.printErrorLog(TAG, "umeng push init fail! :" + code + " | " + message);
                    }
                });

                // Vendor-channel errors are caught here on their own, so they do not affect the
                // PushAgent registration already requested.
                try {
                    Logger.printLog(TAG, "开始初始化ROM独立push通道，miAppid:" + pushMIAppid + ",miAppkey:" + pushMIAppkey);
                    // MiPushRegistar registers only when both MI values are set; HuaWeiRegister
                    // below runs regardless.
                    if (!TextUtils.isEmpty(pushMIAppid) && !TextUtils.isEmpty(pushMIAppkey)) {
                        MiPushRegistar.register(application, pushMIAppid, pushMIAppkey); // 初始化小米
                    }
                    HuaWeiRegister.register(application); // 初始化华为

                } catch (Exception e) {
                    Logger.printErrorLog(TAG, "初始化ROM独立push通道异常！");
                }

            } else {
                // Nothing is initialized on this path, and isHandlePush stays false.
                Logger.printErrorLog(TAG, " [push_appkey] or [push_secret] is null, umeng push be ignore!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
