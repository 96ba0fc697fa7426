/*
 * Sends phone-verification requests to the server and turns each JSON reply into a toast plus a
 * success or failure call on the caller's SDKCallback. getSMSCode asks for a code to be sent, and
 * checkSMSCode submits the code the user typed. Both encrypt the phone number with EncUtil, wrap
 * the fields in a Bundle-backed HttpRequestEntity, and pass them to DoRequestUtils with a URL
 * looked up by name from UrlManager. Replies arrive through a DataCallback, where a "code" of 1
 * means success and anything else means failure.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.EncUtil;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.StringVerifyUtil;

import org.json.JSONObject;

public class CodeManager {

    private static CodeManager instance;

    public static final String TAG = "CodeManager";

    /**
     * Lazily creates the one shared instance, checking for null again inside the class lock so
     * that two threads passing the first check together still build one object.
     */
    public static CodeManager getInstance() {
        if (instance == null) {
            synchronized (CodeManager.class) {
                if (instance == null) {
                    instance = new CodeManager();
                }
            }
        }
        return instance;
    }

    private CodeManager() {

    }

    /**
     * Requests an SMS code for phone and sends imgCode along with it; on success the callback
     * receives the reply's data string, and on any failure it gets onFailure with no arguments.
     */
    public void getSMSCode(final Activity activity, String imgCode, String phone, final SDKCallback callback) {

        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                try {
                    Logger.i(TAG, "getSMSCode paramObject:" + paramObject.toString());

                    // optInt yields 0 when the key is absent, so a reply without code falls into
                    // the failure branch.
                    int code = paramObject.optInt("code");
                    // The localized fallback text is resolved before the branch and is shown only
                    // when the reply carries no msg key.
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_GET_VERIFY_CODE_FAIL")));
                    String msg = paramObject.optString("msg", defaultMsg);
                    String data = paramObject.optString("data");

                    if (code == 1) {
                        SDKUtil.showToastByData(activity, activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_GET_VERIFY_CODE_SUCCESS"))));
                        callback.onFinished(data);
                    } else {
                        SDKUtil.showToastByData(activity, msg);
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {
                // Network errors always reach onFailure, but the toast is skipped when the error
                // text is null or empty.
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                }
                callback.onFailure();
            }
        };

        // st and ajax are always "1"; only the phone is encrypted, while the image code and
        // timestamp go as plain strings.
        String timestamp = CommonUtils.getSystemTimeMillis();
        android.os.Bundle requestBundle = new android.os.Bundle();
        requestBundle.putString("phone", EncUtil.enc(phone));
        requestBundle.putString("st", "1");
        requestBundle.putString("img_code", imgCode);
        requestBundle.putString("timestamp", timestamp);
        requestBundle.putString("ajax", "1");

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);

        DoRequestUtils.doRequest(activity, dataCallback, new RequestModel(UrlManager.getInstance().getUrlByName("GET_SMS_CODE_URL"), activity, httpRequestEntity, false));
    }

    /**
     * Verifies smsCode for phone; on success the callback receives the server's msg text rather
     * than a data field.
     */
    public void checkSMSCode(final Activity activity, String phone, String smsCode, final SDKCallback callback) {

        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

            /**
             * 处理校验验证码的返回结果
             */
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                try {
                    Logger.d(TAG, "checkSMSCode paramObject:" + paramObject.toString());

                    int code = paramObject.optInt("code");
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_CHECK_VERIFY_CODE_FAIL")));
                    String msg = paramObject.optString("msg", defaultMsg);

                    // Unlike getSMSCode, no success toast is shown, and on failure onFailure runs
                    // before the toast appears.
                    if (code == 1) {
                        callback.onFinished(msg);
                    } else {
                        callback.onFailure();
                        SDKUtil.showToastByData(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void callbackError(String error) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                }
                callback.onFailure();
            }
        };

        // Only phone and code are sent here, without the timestamp, st or ajax fields that the
        // send request adds.
        android.os.Bundle requestBundle = new android.os.Bundle();
        requestBundle.putString("phone", EncUtil.enc(phone));
        requestBundle.putString("code", smsCode);

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);


        DoRequestUtils.doRequest(activity, dataCallback, new RequestModel(UrlManager.getInstance().getUrlByName("CHECK_SMS_CODE_URL"), activity, httpRequestEntity));
    }

}
