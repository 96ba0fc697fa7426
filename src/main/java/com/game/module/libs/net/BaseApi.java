/*
 * Base for HTTP calls sent through the NetworkUtils singleton, with this object as the callback
 * for each request. Every request carries the same header map, built once in the constructor.
 * onSuccess reads the integer "result" field of the response body. A value of 1 goes to the
 * subclass's onDealSuccess, any other value sends the "msg" field to onServerError, and a
 * transport failure goes to onNetworkError.
 */
package com.game.module.libs.net;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApi implements NetworkCallback {

    private static final String VERSION_CODE = "versionCode";

    private static final String VERSION_NAME = "versionName";

    private static final String AGENT = "agent";

    private static final String PLATFORM = "platform";

    /**
     * One map is shared by all requests from this instance and holds platform plus agent, written
     * as device model and Android release joined by "/".
     */
    private Map<String, String> mHeader;

    protected NetworkErrorCallback mErrorCallBack;

    private static final int SUCCESS = 1;

    /**
     * errorCallBack is later called without a null check from onSuccess and onFailure, so it must
     * be non-null.
     */
    public BaseApi(NetworkErrorCallback errorCallBack) {
        mErrorCallBack = errorCallBack;
        mHeader = new HashMap<String, String>();
        mHeader.put(PLATFORM, "android");
        mHeader.put(AGENT, Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    protected void get(String url) {
        NetworkUtils.getInstance().get(url, mHeader, null, this);
    }

    protected void get(String url, Map<String, String> params) {
        NetworkUtils.getInstance().get(url, mHeader, params, this);
    }

    protected void post(String url) {
        NetworkUtils.getInstance().post(url, mHeader, null, this);
    }

    protected void post(String url, Map<String, String> params) {
        NetworkUtils.getInstance().post(url, mHeader, params, this);
    }

    protected void post(String url, Map<String, String> params, byte[] bytes) {
        NetworkUtils.getInstance().post(url, mHeader, params, bytes, this);
    }

    /**
     * Returns "" when the body is not JSON or has no msg field.
     */
    private String getMessage(String result) {
        String message = "";
        try {
            JSONObject json = new JSONObject(result);
            message = json.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    public abstract void onDealSuccess(int code, String result);

    @Override
    public void onSuccess(String result) {
        int serverResponseCode = getServerResponseCode(result);
        // For example, {"result":1} reaches onDealSuccess(1, body) and {"result":0,"msg":"x"}
        // calls onServerError("x"). A body with no result field gives optInt 0 and is treated as
        // an error.
        if (serverResponseCode == SUCCESS) {
            onDealSuccess(serverResponseCode, result);
        } else {
            mErrorCallBack.onServerError(getMessage(result));
        }
    }

    @Override
    public void onFailure() {
        mErrorCallBack.onNetworkError();
    }

    protected int getServerResponseCode(String result) {
        // -1 marks a body that is not valid JSON, so such a body is never taken for success.
        int code = -1;
        try {
            JSONObject json = new JSONObject(result);
            code = json.optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

}
