/*
 * Tracks one pending payment. pay stores the game's callback, sets isGoPay and opens the pay page
 * in the web view, with the pay data as a query parameter. getPayResult later asks the server for
 * the order's status and answers that callback once. A getPayResult call with no pay started does
 * nothing.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;

import org.json.JSONObject;

/**
 * The SDK's pay page: it opens with the order's pay data, and when it closes the order's status
 * decides the pay callback.
 */
public class PayManager {

    private static PayManager instance;

    /**
     * A pay page is open and its result not asked yet.
     */
    public boolean isGoPay = false;

    private BaseGameSDKCallback payCallback;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void pay(Activity activity, String payData, BaseGameSDKCallback callback) {
        // A new pay overwrites a callback that has not been answered yet, so only the latest
        // order's callback is called.
        payCallback = callback;
        isGoPay = true;
        String url = Uri.parse(UrlManager.getInstance().getUrlOfPay()).buildUpon()
                .appendQueryParameter("payData", payData).build().toString();
        UrlManager.getInstance().startWebView(activity, UrlManager.getInstance().appendParams2WebUrl(activity, url), "支付", null);
    }

    /**
     * Asks the server whether the order was paid; status 1 is paid.
     */
    public void getPayResult(String payData) {
        if (!isGoPay || payCallback == null) {
            return;
        }
        // The flag and callback are cleared before the request, so a second call while it runs
        // returns at once and the callback is answered at most once.
        isGoPay = false;
        final BaseGameSDKCallback callback = payCallback;
        payCallback = null;
        Bundle data = new Bundle();
        data.putString("payData", payData);
        DoRequestUtils.doRequest(SDKAppManager.getInstance().getContext(), new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                JSONObject order = data.optJSONObject("data");
                // Success needs code 1, a data object and status 1. Any other answer is a failure
                // with code -1 and the server's msg, or the default text when msg is absent.
                if (data.optInt("code") == 1 && order != null && order.optInt("status") == 1) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(-1, data.optString("msg", "支付未完成"));
                }
            }

            @Override
            public void callbackError(String msg) {
                callback.onFailure(-1, msg);
            }
        }, new RequestModel(UrlManager.getInstance().getUrlByName("SDK_PAY_RESULT_URL"), SDKAppManager.getInstance().getContext(),
                new HttpRequestEntity(data), false));
    }
}
