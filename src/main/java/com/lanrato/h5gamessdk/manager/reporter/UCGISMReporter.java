/*
 * Sends game events to GismSDK. init checks the app id, name and channel and also needs an
 * Application context before it starts the SDK; otherwise it sets reporterType to REPORTER_NONE,
 * so isReportData becomes false. Registration, purchase, role creation and level-up each check
 * that flag, build a GismEventBuilder event and pass it to GismSDK.onEvent. Purchases are reported
 * once per account, tracked by a boolean in shared preferences.
 */
package com.lanrato.h5gamessdk.manager.reporter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import java.util.HashMap;

/**
 * UC GISM数据上报类
 */
public class UCGISMReporter extends BaseDataReporter {

    /**
     * Enabled from construction; only init can switch it to REPORTER_NONE.
     */
    private int reporterType = REPORTER_UC;

    public UCGISMReporter(Context context) {
        super(context);
    }

    /**
     * Preference file and key prefix for the per-account paid flag.
     */
    private static final String SP_FILE_DATA_REPORT = "SP_FILE_DATA_REPORT";
    private static final String KEY_PAY_REPORTED = "KEY_PAY_REPORTED";

    /**
     * 配置了KEY才上报
     */
    @Override
    protected boolean isReportData() {
        return REPORTER_UC == reporterType;
    }

    @Override
    public void init(Context context, HashMap initData) {
        String appId = (String) initData.get(IDataReporter.KEY_APP_ID);
        String appName = (String) initData.get(IDataReporter.KEY_APP_NAME);
        String referer = (String) initData.get(IDataReporter.KEY_APP_CHANNEL);
        if (TextUtils.isEmpty(appId)) {
            Logger.printErrorLog(TAG, "appId 为空，忽略数据上报");
            reporterType = REPORTER_NONE;
        } else if (TextUtils.isEmpty(appName)) {
            Logger.printErrorLog(TAG, "appName 为空，忽略数据上报");
            reporterType = REPORTER_NONE;
        } else if (TextUtils.isEmpty(referer)) {
            Logger.printErrorLog(TAG, "referer 为空，忽略数据上报");
            reporterType = REPORTER_NONE;
        } else {
            Logger.i("UCGISMReporter init() --> appid:"+appId+",appName:"+appName);
            // GismConfig.newBuilder takes an Application, so an Activity or any other Context
            // disables reporting even when all three settings are present.
            if (context instanceof Application) {
                GismSDK.init(GismConfig.newBuilder((Application)context)
                        .appID(appId)
                        .appName(appName)
                        .appChannel(referer)
                        .build());
            } else {
                Logger.printErrorLog(TAG, "context is NOT Applicaiton! 忽略数据上报");
                reporterType = REPORTER_NONE;
            }

        }
    }

    @Override
    public void reportRegEvent(HashMap data) {
        // Same contract as the other reporter: the account type must be an Integer, 0 is skipped,
        // 3 maps to "mobile" and any other value maps to "account".
        int accountType = (Integer) data.get(KEY_ACCOUNT_TYPE);
        Logger.printLog(TAG, "UCGISMReporter reportRegEvent:" + accountType);
        if (isReportData() && (0 != accountType)) {
            String regTypeStr;
            // 3: 手机号注册
            if (3 == accountType) {
                regTypeStr = "mobile";
            } else {
                regTypeStr = "account";
            }

            Logger.d("UCGISMReporter reportRegEvent --> regTypeStr:"+regTypeStr);

            GismEventBuilder event = GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType(regTypeStr)
                    .build();
            GismSDK.onEvent(event);
        } else {
            Logger.printErrorLog(TAG, "reportRegister() ucgism ignore!,accountType:" + accountType);
        }
    }

    @Override
    public void reportPayEvent(HashMap data) {
        if (!isReportData()) {
            Logger.w("reportPayEvent() ucgism ignore!");
            return;
        }
        try {
            int iMoney = 1;
            String account = "";
            // This local context from the SDK manager, not the static field, is what the
            // preference reads and writes use.
            Context context  = SDKAppManager.getInstance().getContext();
            try {
                // If reading the account fails, money is not parsed and iMoney stays 1. A missing
                // account key gives "", so every such payment shares one flag.
                account = data.containsKey(KEY_LOGIN_ACCOUNT) ? (String)data.get(KEY_LOGIN_ACCOUNT) : "";
                float money = (data.containsKey(KEY_MONEY) ? Float.valueOf((String) data.get(KEY_MONEY)) : 0f);
                iMoney = (int) (money);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.i("UCGISMReporter reportPayEvent, money:" + iMoney +", account:" +account);
            // 每个账号只上报一次支付事件
            boolean isReported = ApplicationPrefUtils.getBoolean(context, SP_FILE_DATA_REPORT, KEY_PAY_REPORTED+"_"+account);
            if (isReported) {
                Logger.w("UCGISMReporter pay event isReported, ignore! ");
                return;
            }
            // The parsed amount is only logged; the event itself carries contentNum 1 and
            // payAmount 1.
            GismEventBuilder event = GismEventBuilder.onPayEvent()
                    .contentNum(1)
                    .isPaySuccess(true)
                    .payAmount(1)
                    .build();
            GismSDK.onEvent(event);
            // The flag is written only after onEvent returns, so if the SDK throws, the catch
            // below leaves the payment unmarked for the next call.
            ApplicationPrefUtils.setBoolean(context,SP_FILE_DATA_REPORT, KEY_PAY_REPORTED+"_"+account, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportCustomEvent(HashMap customDataMap) {

    }

    /**
     * Sends no role data.
     */
    @Override
    public void reportRoleCreateEvent(HashMap data) {
        if (!isReportData()) {
            Logger.w("reportRoleCreateEvent() ucgism ignore!");
            return;
        }
        Logger.i("UCGISMReporter reportRoleCreateEvent()");
        GismEventBuilder event = GismEventBuilder.onRoleEVent()
                .build();
        GismSDK.onEvent(event);
    }

    @Override
    public void reportRoleUpdateEvent(HashMap data) {
        if (!isReportData()) {
            Logger.w("reportRoleUpdateEvent() ucgism ignore!");
            return;
        }
        // Without a role Bundle, nothing is sent and no warning is logged.
        Bundle roleInfo = data.containsKey(KEY_ROLE_INFO) ? (Bundle) data.get(KEY_ROLE_INFO) : null;
        if (roleInfo != null) {
            int level = 0;
            try {
                // A missing roleLevel defaults to "0". Non-numeric text such as "ten" throws and
                // level stays 0, while "15" reports level 15.
                level = Integer.valueOf(roleInfo.getString("roleLevel", "0"));
            } catch (Exception e) {

            }
            Logger.i("UCGISMReporter reportRoleUpdateEvent()，level:"+level);
            GismEventBuilder event = GismEventBuilder.onUpgradeEvent()
                    .level(level)
                    .build();
            GismSDK.onEvent(event);
            
        }
    }

    @Override
    public void onExitApp() {
        // GismSDK.onExitApp is called without the isReportData check, so it runs even after init
        // has disabled reporting.
        super.onExitApp();
        GismSDK.onExitApp();
    }


}
