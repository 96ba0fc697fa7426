/*
 * Base class that adapts one channel's login and payment to the game SDK's user and pay plugin
 * interfaces, with subclasses supplying initPlatform, loginPlatform and payPlatform. init requires
 * a switch-account listener, starts the device-info activation report, then hands off to
 * initPlatform. A subclass's login flow feeds platform credentials into loginVerifyToken, whose
 * server response becomes the shared GameUser in loginSuccess. pay needs that user's uid, posts an
 * order request, and passes the server's order id and pdata to payPlatform. Lifecycle callbacks
 * are mostly empty; the permission callbacks repeat the activation report once phone-state
 * permission is settled.
 */
package com.game.usdk.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUReqOfOrder;
import com.game.usdk.model.GameUReqOfVerifyToken;
import com.game.usdk.model.GameURespOfVerify;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.PermissionManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.branefen.baselibs.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class Platform implements IGameUserPluginApi, IGamePayPluginApi {
    /**
     * Written in loginSuccess from the verify response's pdata; static, so every Platform instance
     * in the process sees the last value.
     */
    protected static String verifyTokenExtdata;//验证时的扩展数据
    /**
     * Read into every order request as pdata. Nothing in this class writes it, so it stays empty
     * unless a subclass sets it, for example in payPreOrder, which runs before it is read.
     */
    protected static String payExtData = "";  //获取订单号时的扩展数据

    protected static int MAX_AUTO_RETRY_COUNT = 5;
    protected static int loginCount = 0;

    /**
     * Replaced by each init, login and pay call. reportData and the IMEI log lines use it, so they
     * always act on the most recently passed context.
     */
    protected Context platformContext;

    protected GameUSwitchAccountListener switchAccountListener;

    /**
     * Static and public, so one value holds for the whole process; init fills it from the
     * overridable isIgnoreReportEvent hook.
     */
    public static boolean isIgnoreReportEvent = false;
    public Platform(Context context) {
        platformContext = context;
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Claims support for every method name; a subclass overrides this to narrow it.
        return true;
    }

    /**
     * 初始化
     *
     * @param context
     * @param initListener 回调 #GameUInitListener 请参考
     * @attention Call api during Android Main thread
     */
    @Override
    public void init(Context context, GameUInitListener initListener) {
        LoggerU.i("[Platform] => init");
      
        platformContext = context;
        // Read from the GameUSDK singleton at this moment, so the game must register the listener
        // before init. If it is missing, init reports initFail(-1) and returns without ever
        // calling initPlatform.
        switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();

        isIgnoreReportEvent = isIgnoreReportEvent();
        LoggerU.i("[Platform] isIgnoreReportEvent: " + isIgnoreReportEvent);
        if (switchAccountListener == null) {
            Log.e("GameUSDK", "[init] failed,请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
            initListener.initFail(-1, "请在init接口前设置切换帐号回调，详见文档");
            return;
        }

        // Below Android 6.0, permissions are granted at install time, so the device report can be
        // sent without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //6.0 以下，下发激活数据
            LoggerU.i("< 6.0 直接发送激活数据");
            activeReport(context);
        } else {
            LoggerU.i(">= 6.0 先申请权限后，发送激活数据");
            // On 6.0 and above with a context that is not an Activity, neither the permission
            // request nor the activation report happens here, but initPlatform still runs.
            if (context instanceof Activity) {
                reportRequestPermissionEvent(null);

                PermissionManager.getInstance((Activity) context).requestPermissions();
                // The check runs right after the request is shown, so it only passes when
                // READ_PHONE_STATE was already held. Otherwise the report waits for
                // onRequestPermissionResult.
                boolean hasPermission = !PermissionManager.getInstance((Activity) context).lacksPermission(Manifest.permission.READ_PHONE_STATE);
                if (hasPermission) {
                    LoggerU.i("已有设备权限，发送激活数据，当前 OSVersion:" + CommonUtils.getOSVersion());
                    activeReport(context);
                }
            }
        }

        // Reached on every path except the missing switch-account listener.
        initPlatform(context, initListener);//委托 具体平台的实现类
    }

    /**
     * Posts reportDeviceInfo to the main looper one second later and ignores a null context. It is
     * called from init, login, onActivityResult and onRequestPermissionResult with no guard
     * against repeats, so the device report can be sent several times.
     */
    private void activeReport(final Context context) {
        if (context == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DataReportManager.getInstance().reportDeviceInfo(context);
            }
        }, 1000);
    }

    /**
     * Hook for subclasses; the base class never skips event reporting.
     */
    protected boolean isIgnoreReportEvent() { return false; }

    /**
     * 登陆游戏
     *
     * @param context
     * @param loginListener 回调 #IGameUserPlugin 请参考
     * @attention Call api during Android Main thread
     */
    @Override
    public void login(final Context context, final GameULoginListener loginListener) {
        LoggerU.i("[Platform] => login");

        platformContext = context;

        // Always posted rather than run inline, even on the main thread, so loginPlatform starts
        // after the current message. Each login also repeats the activation report and the
        // invoke-login event first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activeReport(context);

                DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_INVOKE_LOGIN, "");

                loginPlatform(context, loginListener);
            }
        });
    }

    /**
     * Implementations obtain the channel's credentials and are expected to pass them to
     * loginVerifyToken.
     */
    abstract protected void loginPlatform(Context context, GameULoginListener loginListener);

    protected void loginVerifyToken(final Context context, GameUPlatformUser platformUser, final GameULoginListener loginListener) {
        LoggerU.i("[Platform] => loginVerifyToken");
        // A null user fails at once, before any analytics event or network request.
        if (platformUser == null) {
            loginListener.loginFail(-1, "第三方用户信息不能为空");
            return;
        }

        // Analytics failures are caught and printed so they cannot interrupt the login.
        try {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("puid", platformUser.getPuid());
            extInfoObj.put("puname", platformUser.getPuname());
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_LOGIN_SUCCESS, extInfoObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask<String> loginTask = new HttpTask<>(context);
        GameUReqOfVerifyToken reqOfVerifyToken = new GameUReqOfVerifyToken(context);

        reqOfVerifyToken.puid = platformUser.getPuid();
        reqOfVerifyToken.pdata = platformUser.getPdata();
        reqOfVerifyToken.ptoken = platformUser.getPtoken();
        reqOfVerifyToken.pid = GameUSDK.getInstance().getInterceptorPid();

        // The request object goes to JSON and back into a string map, which turns its fields into
        // the form parameters for the post.
        String params_json = JSON.toJSONString(reqOfVerifyToken);
        HashMap<String, String> parameters = com.alibaba.fastjson.JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {
        });

        loginTask.post("https://login-api.example/index.php?c=sdk-login&a=act_login", parameters, new GameSDKCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                loginSuccess(data, loginListener);


                // After loginSuccess, which may itself have reported loginFail, a game-data record
                // with type 1000 is always reported.
                GameUGameData gameUGameData = new GameUGameData();
                gameUGameData.setDataType(1000);

                reportData(gameUGameData);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The listener always receives -1. The server's errorCode reaches only the
                // analytics event below.
                loginListener.loginFail(-1, msg);

                LoggerU.i("[Platform] => loginVerifyToken：onError");
                try {
                    JSONObject extInfoObj = new JSONObject();
                    extInfoObj.put("err_code", errorCode + "");
                    extInfoObj.put("err_msg", msg);

                    DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_FAIL, extInfoObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetError(String msg) {
                loginListener.loginFail(-1, msg);

                LoggerU.i("[Platform] => loginVerifyToken：onNetError");
                try {
                    JSONObject extInfoObj = new JSONObject();
                    // Network failures are logged to analytics with the fixed code -1000, which
                    // keeps them apart from server error codes.
                    extInfoObj.put("err_code", -1000);
                    extInfoObj.put("err_msg", "onNetError：" + msg);

                    DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_FAIL, extInfoObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the verify response into GameURespOfVerify, stores the resulting GameUser in
     * GameUSDK, and then calls loginSuccess. Missing or malformed data ends in loginFail(-1).
     */
    protected void loginSuccess(final String data, final GameULoginListener loginListener){
        LoggerU.i("loginSuccess,data:" + data);

        GameURespOfVerify respOfVerify = null;
        // An empty body and a parse exception both leave respOfVerify null, so both are handled by
        // the check below.
        if (!TextUtils.isEmpty(data)) {
            try {
                respOfVerify = JSON.parseObject(data, GameURespOfVerify.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(respOfVerify == null){
            loginListener.loginFail(-1, "数据异常，GameURespOfVerify 为空");
            LoggerU.e("GameURespOfVerify为空， 解析JSON错误");
            return;
        }

        if(respOfVerify.getUserinfo() == null) {
            loginListener.loginFail(-1, "数据异常，Userinfo 为空");
            LoggerU.e("verifyResp.getUserinfo() is NULL !");
            return;
        }

        // The token comes from app_pst and the displayed name from login_account, not from the
        // platform's own token or name.
        GameUser gameUser = new GameUser();
        gameUser.setUid(respOfVerify.getUserinfo().uid);
        gameUser.setToken(respOfVerify.getApp_pst());
        gameUser.setPuid(respOfVerify.getUserinfo().puid);
        gameUser.setUname(respOfVerify.getUserinfo().login_account);

        verifyTokenExtdata = respOfVerify.getPdata();

        // Stored before the listener is notified, so a pay call made from inside the game's
        // loginSuccess callback already finds the uid.
        GameUSDK.getInstance().setGameUser(gameUser);

        try {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("uid", gameUser.getUid());

            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_SUCCESS, extInfoObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted with a 500 ms delay, so the agreement is shown only after the game's loginSuccess
        // callback below has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                GameUSDK.getInstance().showAgreement(2);
            }
        }, 500);


        loginListener.loginSuccess(gameUser);
    }

    /**
     * 游戏注销登陆
     *
     * @param context
     * @param logoutListener
     * @Attention 请在主线程才调用 Call api during Android Main thread
     */
    @Override
    public void logout(final Context context, final GameULogoutListener logoutListener) {
        // Only clears local state through sdkLogout; the logout listener is not invoked here.
        LoggerU.i("[Platform] => logout");
        sdkLogout();
    }

    protected abstract void initPlatform(Context context, GameUInitListener initListener);

    /**
     * Receives the order id (moid) and the pdata JSON text returned by the order server.
     */
    protected abstract void payPlatform(final Context context, final GameUOrder payOrder, final String moid, String pdata, final GameUPayListener payListener);

    /**
     * Runs in pay after the login check and before the order request is built; the base version
     * only logs.
     */
    protected void payPreOrder(final Context context, final GameUOrder payOrder) {
        LoggerU.i("[Platform] => payPreOrder");
    }

    /**
     * Clears the report GUID and installs an empty GameUser, so pay's uid check fails until the
     * next successful login.
     */
    protected void sdkLogout() {
        DataReportManager.getInstance().GUID = "";
        GameUSDK.getInstance().setGameUser(new GameUser());
    }

    /**
     * 支付
     *
     * @param context
     * @param payOrder     订单相关支付信息
     * @param payListener
     * @Attention 请在主线程才调用 Call api during Android Main thread
     */
    @Override
    public void pay(final Context context, final GameUOrder payOrder, final GameUPayListener payListener) {
        LoggerU.i("[Platform] => pay");
        
        platformContext = context;
        // Without a logged-in uid the player only sees a toast; payListener gets no callback.
        if (TextUtils.isEmpty(GameUSDK.getInstance().getGameUser().getUid())) {
            ToastUtil.toast(context, "请先登录!");
            return;
        }

        payPreOrder(context, payOrder);

        HttpTask<String> orderTask = new HttpTask<>(context);

        final GameUReqOfOrder reqOfOrder = new GameUReqOfOrder(context);

        reqOfOrder.uid = GameUSDK.getInstance().getGameUser().getUid();
        reqOfOrder.appid = GameUSDK.getInstance().getInterceptorPid();
        reqOfOrder.game_id = GameUSDK.getInstance().getAppId();
        reqOfOrder.order_no = payOrder.getCpOrderId();
        reqOfOrder.money = payOrder.getRealPayMoney();
        // The product of money and radio is cast to int, which truncates. For example, 6 × 10
        // gives 60, and 6.5 × 3 = 19.5 gives 19.
        reqOfOrder.game_coin = (int) (reqOfOrder.money * payOrder.getRadio());
        reqOfOrder.product_id = payOrder.getProductId();
        reqOfOrder.subject = payOrder.getProductName();
        reqOfOrder.actor_id = payOrder.getRoleId();
        reqOfOrder.actor_name = payOrder.getRoleName();
        // Concatenation with an empty string turns the server id into the string field the request
        // expects.
        reqOfOrder.sid = "" + payOrder.getServerId();
        reqOfOrder.sname = payOrder.getServerName();
        reqOfOrder.ext = payOrder.getExt();
        reqOfOrder.pdata = payExtData; //添加支付扩展数据
        reqOfOrder.time = payOrder.getOrderTime();
        reqOfOrder.sign = payOrder.getSign();
        reqOfOrder.device_info =  new GameUDeviceInfo(context).getDeviceInfo();
        reqOfOrder.login_account = GameUSDK.getInstance().getGameUser().getUname();
        // The channel's pt_type comes from the channel data kept by DataReportManager.
        reqOfOrder.pt_type = DataReportManager.getInstance().getGameChannel().pt_type;

        //拼装必要的角色数据
        com.alibaba.fastjson.JSONObject jsRoleData  =  new com.alibaba.fastjson.JSONObject();

        jsRoleData.put("actor_name", payOrder.getRoleName());
        // A role level that is empty or not a number is sent as 0.
        int roleLevel = 0;
        try {
            roleLevel = Integer.valueOf(payOrder.getRoleLevel());
        } catch (NumberFormatException e) {
        }
        jsRoleData.put("role_level", roleLevel);
        jsRoleData.put("role_level_born", payOrder.getRoleBronLevel());
        jsRoleData.put("role_type", payOrder.getRoleType());
        jsRoleData.put("game_radio", payOrder.getRadio());
        jsRoleData.put("guild_name", payOrder.getPartyName());
        jsRoleData.put("role_upgrade_time", payOrder.getRoleLevelMTime());

        reqOfOrder.pdata_ext= jsRoleData.toString();

        //正式的 拦截器id
        reqOfOrder.pid = GameUSDK.getInstance().getInterceptorPid();

        //ap_ext 字段 吊起具体渠道包的id
        reqOfOrder.ap_ext = GameUSDK.getInstance().getPlatformId();

        // Kept final because the success callback writes this request JSON into the response's
        // pdata.
        final String params_json = JSON.toJSONString(reqOfOrder);

        LoggerU.i("pay params_json:" + params_json);
        HashMap<String, String> parameters = com.alibaba.fastjson.JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {});
        // Channel fields are merged into the parameter map first. fx_c_game_id is put afterwards,
        // so it overrides any value under that key.
        GameUChannel.wrapperChannelData(parameters);
        parameters.put("fx_c_game_id", payOrder.getChildGameId());



        // Posts the order to the server. On success the order id and pdata go to payPlatform, and
        // on error or network failure payFail(-1, msg) is reported.
        orderTask.post("https://pay-api.example/index.php?c=order_android_sdk&a=create_order", parameters, new GameSDKCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                LoggerU.i("orderTask, onSuccess,data:" + data);

                // The response must be a JSON object holding "order_id" and an object "pdata"; an
                // empty body or one without pdata ends in payFail.
                com.alibaba.fastjson.JSONObject jsonData = com.alibaba.fastjson.JSONObject.parseObject(data);
                if (jsonData == null || jsonData.getJSONObject("pdata") == null) {
                    payListener.payFail(-1, "数据异常");
                    return;
                }

                // order_id is not checked, so a response without it passes a null moid to
                // payPlatform.
                String moid = jsonData.getString("order_id");

                com.alibaba.fastjson.JSONObject pdataObj = jsonData.getJSONObject("pdata");

                // This puts the request JSON into the parsed pdata object only. The pdata string
                // read on the next line comes from the response object, so whether it includes
                // "distribute" depends on fastjson returning the same nested instance.
                pdataObj.put("distribute", params_json);

                String pdata = jsonData.getString("pdata");
                LoggerU.i("orderTask, onSuccess, payData:" + pdata);

                payPlatform(context, payOrder, moid, pdata, payListener);
            }

            @Override
            public void onError(int errorCode, String msg) {
                LoggerU.e("pay onError, code:" + errorCode + ",msg:" + msg);
                // As in login, the server's error code is replaced by -1 for the game.
                payListener.payFail(-1, msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("pay onNetError, msg:" + msg);
                payListener.payFail(-1, msg);
            }
        });

    }

    /**
     * Reverses the server's encoding in three steps: URL-decode, Base64-decode with NO_WRAP as
     * UTF-8, then JSON-map into GameUOrder. Empty input, or an exception at any step, returns the
     * blank GameUOrder created up front.
     */
    protected GameUOrder parsePayData(String payData) {
        LoggerU.i("origin payData:" + payData);

        GameUOrder payOrder = new GameUOrder();
        if (!TextUtils.isEmpty(payData)) {
            try {
                String urlDecodePayDataStr = URLDecoder.decode(payData, "utf-8");

                String base64DecodePayDataStr = new String(Base64.decode(urlDecodePayDataStr, Base64.NO_WRAP), "utf-8");

                // Parsing and then calling toString re-serializes the value. If the payload is a
                // JSON string literal whose content is JSON, this unwraps it one level before the
                // object mapping.
                String jsonPayDataStr = JSON.parse(base64DecodePayDataStr).toString();
                LoggerU.d("jsonPayDataStr:" + jsonPayDataStr);

                payOrder = JSON.parseObject(jsonPayDataStr, GameUOrder.class);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return payOrder;
    }

    /**
     * 上报游戏的角色数据
     *
     * @param gameData
     * @Attention 请在主线程才调用 Call api during Android Main thread
     */
    @Override
    public void reportData(GameUGameData gameData) {
        LoggerU.i("[Platform] => reportData");

        // A null gameData is ignored. Reports use platformContext, the context from the latest
        // init, login or pay.
        if(gameData != null) {
            DataReportManager.getInstance().reportGameData(platformContext, gameData);
        }
    }


    @Override
    public void postGiftCode(String code) {

    }

    /**
     * 退出游戏
     *
     * @param context
     * @param exitListener
     * @Attention 请在主线程才调用 Call api during Android Main thread
     */
    @Override
    public void exit(Context context, GameUExitListener exitListener) {
        LoggerU.i("[Platform] => exit");
    }

    @Override
    public void queryAntiAddiction() {

    }

    /**
     * 游戏内功能的跳转
     *
     * @param func #PlatformFunctionApi 中定义
     * @Attention 请在主线程才调用 Call api during Android Main thread
     */
    public void performFeature(int func) {
        LoggerU.i("[Platform] => performFeature:" + func);
    }

    /**
     * 游戏内功能的跳转
     *
     * @param func 参考 #PlatformFunctionApi 中定义
     * @Attention 请在主线程才调用 Call api during Android Main thread
     */
    @Override
    public void performFeature(int func, GameUGoPageListener goPageListener) {

        LoggerU.i("[Platform] => performFeature(hasListener):" + func);
    }
    @Override
    public void realNameRegister() {
    }

    /**
     * Sends the invoke-permission event with an empty extension string, whatever permission list
     * is passed in. init calls it with null.
     */
    protected void reportRequestPermissionEvent(String[] permissionList) {
        LoggerU.i("[Platform] => reportRequestPermissionEvent");
        try {
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_INVOKE_PERMISSION, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are converted with an empty string, so a null arrives in the event as the text
     * "null".
     */
    protected void reportSDKLoginFailEvent(String errorCode, String errorMsg) {
        LoggerU.i("[Platform] => reportSDKLoginFailEvent");

        try {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("ret_code", errorCode + "");
            extInfoObj.put("ret_msg", errorMsg + "");

            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_LOGIN_FAIL, extInfoObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Analytics exceptions are swallowed so that exit handling is never interrupted.
     */
    protected void reportSDKExitEvent() {
        LoggerU.i("[Platform] => reportSDKExitEvent");
        try {
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_EXIT, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public void onCreate(Bundle bundle) {
    }

    /**
     * Forwards to the deprecated one-argument form, so a subclass that overrides either overload
     * receives the call.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        onCreate(bundle);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerU.i("[Platform] onActivityResult(),requestCode:" + requestCode + ",resultCode:" + resultCode);

        // Assumes the context held by GameUSDK is an Activity.
        Activity activity = (Activity)GameUSDK.getInstance().getContext();
        // On returning from the settings screen, permissions are requested again. The device
        // report is sent only when requestPermissions returns false.
        if(requestCode == PermissionManager.PERMISSION_REQUEST_CODE_SETTING){
            boolean lackOfImeiPermission = PermissionManager.getInstance(activity).requestPermissions();
            if(!lackOfImeiPermission){
                LoggerU.i("onActivityResult 已有权限，发送激活数据");
                activeReport(activity);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] results) {
        // Handles only the init permission request. It sends the activation report when
        // phone-state permission was part of the request, and reports one event holding a granted
        // flag for phone state and one for storage.
        LoggerU.i("Platform onRequestPermissionResult()，requestCode：" + requestCode + ",\n permissions:" + Arrays.toString(permissions) + ",\n grantResults:" + Arrays.toString(results));

        Activity activity = (Activity)GameUSDK.getInstance().getContext();
        if (requestCode == PermissionManager.PERMISSION_REQUEST_CODE_INIT) {
            boolean phoneStatePermission = true;
            boolean storagePermission = true;
            List<String> permissionList = Arrays.asList(permissions);
            // indexOf gives -1 for a permission that was not part of this request. Such a
            // permission is then treated as granted below.
            int phoneStatePermissionIndex = permissionList.indexOf(Manifest.permission.READ_PHONE_STATE);
            int storagePermissionIndex = permissionList.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // An empty permission array, which the code treats as the user cancelling, leaves both
            // flags true.
            if (permissions.length <= 0) {//用户取消授权时
                phoneStatePermission = true;
                storagePermission = true;
            } else {
                //查看申请的权限里是否包含 Manifest.permission.READ_PHONE_STATE
                if (phoneStatePermissionIndex >= 0) {
                    LoggerU.i("onRequestPermissionResult 发现申请设备权限回调，发送激活数据");
                    // The report is triggered whenever phone state was asked for, whether the user
                    // granted it or not.
                    activeReport(activity);

                    // results is aligned with permissions by position, so the same index picks the
                    // outcome.
                    if (results[phoneStatePermissionIndex] == PackageManager.PERMISSION_GRANTED) {
                        LoggerU.i("读取IMEI权限已授权！IMEI:" + CommonUtils.getDeviceId(platformContext));
                    } else {
                        LoggerU.i("读取IMEI权限被拒绝！");
                        phoneStatePermission = false;
                    }
                } else {
                    LoggerU.i("未申请读取IMEI权限，默认已授权！IMEI:" + CommonUtils.getDeviceId(platformContext));
                }

                if (storagePermissionIndex >= 0) {
                    if (results[storagePermissionIndex] == PackageManager.PERMISSION_GRANTED) {
                        LoggerU.i("存储权限已授权！");
                    } else {
                        LoggerU.i("存储权限被拒绝！");

                        storagePermission = false;
                    }
                }else{
                    LoggerU.i("未申请存储权限,默认已授权！");
                }
            }// end else

            // Sent for every init-request result. For example, phone denied and storage granted
            // gives pms_phone false and pms_storage true.
            try {
                JSONObject extInfoObj = new JSONObject();
                extInfoObj.put("pms_phone", phoneStatePermission);
                extInfoObj.put("pms_storage", storagePermission);
                DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_PERMISSION_RESULT, extInfoObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }// end if(requestCode == )
    }
}
