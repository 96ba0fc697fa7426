/*
 * Sends the SDK's login requests, which share one success path. normalLogin, register, phoneLogin,
 * guestLogin and autoLogin build their form fields and go through login, which needs code 1 and a
 * data object. loginSuccess then stores the account name and token in preferences, and saves the
 * password to AccountManager when one is known. It also sets the current user, sends register
 * reports for new users, gives uid, account and token to the game's login callback and finishes
 * the activity. shanyanLogin sends its own request and calls loginSuccess only on code 1, and
 * logout clears the user and token and calls the logout callback.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.EncUtil;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.json.JSONObject;

/**
 * The SDK's logins. A login that succeeds keeps the account and the token, reports a new account,
 * answers the login callback and closes the login screen; one that fails shows the server's message.
 */
public class LoginManager {

    private static final String TAG = "LoginManager";

    /**
     * Account types of the register reports.
     */
    private static final int ACCOUNT_TYPE_NORMAL = 1;
    private static final int ACCOUNT_TYPE_GUEST = 2;
    private static final int ACCOUNT_TYPE_PHONE = 3;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void normalLogin(Activity activity, String account, String pwd, String imgCode, SDKCallback callback) {
        Bundle data = new Bundle();
        data.putString("login_account", account);
        data.putString("password", pwd);
        data.putString("img_code", imgCode);
        // The typed password is passed on so that loginSuccess saves it with the account. The
        // login callback is looked up when the request starts, not when it answers.
        login(activity, "LOGIN_URL", data, pwd, ACCOUNT_TYPE_NORMAL, callback, CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN));
    }

    public void register(Activity activity, String account, String pwd, SDKCallback callback) {
        Bundle data = new Bundle();
        data.putString("login_account", account);
        data.putString("password", pwd);
        login(activity, "REGISTER_URL", data, pwd, ACCOUNT_TYPE_NORMAL, callback, CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN));
    }

    public void phoneLogin(Activity activity, String phone, String code, SDKCallback callback) {
        Bundle data = new Bundle();
        // The phone number goes through EncUtil.enc before it is sent. The null password makes
        // loginSuccess fall back to a password in the answer, if any.
        data.putString("phone", EncUtil.enc(phone));
        data.putString("code", code);
        login(activity, "PHONE_LOGIN_URL", data, null, ACCOUNT_TYPE_PHONE, callback, CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN));
    }

    /**
     * The server gives the guest account of this device, with its password; the login screen then
     * offers guest login again.
     */
    public void guestLogin(final Activity activity, BaseGameSDKCallback loginCallback) {
        // The caller's screen gets no SDKCallback here; this one only records the flag, so the
        // outcome reaches the caller only through loginCallback.
        login(activity, "GUEST_URL", new Bundle(), null, ACCOUNT_TYPE_GUEST, new SDKCallback() {
            @Override
            public void onFinished(String info) {
                ApplicationPrefUtils.setBoolean(activity, "KEY_LOGIN_HAS_GUEST", true);
            }

            @Override
            public void onFailure() {
            }
        }, loginCallback);
    }

    /**
     * Logs in again with the token of the last login; without one it fails at once.
     */
    public void autoLogin(Activity activity, SDKCallback callback) {
        // This is the token that loginSuccess stores and logout sets to "". After a logout, this
        // method therefore fails at once without a request.
        String token = ApplicationPrefUtils.getString(activity, "app_pst", "");
        if (TextUtils.isEmpty(token)) {
            callback.onFailure();
            return;
        }
        Bundle data = new Bundle();
        data.putString("app_pst", token);
        login(activity, "AUTO_LOGIN_URL", data, null, ACCOUNT_TYPE_NORMAL, callback, CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN));
    }

    /**
     * One-key login with the token of the one-key SDK. onFinished gives "" when logged in,
     * "20002&phone" when the number must pass an SMS check first, or the server's code.
     */
    public void shanyanLogin(final Activity activity, String token, final SDKCallback callback) {
        Bundle data = new Bundle();
        data.putString("token", token);
        DoRequestUtils.doRequest(activity, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject answer) {
                int code = answer.optInt("code");
                JSONObject user = answer.optJSONObject("data");
                if (code == 1 && user != null) {
                    ApplicationPrefUtils.setBoolean(activity, ThirdLoginManager.SP_FILE_LOGIN_STATE,
                            ThirdLoginManager.KEY_IS_SHANYAN_LOGIN_SUCCESSED, true);
                    // loginSuccess runs first, so the activity is already finishing when
                    // onFinished("") is called.
                    loginSuccess(activity, user, null, ACCOUNT_TYPE_PHONE, CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN));
                    callback.onFinished("");
                } else if (ThirdLoginManager.CODE_SHANYAN_LOGIN_SWITCH.equals("" + code) && user != null) {
                    callback.onFinished(code + "&" + user.optString("phone"));
                } else {
                    callback.onFinished("" + code);
                }
            }

            @Override
            public void callbackError(String msg) {
                callback.onFailure();
            }
        }, new RequestModel(UrlManager.getInstance().getUrlByName("PHONE_SHANYAN_LOGIN_URL"), activity, new HttpRequestEntity(data)));
    }

    /**
     * Ends the SDK's login and answers the logout callback.
     */
    public void logout(Context context) {
        Logger.printLog(TAG, "logout");
        // An empty uid is what isLogin reads as logged out.
        UserInformation.getInstance().setmUser(new User("", "", ""));
        // Clearing the token makes the next autoLogin fail without a request. Saved accounts stay
        // on the device.
        ApplicationPrefUtils.setString(context, "app_pst", "");
        BaseGameSDKCallback logoutCallback = CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGOUT);
        if (logoutCallback != null) {
            logoutCallback.onSuccess(null);
        }
    }

    private void login(final Activity activity, String urlName, Bundle data, final String pwd, final int accountType,
                       final SDKCallback callback, final BaseGameSDKCallback loginCallback) {
        DoRequestUtils.doRequest(activity, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject answer) {
                JSONObject user = answer.optJSONObject("data");
                // On failure the server's msg is shown, or the SDK_LOGIN_FAIL string when the
                // answer has no msg.
                if (answer.optInt("code") != 1 || user == null) {
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_LOGIN_FAIL")));
                    SDKUtil.showToastByData(activity, answer.optString("msg", defaultMsg));
                    callback.onFailure();
                    return;
                }
                loginSuccess(activity, user, pwd, accountType, loginCallback);
                // onFinished runs after loginSuccess, so the activity has already been asked to
                // finish.
                callback.onFinished(user.optString("uid"));
            }

            @Override
            public void callbackError(String msg) {
                // A transport error shows the error text itself.
                SDKUtil.showToastByData(activity, msg);
                callback.onFailure();
            }
        }, new RequestModel(UrlManager.getInstance().getUrlByName(urlName), activity, new HttpRequestEntity(data)));
    }

    private void loginSuccess(Activity activity, JSONObject user, String pwd, int accountType, BaseGameSDKCallback loginCallback) {
        String uid = user.optString("uid");
        String account = user.optString("login_account");
        String token = user.optString("app_pst");
        Logger.printLog(TAG, "login success, uid:" + uid);
        // optString gives "" for a missing key, so an answer without a token stores an empty one,
        // which autoLogin treats as none.
        ApplicationPrefUtils.setString(activity, "login_account", account);
        ApplicationPrefUtils.setString(activity, "app_pst", token);
        // A guest's password comes from the server.
        String password = pwd != null ? pwd : user.optString("password");
        // Saved only when a password is known, either typed or given by the server. A phone login
        // whose answer has no password leaves the list unchanged.
        if (!TextUtils.isEmpty(password)) {
            AccountManager.getInstance().saveAccount(activity, new Account(account, password));
        }
        UserInformation.getInstance().setmUser(new User(uid, account, token));
        // Register reports go out only when the server flags the account as new, with the caller's
        // account type: 1 normal, 2 guest, 3 phone.
        if (user.optInt("is_new") == 1) {
            GDTReportManager.getInstance().reportGDTRegisterData(activity, uid);
            ThirdDataReportManager.getInstance(activity).reportRegister(accountType);
        }
        if (loginCallback != null) {
            Bundle data = new Bundle();
            data.putString("uid", uid);
            data.putString("login_account", account);
            data.putString("app_pst", token);
            loginCallback.onSuccess(data);
        }
        // Finishing comes last, so the login screen closes only after everything above has been
        // stored and called.
        activity.finish();
    }
}
