/*
 * Contract that every third-party reporter follows: callers pass a HashMap of settings to init,
 * then send event reports and lifecycle calls; the constants name the reporter kinds and the map
 * keys that callers and implementations share.
 */
package com.lanrato.h5gamessdk.manager.reporter;

import android.content.Context;

import java.util.HashMap;

public interface IDataReporter {

    // 第三方统计type
    static final int REPORTER_NONE = 0;
    /**
     * Each implementation keeps its own code here, or switches to REPORTER_NONE when init rejects
     * its settings.
     */
    static final int REPORTER_JRTT = 1;
    static final int REPORTER_UC = 2;
    static final int REPORTER_BAIDU = 3;

    /**
     * Implementations read these keys from the HashMap arguments and cast the values: app id, name
     * and channel as String, account type as Integer, role info as Bundle, money as a decimal
     * String.
     */
    static final String KEY_DATA_TYPE = "data_type";
    static final String KEY_APP_ID = "app_id";
    static final String KEY_APP_CHANNEL = "app_channel";
    static final String KEY_APP_NAME = "app_name";
    static final String KEY_ROLE_INFO = "role_info";
    static final String KEY_ACCOUNT_TYPE = "account_type";
    static final String KEY_LOGIN_ACCOUNT = "login_account";
    static final String KEY_MONEY = "money";


    void init(Context context, HashMap initData);

    void setUniqueUid(String deviceOrUserId);

    void reportCustomEvent(HashMap customDataMap);

    void reportRegEvent(HashMap data);

    void reportPayEvent(HashMap data);

    void reportRoleCreateEvent(HashMap data);

    void reportRoleUpdateEvent(HashMap data);

    void onResume();

    void onPause();

    void onExitApp();
}
