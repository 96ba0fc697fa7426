/*
 * Builds SDK web-page URLs and opens them. URL strings come from getUrlByName, which reads a
 * static field of the constants class named through setUrlClazzName (SDKAppManager.init sets it).
 * getFloatViewURL picks the customer-service or helper page and adds the page type.
 * appendParams2WebUrl then adds shared query parameters taken from preferences, UserInformation
 * and AccountManager. startWebView opens a URL in WebViewActivity, and startDialogWebView shows
 * one in a dialog owned by SDKAppManager's context.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.StringVerifyUtil;

import java.lang.reflect.Field;

public class UrlManager {

    /*-------------------网络相关常量-----------------------------*/
    //平台参数
    private static final String PLATFORM = "37";
    //屏幕方向
    private static final String NAME_PAGE_STYLE = "pagestyle";
    private static final String NAME_IS_SQ = "is_sq";
    // 页面类型参数 pagetype
    private static final String NAME_PAGE_TYPE = "pagetype";
    // 内部是一个加载 URL 的dialog类型
    private SQWebviewDialog webviewDialog;

    // 加载url的类全名
    private String mClazzPackageName;
    /**
     * Static, and loaded on the first lookup that reaches Class.forName. From then on it is used
     * whatever mClazzPackageName holds, so setUrlClazzName only matters before that first lookup.
     */
    private static Class<?> mClazz;

    private static UrlManager instance = null;

    /**
     * The second null check inside the class lock means racing first callers still share one
     * instance.
     */
    public static UrlManager getInstance() {
        if (instance == null) {
            synchronized (UrlManager.class) {
                if (null == instance) {
                    instance = new UrlManager();
                }
            }
        }
        return instance;

    }

    private UrlManager() {

    }

    /**
     * 描述：根据页面类型获取浮标webview的url
     * <p/>
     */
    public String getFloatViewURL(Context activity, int pageType) {

        // Orientation decides which helper page is used; any value other than landscape counts as
        // portrait.
        boolean isLandScreen = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Every call clears PayManager's isGoPay flag as a side effect.
        PayManager.getInstance().isGoPay = false;
        Uri.Builder builder;
        // The customer-service page has its own URL; every other type uses the helper page picked by
        // orientation.
        if (pageType == IGameSDK.USER_CENTER_TYPE_SERVICE) {
            builder = Uri.parse(getInstance().getUrlByName("SDK_KEFU_CONTROLLER_URL")).buildUpon(); // 请求客服页面链接
        } else {
            builder = Uri.parse(isLandScreen ? getInstance().getUrlByName("SDK_HELPER_URL") : getInstance().getUrlByName("SDK_HELPER_URL_PORT")).buildUpon();
        }

        // For example, pageType 3 adds pagetype=3 ahead of the shared parameters.
        builder.appendQueryParameter(NAME_PAGE_TYPE, pageType + "");

        return appendParams2WebUrl(activity, builder.toString());
    }

    public String appendParams2WebUrl(Context activity, String url) {
        return appendParams2WebUrl(activity, url, true);
    }

    /**
     * withLoginAccount controls only whether login_account is appended; the user token is always added.
     */
    public String appendParams2WebUrl(Context activity, String url, boolean withLoginAccount) {
        // Uri.Builder appends parameters and removes none, so a url that already has, for example,
        // platform ends up with two.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Both preferences default to "", so user_token, and login_account when requested, are
        // still added with empty values.
        String login_account = ApplicationPrefUtils.getString(activity, "login_account", "");
        String user_token = ApplicationPrefUtils.getString(activity, "app_pst", "");
        String game_id = UserInformation.getInstance().getAppid();
        // 横竖屏
        boolean isLandScreen = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 追加通用请求参数
        builder.appendQueryParameter("platform", PLATFORM);
        builder.appendQueryParameter("clientid", UserInformation.getInstance().getData_device_code());
        // pagestyle is 2 for landscape and 1 for any other orientation.
        builder.appendQueryParameter(NAME_PAGE_STYLE, isLandScreen ? "2" : "1");
        builder.appendQueryParameter("user_token", user_token);
        builder.appendQueryParameter("game_id", game_id);
        builder.appendQueryParameter("c_game_id", UserInformation.getInstance().getData_c_game_id());
        builder.appendQueryParameter("appstyle", "4");
        builder.appendQueryParameter("version_name", "3.5.1");
        // Uses 1 when AccountManager.isShowLogo() is true and 2 otherwise.
        builder.appendQueryParameter(NAME_IS_SQ, (AccountManager.getInstance().isShowLogo() ? 1 : 2) + "");// 隐藏37logo
        if (withLoginAccount) {
            builder.appendQueryParameter("login_account", login_account);
        }
        return builder.toString();
    }

    /**
     * 描述：打开webView
     */

    public void startWebView(Context activity, String url, String title, Bundle data) {
        // A null activity or an empty url does nothing.
        if (null != activity && !StringVerifyUtil.isEmpty(url)) {
            Logger.i("new startWebView url=" + url);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            if (data != null) {
                // These extras are added after url and title, so a "url" or "title" key in data
                // replaces them.
                intent.putExtras(data);
            }
            activity.startActivity(intent);
        }
    }


    public void setUrlClazzName(String clazzPackageName) {
        mClazzPackageName = clazzPackageName;
    }

    public String getUrlByName(String param) {
        return getUrlByName(mClazzPackageName, param);
    }

    /**
     * Reads the static field named param (trimmed) and returns String.valueOf of its value. An
     * empty class name or param, or any reflection failure, is logged where it applies and returns
     * "".
     */
    private String getUrlByName(String clazzPackageName, String param) {
        String urlValue = "";
        if (!TextUtils.isEmpty(clazzPackageName) && !TextUtils.isEmpty(param)) {
            try {
                if (mClazz == null) {
                    mClazz = Class.forName(clazzPackageName);
                }
                Field urlField = mClazz.getDeclaredField(param.trim());
                Object urlObj = urlField.get(null);
                urlValue = String.valueOf(urlObj);
            } catch (Exception e) {
                Log.e(Logger.TAG, "getUrlValue fail, fieldName:" + param);
            }
        }
        return urlValue;
    }

    public String getUrlOfPay() {

        return getUrlByName("SDK_PAY_URL");

    }

    //对于webview丢在dialog中的加载需要重新加载布局
    public SQWebviewDialog startDialogWebView(String title, String url) {
        // An empty url returns null and neither creates nor shows a dialog.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The dialog is created once for each activity; later calls show it with the new url and title.
        if (webviewDialog == null || webviewDialog.getOwnerActivity() != SDKAppManager.getInstance().getContext()) {
            // SDKAppManager's context must be an Activity here. A Dialog built from an Activity
            // reports it as owner, which is what the check above compares.
            webviewDialog = new SQWebviewDialog((Activity) SDKAppManager.getInstance().getContext());
            webviewDialog.setTitle(title);
            webviewDialog.setForce(false);
            webviewDialog.show();
            webviewDialog.loadUrl(url);
        } else {
            webviewDialog.setTitle(title);
            webviewDialog.loadUrl(url);
        }

        // Reused dialogs are shown here after their title and url are updated. New dialogs were
        // already shown above and go through show again here.
        webviewDialog.show();

        return webviewDialog;
    }

}
