/*
 * Drives a one-key phone-number login through OneKeyLoginManager and reports login click events
 * over the network. init must run first: it stores the context, reads an app id and key from the
 * game.cfg properties, and only when both are non-empty marks the feature supported. It then
 * registers the credentials, applies the authorization page theme, and starts SDK initialization
 * and pre-fetching with listeners that only log. login rebuilds the theme and opens the page,
 * forwarding each result to the single registered ThirdLoginCallBacK, which also hears the custom
 * "other way" button. clickEvent works independently, adding event fields to the caller's map
 * before sending it.
 */
package com.lanrato.gamessdk.modules.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.listener.ShanyanInitListener;
import com.chuanglan.shanyan_sdk.listener.ShanyanPreInitiaListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.SDKProgressDialog;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class ThirdLoginManager {

    private static final String TAG = "ThirdLoginManager";
    private static ThirdLoginManager instance;
    /**
     * Set only by init and read by initAuthView; login does not update it, so the page is always
     * built from the context given to init.
     */
    private Context context;
    public static boolean isShanYanLoginViewShowing = false;
    /**
     * Stays false until init finds both credentials; callers can check it before offering one-key
     * login.
     */
    private boolean isSupport = false;

    public static synchronized ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    public boolean isSupport() {
        return isSupport;
    }

    /**
     * Static and shared; if reading the config throws, both keep their earlier values, which are
     * empty on first use.
     */
    private static String APP_ID = "", APP_KEY = "";

    private static final String CONFIG_GAME_NAME = "game.cfg";
    private static final String KEY_SHANYAN_APPID = "SHANYAN_APPID", KEY_SHANYAN_APPKEY = "SHANYAN_APPKEY";
    private SDKProgressDialog progressDialog = null;

    public static final String SP_FILE_LOGIN_STATE = "sdk_sq_sp_login_state";
    public static final String KEY_IS_SHANYAN_LOGIN_SUCCESSED = "key_is_shanyan_login_successed";

    public static final String CODE_SHANYAN_LOGIN_SWITCH = "20002";

    /**
     * Of these codes, only CODE_INIT_SUCCESS (1022) is tested here, for both init and pre-fetch.
     * CODE_LOGIN_OTHER_WAY is sent by the custom button; the other codes reach the callback
     * unchanged from the login listener.
     */
    public static final int CODE_LOGIN_SUCCESS = 1000;   //获取token成功
    public static final int CODE_LOGIN_CANCEL = 1011;    //闪验授权登录页面点击返回
    public static final int CODE_LOGIN_FAIL = -1;   //获取token失败
    public static final int CODE_LOGIN_OTHER_WAY = 1013;  //其他登录方式
    public static final int CODE_LOGIN_FAIL_OFTEN = 1031;   //登录失败次数过多
    public static final int CODE_INIT_SUCCESS = 1022;   //初始化成功


    /**
     * On Android P (API 28) and later, gets the framework's ActivityThread by reflection and sets
     * its mHiddenApiWarningShown flag to true, so the warning counts as already shown. Any
     * reflection failure is printed and ignored, and init continues.
     */
    private void disableAPIDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        Logger.printLog(TAG, "shanyan sdk start init");
        //关闭隐藏api接口弹窗
        disableAPIDialog();
        try {
            Properties properties = SDKUtil.readProperties(context, CONFIG_GAME_NAME);
            // A missing key falls back to an empty string, which the check below treats the same
            // as a failed read.
            APP_ID = properties.getProperty(KEY_SHANYAN_APPID, "");
            APP_KEY = properties.getProperty(KEY_SHANYAN_APPKEY, "");
            Logger.printLog(TAG, "parse \nAPP_ID:" + APP_ID + "\n");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printErrorLog(TAG, "init(), parse config error!");
        }
        //配置APPID和APPKEY，必填项
        if (!TextUtils.isEmpty(APP_ID) && !TextUtils.isEmpty(APP_KEY)) {
            isSupport = true;
            // The theme is applied right after the credentials, so it is in place before any login
            // call.
            OneKeyLoginManager.getInstance().set(context.getApplicationContext(), APP_ID, APP_KEY);
            initAuthView();
            // Each listener is registered before the start call it observes, so its status
            // callback is not missed; both treat 1022 as success and only log the outcome.
            OneKeyLoginManager.getInstance().setShanyanInitListener(new ShanyanInitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    Logger.printLog(TAG, "shanyan [getInitStatus()] result,code:" + code + ",msg:" + result);
                    if (code == CODE_INIT_SUCCESS) {
                        Logger.printLog(TAG, "shanyan init success");
                    }else{
                        Logger.printLog(TAG, "shanyan init fail!");
                    }
                }
            });
            OneKeyLoginManager.getInstance().init();
            OneKeyLoginManager.getInstance().setShanyanPreInitiaListener(new ShanyanPreInitiaListener() {
                @Override
                public void getPreInitiaStatus(int code, String result) {
                    Logger.printLog(TAG, "shanyan [getPreInitiaStatus()] result,code:" + code + ",msg:" + result);
                    if (code == CODE_INIT_SUCCESS) {
                        Logger.printLog(TAG, "shanyan pre getcode  success");
                    }else{
                        Logger.printLog(TAG, "shanyan pre getcode  fail!");
                    }
                }
            });
            OneKeyLoginManager.getInstance().PreInitiaStart();
        } else {
            Logger.printErrorLog(TAG, " [APP_ID] or [APP_KEY] is null, shanyan login be ignore!");
            isSupport = false;
        }
    }

    /**
     * Builds the authorization page theme and hands it to the SDK. The added TextView gets a 100
     * px left margin and a 320 dp top margin converted to px, and is centred horizontally. It is
     * placed under the agreement line, and clicking it reports CODE_LOGIN_OTHER_WAY (1013) to the
     * callback.
     */
    private void initAuthView() {
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(100, ScreenUtils.dip2px(context, 320), 0, 0);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        TextView myTitleBtn1 = new TextView(context.getApplicationContext());
        myTitleBtn1.setText("其他方式登录");
        myTitleBtn1.setTextColor(Color.parseColor("#4cc2ff"));
        myTitleBtn1.setLayoutParams(lp1);
        ShanYanUIConfig authThemeConfig = new ShanYanUIConfig.Builder()
                // 授权页标题
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(Color.parseColor("#ffffff"))

                .setNavReturnImgPath("left")

                // 授权页logo
                .setLogoImgPath("preoperaicon")
                .setLogoWidth(100)
                .setLogoHeight(35)
                .setLogoOffsetY(120)
                .setLogoHidden(false)

                // 授权页掩码
                .setNumberColor(Color.parseColor("#000000"))
                .setNumFieldOffsetY(150)

                // 授权页登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setLogBtnImgPath("onekeybackground")
                .setLogBtnOffsetY(230)

                // 授权页隐私栏
                .setAppPrivacyOne("注册协议", "https://h5.sdk.example/sdk_agreement.html?closeflag=0")
                .setAppPrivacyColor(Color.parseColor("#000000"), Color.parseColor("#2076f6"))
                .setPrivacyOffsetY(30)

                // 授权页slogan
                .setSloganTextColor(Color.parseColor("#333333"))
                .setSloganOffsetY(195)

                // 参数依次是： 1.UI控件（可定义R文件或自行new） 2.是否添加到协议下方 3.是否为自定义布局（即是否将自定义view添加到xml文件中） 4.被点击执行的方法
                .addCustomView(myTitleBtn1, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Checked at click time, so a callback set after init still receives the
                        // event; with none set, the click does nothing.
                        if (mThirdLoginCallBacK != null) {
                            mThirdLoginCallBacK.loginResult(CODE_LOGIN_OTHER_WAY, "用户使用手机验证码进行注册登录");
                        }

                    }
                })
                .build();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(authThemeConfig);
    }

    /**
     * 开启登录
     *
     * @param context
     */
    public void login(Context context) {
        Logger.printLog(TAG, "shanyan login start!");
        // Rebuilds the theme on every login so that a fresh TextView is used; it relies on the
        // context saved by init, not on this method's argument.
        initAuthView();
        // Replaces any earlier listener. It forwards the SDK's code and text unchanged, for
        // example 1000 with a token, or 1011 when the user backs out.
        OneKeyLoginManager.getInstance().setOneKeyLoginListener(10, new OneKeyLoginListener() {
            @Override
            public void getPhoneCode(int code, String result) {
                Logger.printLog(TAG, "shanyan login [getPhoneCode()] result,code:" + code + ",msg:" + result);
                if (mThirdLoginCallBacK != null) {
                    mThirdLoginCallBacK.loginResult(code, result);
                }
            }
        });
        // Must follow the listener registration so that the result is delivered to that listener.
        OneKeyLoginManager.getInstance().LoginStart();
    }


    /**
     * A single callback slot shared by the login listener and the custom button; setting a new
     * callback replaces the old one.
     */
    private ThirdLoginCallBacK mThirdLoginCallBacK;

    public interface ThirdLoginCallBacK {
        void loginResult(int code, String result);  //code-> 错误码；result-> token/错误描述
    }


    public ThirdLoginCallBacK getThirdLoginCallBacK() {
        return mThirdLoginCallBacK;
    }

    public void setThirdLoginCallBacK(ThirdLoginCallBacK mThirdLoginCallBacK) {
        this.mThirdLoginCallBacK = mThirdLoginCallBacK;
    }


    public static final String URL_THIRDLOGIN_EVENT = "http://datain.example/api/v1/gn/sqw/platform/commom_event_collect?apikey=YOUR_API_KEY";
    public static final String NAME_EVENT_CLICK_LOGIN = "phone_number_login";
    public static final String NAME_EVENT_CLICK_BACK = "select_login_return";
    public static final String NAME_EVENT_CLICK_OTHER_LOGINWAY = "other_login";

    /**
     * Does nothing when requestParams is null. Otherwise it writes id, event, ext3 and ext4 into
     * the caller's map, overwriting any existing values, and posts the map to
     * URL_THIRDLOGIN_EVENT. Example: eventName "other_login" gives event=click and
     * ext4=other_login. Success and failure are only logged.
     */
    public void clickEvent(Context activity, final String eventName, HashMap requestParams) {
        Logger.printDebugLog(TAG, "login clickEvent, eventName:" + eventName);
        if (requestParams != null) {
            requestParams.put("id", "1");
            requestParams.put("event", "click");
            requestParams.put("ext3", "");
            requestParams.put("ext4", eventName);

            DoRequestUtils.doRequest(activity, new DataCallback<JSONObject>() {
                @Override
                public void callbackSuccess(JSONObject data) {
                    Logger.printDebugLog(TAG, "login event report success! eventName:" + eventName);
                }

                @Override
                public void callbackError(String msg) {
                    Logger.printDebugLog(TAG, "login event report fail! eventName:" + eventName + ",error:" + msg);
                }
            }, new RequestModel(URL_THIRDLOGIN_EVENT, activity, requestParams, false));
        }
    }
}
