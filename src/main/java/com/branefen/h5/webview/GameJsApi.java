/*
 * Exposes methods that page script calls through the WebView's JavaScript bridge, each taking a
 * JSONObject of arguments. Calls go to the host activity (closing, reloading, opening
 * PayActivity), to GameWebViewManager for cache and reload, and to GameUSDK for payment and
 * role-data reporting. sdkSyncToken, sdkSyncAccount and sdkChangeAccount read and write the
 * "token" and "account" keys of the same "63DATA" preference group. Several calls post view, toast
 * and SDK work through runOnUiThread on the host activity. Most methods catch every exception and
 * only print it, so a bad argument gives no effect and no error back to the page.
 */
package com.branefen.h5.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.game.module.channel.DeviceInfo;
import com.game.module.channel.HttpEntity;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.branefen.h5.GameActivity;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js接口实现类
 *
 */
public class GameJsApi {

    /**
     * The activity every call acts on. Methods that need GameActivity features check the type
     * first and do nothing for any other Activity.
     */
    private Activity gameActivity;

    public GameJsApi(Activity activity) {
        this.gameActivity = activity;
    }

    final static public String TAG = "JsApi";

    /**
     * 设置网页透明度
     *
     * @param bTransparent
     *            是否透明
     */
    @android.webkit.JavascriptInterface
    public void setTransparent(boolean bTransparent) {
        if(gameActivity instanceof GameActivity){
            ((GameActivity)gameActivity).updateAlpha(bTransparent);
        }
    }

    /**
     *
     * [名称] sdkOpenApp
     * [功能] 用于在APP内部跳转到应用商店到页面,以实现APP之间的内部相互跳转
     * [参数] "app":"com.google.sample.game"
     *
     * @param json
     * @throws JSONException
     */
    @android.webkit.JavascriptInterface
    public void sdkOpenApp(JSONObject json) throws JSONException {
        Logger.i("----js call native function:sdkOpenApp:" + json);
        try {
            Logger.i("----js call native function:sdkOpenApp:" + json.toString());

            // optString returns "" when "app" is absent, and that empty name is passed on
            // unchanged.
            String appPackageName = json.optString("app");
            Logger.i("sdkOpenApp :" + appPackageName);
            // 跳到相应的应用商店
            SDKUtil.openApp(gameActivity, appPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * [名称] sdkClearWeb
     * [功能] 用于清除webview中的元素
     *
     * @param json
     * @throws JSONException
     */
    @android.webkit.JavascriptInterface
    public void sdkClearWeb(JSONObject json) throws JSONException {

        try {
            Logger.i("----js call native function:sdkClearWeb:" + json.toString());
            GameWebViewManager.getInstance().clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * [名称] sdkClearCookie
     * [功能] 清除cookie
     *
     * @param json
     * @throws JSONException
     */
    @android.webkit.JavascriptInterface
    public void sdkClearCookie(JSONObject json) throws JSONException {

        try {
            Logger.i("----js call native function:sdkClearWeb:" + json.toString());
            // The sync manager is created before the CookieManager is fetched, the same order
            // sdkChangeAccount uses. removeAllCookie then drops every cookie held by that manager.
            CookieSyncManager.createInstance(gameActivity);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * [名称] sdkReload
     * [功能] 用于重新加载url
     *
     * @param json
     * @throws JSONException
     */
    @android.webkit.JavascriptInterface
    public void sdkReload(JSONObject json) throws JSONException {

        try {
            Logger.i("----js call native function:sdkReload:" + json.toString());
            if (gameActivity != null) {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is stopped first, so the reload starts from a view that is not
                        // still fetching a page.
                        GameWebViewManager.getInstance().stopLoading();
                        GameWebViewManager.getInstance().reload();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void sdkLogSetting(JSONObject json) throws JSONException {
        Logger.i("----js call native function:sdkLogSetting:" + json);
        try {
            // optInt gives 0 for a missing key, so logging is turned off unless "open" is exactly
            // 1, and a missing "level" sets level 0. For example, {"open":1,"level":3} turns debug
            // on at level 3.
            int openOption = json.optInt("open");
            int levelOption = json.optInt("level");

            Logger.setDebug(openOption == 1);
            Logger.setDebugLevel(levelOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭盒子
     */
    @android.webkit.JavascriptInterface
    public void sdkCloseBox(JSONObject json) throws JSONException {
        Logger.i("[JSAPI] ----js call native function:sdkCloseBox");
        if (gameActivity != null) {
            // Finishes whichever activity hosts the bridge. The json argument is not read.
            gameActivity.finish();
        }
    }

    /**
     * 弹Toast
     *
     * @param json
     *            显示信息内容
     */
    @android.webkit.JavascriptInterface
    public void sdkToast(JSONObject json) throws JSONException {
        Logger.i("[JSAPI] ----js call native function:sdkToast");
        try {
            final String toastInfo = json.optString("msg");
            // A missing or empty "msg" shows nothing.
            if (!TextUtils.isEmpty(toastInfo)) {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(gameActivity, "" + toastInfo);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置referer，目前读取参数后不做处理。
     *
     * @param json
     * @throws JSONException
     */
    @android.webkit.JavascriptInterface
    public void sdkSetReferer(JSONObject json) throws JSONException {
        Logger.i("[JSAPI] ----js call native function:sdkSetReferer");
        try {
            String referer = json.optString("referer");
            TextUtils.isEmpty(referer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdkCopy
     * <p>
     * [功能] 拷贝msg中的字符串内容到剪贴板
     * [参数] "msg":"内容"
     *
     * @param json
     * @throws JSONException
     */
    @android.webkit.JavascriptInterface
    public void sdkCopy(JSONObject json) throws JSONException {
        Logger.i("[JSAPI] ----js call native function:sdkCopy");
        try {
            String copyInfo = json.optString("msg");
            // The text is trimmed before copying, so "  abc " is stored as "abc". The confirmation
            // toast appears only when the clipboard service was obtained.
            if (gameActivity != null && !TextUtils.isEmpty(copyInfo)) {
                ClipboardManager cmb = (ClipboardManager) gameActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(copyInfo.trim());
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(gameActivity, "已复制到剪贴板");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换帐号接口
     *
     * @param json
     *            空json
     */
    @android.webkit.JavascriptInterface
    public void sdkChangeAccount(JSONObject json) throws JSONException {
        Logger.i("[JSAPI] ----js call native function:sdkChangeAccount");
        if (gameActivity != null) {
            try {
                // Cookies and the stored token are cleared first, so the reload below starts
                // without a session. A failure here is only printed, and the reload is still
                // scheduled.
                CookieSyncManager.createInstance(gameActivity);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();

                ApplicationPrefUtils.setString(gameActivity,
                        "63DATA", "token", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (gameActivity instanceof GameActivity) {
                // The Handler is bound to the looper of the calling thread. After 500 ms,
                // reLoadUrl is run through runOnUiThread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((GameActivity) gameActivity).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((GameActivity) gameActivity).reLoadUrl();
                            }
                        });
                    }

                }, 500);
            }
        }
    }

    /**
     * 获取 HttpRequestEntity 信息。
     *
     * @param json
     * @return HttpRequestEntity
     */
    @android.webkit.JavascriptInterface
    public String sdkGetAppInfo(JSONObject json) throws JSONException {
        Logger.i("[JSAPI] ----js call native function:sdkGetAppInfo");
        String appInfo = "";
        try {
            // HttpEntity is built from the activity and an empty Bundle, and its toString is what
            // the page receives. On any exception the page gets an empty string.
            HttpEntity httpRequestEntity = new HttpEntity(gameActivity, new Bundle());
            appInfo = httpRequestEntity.toString();
            Logger.i("sdkGetAppInfo => " + appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "" + appInfo;
    }

    /**
     * 获取 设备信息。
     *
     * @param json
     * @return
     */
    @android.webkit.JavascriptInterface
    public String sdkGetDeviceInfo(JSONObject json) throws JSONException {
        String deviceInfoByBase64 = "";
        try {
            Logger.i("[JSAPI] ----js call native function:sdkGetDeviceInfo:" + json.toString());
            // On any exception the empty string is returned.
            deviceInfoByBase64 = new DeviceInfo().getDeviceInfo();
            Logger.i("[JSAPI] ----js call native function:sdkGetDeviceInfo:" + "\n"
                    + deviceInfoByBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfoByBase64;
    }

    /**
     * 同步 Token
     *
     * @param json
     *            { "token":"XXXXYYYYZZZZ" }
     */
    @android.webkit.JavascriptInterface
    public void sdkSyncToken(JSONObject json) throws JSONException {
        if (null == json) {
            return;
        }
        try {
            Logger.i("[JSAPI] ----js call native function:sdkSyncToken");

            String newToken = json.optString("token");
            // An empty or missing token leaves the stored token unchanged, so this call cannot
            // clear it; sdkChangeAccount is the path that blanks it.
            if (!TextUtils.isEmpty(newToken)) {
                ApplicationPrefUtils.setString(gameActivity,
                        "63DATA", "token", newToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支付购买接口
     *
     * @param json
     *            订单信息
     */
    @android.webkit.JavascriptInterface
    public void sdkPayOrder(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        try {
            Logger.i("[JSAPI] ----js call native function:sdkPayOrder:" + json.toString());
            if (gameActivity != null) {
                // The runnable captures json, so "paydata" is read and the order is parsed on the
                // UI thread after this method has returned. The catch below covers only the
                // logging and posting.
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject orderJson = json.optJSONObject("paydata");
                        // A missing or non-object "paydata" stops here with a toast, and no
                        // payment is started.
                        if (orderJson == null) {
                            ToastUtil.toast(gameActivity, "下单参数异常！请重试");
                            return;
                        }
                        // 调用内部接口
                        GameUSDK
                                .getInstance()
                                .pay(gameActivity, parseJson2OrderInfo(orderJson),
                                        new GameUPayListener() {
                                            // Both callbacks only log, so the page is not told
                                            // whether the payment succeeded.
                                            @Override
                                            public void paySuccess() {
                                                LoggerU.i("[game] pay success!");
                                            }

                                            @Override
                                            public void payFail(int errorCode, String errorInfo) {
                                                LoggerU.i("[game] pay fail!");
                                            }

                                        });
                    }

                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(gameActivity, "下单异常！请重试");
        }
    }

    /**
     * 解析json获取其中的订单信息
     *
     * @param json
     * @return
     */
    private GameUOrder parseJson2OrderInfo(JSONObject json) {
        // Always returns an order object, even when parsing fails partway, and the caller passes
        // it to pay in either case.
        GameUOrder order = new GameUOrder();
        if (json != null) {
            try {
                int radio = 10;
                Logger.i("call parseJson2OrderInfo():" + json.toString());

                String order_no = json.optString("order_no");
                String product_id = json.optString("product_id");
                String subject = json.optString("subject");
                String money = json.optString("money");// 实付金额
                String game_coin = json.optString("game_coin");// 游戏币数量
                // If "money" is missing, optString gives "" and parseFloat throws, so the catch
                // returns an order with no fields set.
                float realPayMoney = Float.parseFloat(money);
                // Game coins per unit paid, truncated to int. Example: money "6" with game_coin
                // "60" gives 10, and game_coin "15" gives 2 (2.5 truncated). Money of 0 or less
                // gives 0, which the check below turns into 10.
                radio = realPayMoney > 0 ? (int) (Float.parseFloat(game_coin) / realPayMoney) : 0;

                // optional param
                String sid = json.optString("sid", "0");
                // The server name falls back to the server id, and the role name to the role id,
                // only when the key is absent. A key that is present but empty is kept as "".
                String sname = json.optString("sname", sid);
                String actor_id = json.optString("actor_id");
                String actor_name = json.optString("actor_name", actor_id);
                String order_time = json.optString("time", "");
                String sign = json.optString("sign", "");
                String ext = json.optString("ext", "");

                // Also catches a coin count below the money: 5 coins for 6 paid truncates to 0 and
                // becomes 10.
                radio = radio == 0 ? 10: radio;
                order.setCpOrderId(order_no);
                order.setProductId(product_id);
                order.setProductName(subject);
                order.setRealPayMoney(realPayMoney);
                order.setRadio(radio);
                // sid must be an integer string. If it is not, the setters above have already run
                // and the ones below are skipped.
                order.setServerId(Integer.parseInt(sid));
                order.setServerName(sname);
                order.setRoleId(actor_id);
                order.setRoleName(actor_name);
                order.setOrderTime(order_time);
                order.setSign(sign);
                order.setExt(ext);
                // Every order sent from this bridge carries the same fixed child game id.
                order.setChildGameId("37yssdk");// 添加子游戏ID,标示此充值来自SDK
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return order;
    }

    /**
     * 上报游戏数据
     *
     * @param json
     */
    @android.webkit.JavascriptInterface
    public void sdkReportGameData(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        try {
            Logger.i("[JSAPI] ----js call native function:sdkReportGameData:" + json.toString());
            final GameUGameData gameData = new GameUGameData();
            String eid = json.optString("eid");
            String dsid = json.optString("dsid");
            String dsname = json.optString("dsname");
            String drid = json.optString("drid");
            String drname = json.optString("drname");
            // Level and balance default to "0" when absent, and the checks below also turn an
            // empty value into "0".
            String drlevel = json.optString("drlevel","0");
            String drbalance = json.optString("drbalance", "0");// 游戏币余额
            String drvip = json.optString("drvip", "0");
            json.optString("dcountry");
            String dparty = json.optString("dparty");
            String rolectime = json.optString("rolectime", "0");
            String rolelevelmtime = json.optString("rolelevelmtime", "0");
            // A missing or non-object "dext" becomes an empty object, so the extra data is sent as
            // "{}".
            JSONObject dext = json.optJSONObject("dext");
            if(dext==null){
                dext = new JSONObject();
            }

            drbalance = TextUtils.isEmpty(drbalance)?"0":drbalance;
            drlevel = TextUtils.isEmpty(drlevel)?"0":drlevel;

            // "eid" has no default, so a missing or non-numeric value makes parseInt throw and
            // nothing is reported. A non-numeric level or balance has the same result.
            gameData.setDataType(Integer.parseInt(eid));
            gameData.setZoneId(dsid);
            gameData.setZoneName(dsname);
            gameData.setRoleId(drid);
            gameData.setRoleName(drname);
            gameData.setRoleLevel(Integer.parseInt(drlevel));
            gameData.setBalance(Float.parseFloat(drbalance));
            gameData.setVipLevel(drvip);
            gameData.setPartyName(dparty);
            gameData.setRoleCTime(rolectime);
            gameData.setRoleLevelMTime(rolelevelmtime);
            gameData.setExtData(dext.toString());
            if (gameActivity != null) {
                // The data is built on the calling thread, and only the reportData call is posted
                // to the UI thread.
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 调用上报接口
                        GameUSDK.getInstance().reportData(gameData);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步 Token && 账号
     *
     * @param json
     *            { "token":"XXXXYYYYZZZZ","account":"哈哈哈哈哈哈",
     *            "pwd":"666666666666" }
     */
    @android.webkit.JavascriptInterface
    public void sdkSyncAccount(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        try {
            Logger.i("[JSAPI] ----js call native function:sdkSyncAccount");

            String newToken = json.optString("token");
            String account = json.optString("account");
            json.optString("pwd");
            // Token and account are stored independently, each only when non-empty, in the same
            // group that sdkSyncToken writes.
            if (!TextUtils.isEmpty(newToken)) {
                ApplicationPrefUtils.setString(gameActivity,
                        "63DATA", "token", newToken);
            }
            if (!TextUtils.isEmpty(account)) {
                ApplicationPrefUtils.setString(gameActivity,
                        "63DATA", "account", account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开view
     *
     * @param json
     *            { "url":"http://page.example", "ishidden":true,
     *            "color":"0xFFFFFFFF" }
     */
    @android.webkit.JavascriptInterface
    public void sdkOpenView(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        try {
            Logger.i("[JSAPI] ----js call native function:sdkOpenView:" + json.toString());

            // 参数列表:
            // 			{
            // 			"url":"http://page.example",
            // 			"ishidden":true,
            // 			"color":"0xFFFFFFFF",
            // 			"ProtocolHead":"http"
            // 			}
            // 参数解释：
            // url: 要打开的地址
            // Ishidden: 是否强制隐藏盒子本身关闭按钮之外的所有元素
            // color：背景色
            // ProtocolHead：指定http/https请求头
            String strUrl = json.optString("url");
            // optBoolean returns false when "ishidden" is missing. The flag is passed on to
            // startPayActivity.
            boolean ishidden = json.optBoolean("ishidden");
            json.optString("color", "0");// 保留字段，暂不使用
            json.optString("ProtocolHead", "http");// 保留字段，暂不使用

            if (!TextUtils.isEmpty(strUrl)) {
                // 启动
                if (strUrl.startsWith("weixin:")
                        || strUrl.startsWith("alipay:")
                        || strUrl.startsWith("alipays:")
                        || strUrl.startsWith("tel:")
                        || strUrl.startsWith("mqqopensdkapi:")) {
                    // weixin, alipay, alipays, tel and mqqopensdkapi URLs open an outside app
                    // through ACTION_VIEW. mailto is not in this list, unlike PayActivity's, so a
                    // mailto URL goes to startPayActivity.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(strUrl);
                    intent.setData(content_url);
                    // If no app handles the URI, the exception is caught below and only printed,
                    // without the toast PayActivity shows.
                    gameActivity.startActivity(intent);
                } else {
                    // A host other than GameActivity ignores URLs without one of these schemes.
                    if(gameActivity instanceof GameActivity){
                        ((GameActivity)gameActivity).startPayActivity(strUrl, ishidden);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
