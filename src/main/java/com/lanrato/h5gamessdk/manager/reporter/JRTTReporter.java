/*
 * Sends game events to the TeaAgent/AppLog library. init checks the app id, name and channel in
 * the settings map, then either starts TeaAgent or sets reporterType to REPORTER_NONE, which makes
 * isReportData false. Each report method checks isReportData first and reads its values from the
 * HashMap. Registration and purchase go to EventUtils, and both role events go through
 * reportGameData, which turns the role Bundle into JSON for AppLogNewUtils. The lifecycle hooks
 * use the static context held by the base class.
 */
package com.lanrato.h5gamessdk.manager.reporter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.Logger;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 抖音数据上报类
 */
public class JRTTReporter extends BaseDataReporter {
    // key:将角色信息上报
    // value:"roleId","roleName","serverId","serverName","roleLevel"
    private static final String KEY_JRTT_CREATE_GAMEROLE = "create_gamerole";
    // 角色升级
    private static final String KEY_JRTT_UPDATE_LEVEL = "update_level";

    /**
     * This starts enabled, so reports made before init are not blocked; init lowers it to
     * REPORTER_NONE when any setting is empty.
     */
    private int reporterType = REPORTER_JRTT;

    public JRTTReporter(Context context) {
        super(context);
    }

    /**
     * 抖音配置了KEY才上报
     */
    @Override
    protected boolean isReportData() {
        return REPORTER_JRTT == reporterType;
    }

    @Override
    public void init(Context context, HashMap initData) {
        String appId = (String) initData.get(IDataReporter.KEY_APP_ID);
        String appName = (String) initData.get(IDataReporter.KEY_APP_NAME);
        String referer = (String) initData.get(IDataReporter.KEY_APP_CHANNEL);
        // The checks run in the order appId, appName, channel, and the first empty value disables
        // reporting; for example, a valid appId with a missing appName leaves TeaAgent unstarted.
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
            Logger.i("jrtt init() --> appid:"+appId+",appName:"+appName);
            // A null context falls back to the SDK manager's context; the static base context is
            // not changed here.
            Context targetContext = context == null ? SDKAppManager.getInstance().getContext() : context;
            TeaConfig config = TeaConfigBuilder.create(targetContext)
                    .setAppName(appName)
                    .setChannel(referer)
                    .setAid(Integer.parseInt(appId))
                    .createTeaConfig();
            TeaAgent.init(config);
            AppLog.setDebug(true);
            com.bytedance.common.utility.Logger.setLogLevel(1);
        }
    }

    @Override
    public void reportRegEvent(HashMap data) {
        // The map must hold the account type as an Integer; a missing value makes the unboxing
        // throw NullPointerException.
        int accountType = (Integer) data.get(KEY_ACCOUNT_TYPE);
        Logger.printLog(TAG, "jrtt Register:" + accountType);
        // Account type 0 is never reported; for example, 3 registers as "mobile" and 2 as
        // "account".
        if (isReportData() && (0 != accountType)) {
            Logger.d("jrtt reportRegister() --> accountType:"+accountType);
            // 3: 手机号注册
            if (3 == accountType) {
                EventUtils.setRegister("mobile", true);
            } else {
                EventUtils.setRegister("account", true);
            }
        } else {
            Logger.printErrorLog(TAG, "reportRegister() jrtt ignore!,accountType:" + accountType);
        }
    }

    @Override
    public void reportPayEvent(HashMap data) {
        if (!isReportData()) {
            Logger.w("reportPurchase() jrtt ignore! gameDataType:");
            return;
        }

        // The default of 1 is kept only when parsing fails, for example with money "abc". With no
        // money key the amount is 0, and "12.9" truncates to 12.
        int iMoney = 1;
        try {
            iMoney = (int) (data.containsKey(KEY_MONEY) ? Float.valueOf((String) data.get(KEY_MONEY)) : 0f);
        } catch (Exception e) {
        }
        try {
            Logger.i("reportPayEvent, money:" + iMoney);
            // The truncated amount goes in the last argument; library failures are caught and
            // printed, so the caller carries on.
            EventUtils.setPurchase(null, null, null, 1, null, null, true,
                    iMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportRoleCreateEvent(HashMap data) {
        if (!isReportData()) {
            Logger.w("reportRoleCreateEvent() jrtt ignore! gameDataType:" + data);
            return;
        }
        // Role data must be stored as a Bundle under KEY_ROLE_INFO; without it, reportGameData
        // only logs a warning.
        Bundle roleInfo = data.containsKey(KEY_ROLE_INFO) ? (Bundle) data.get(KEY_ROLE_INFO) : null;
        reportGameData(KEY_JRTT_CREATE_GAMEROLE, roleInfo);
    }

    @Override
    public void reportRoleUpdateEvent(HashMap data) {
        if (!isReportData()) {
            Logger.w("reportRoleUpdateEvent() jrtt ignore! gameDataType:" + data);
            return;
        }
        Bundle roleInfo = data.containsKey(KEY_ROLE_INFO) ? (Bundle) data.get(KEY_ROLE_INFO) : null;
        reportGameData(KEY_JRTT_UPDATE_LEVEL, roleInfo);
    }

    /**
     * 上报抖音数据
     *
     * @param jrttDataType 上报类型，如KEY_JRTT_CREATE_GAMEROLE
     * @param roleInfo 角色数据
     */
    private void reportGameData(String jrttDataType, Bundle roleInfo) {
        if (roleInfo == null) {
            Logger.w("reportGameData() jrtt ignore! roleInfo is NULL!");
            return;
        }
        try {
            JSONObject uploadParam = new JSONObject();
            // Bundle.getString returns null for absent keys, and JSONObject.put with a null value
            // drops the name, so missing fields are left out. The exception is level: its
            // empty-string prefix turns null into the text "null".
            uploadParam.put("gamerole_id", roleInfo.getString("roleId"));
            uploadParam.put("gamerole_name", roleInfo.getString("roleName"));
            uploadParam.put("server_id", roleInfo.getString("serverId"));
            uploadParam.put("server_name", roleInfo.getString("serverName"));
            uploadParam.put("level", "" + roleInfo.getString("roleLevel"));
            Logger.printLog(TAG, "jrtt reportGameData() --> uploadParam:" + uploadParam.toString());
            // The event name is the type string, create_gamerole or update_level; JSON errors are
            // caught and printed.
            AppLogNewUtils.onEventV3(jrttDataType, uploadParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (!isReportData()) {
            Logger.w("onResume() jrtt ignore!");
            return;
        }
        Logger.i("jrtt onResume()! context:" + context);
        // This uses the shared static context, which was set by whichever reporter was constructed
        // or updated last; if none was set, the hook does nothing.
        if (context != null) {
            Logger.i("jrtt report onResume event! " + context);
            TeaAgent.onResume(context);
        }
    }

    @Override
    public void onPause() {
        if (!isReportData()) {
            Logger.w("onPause() jrtt ignore!");
            return;
        }
        Logger.i("jrtt onPause()! context:" + context);
        if (context != null) {
            Logger.i("jrtt report onPause event! " + context);
            TeaAgent.onPause(context);
        }
    }

    @Override
    public void setUniqueUid(String userId) {
        if (!isReportData()) {
            Logger.w("setUniqueUid() jrtt ignore!");
            return;
        }
        Logger.d("jrtt setUniqueUid() --> " + userId);
        // Only reporterType gates this call, and reporterType stays enabled until init rejects the
        // settings, so a call made before init still reaches TeaAgent.
        TeaAgent.setUserUniqueID(userId);
    }

    @Override
    public void reportCustomEvent(HashMap customDataMap) {

    }
}
