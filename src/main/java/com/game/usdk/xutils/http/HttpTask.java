/*
 * Posts form parameters through NetworkUtils and turns the JSON reply into exactly one callback.
 * Code 1 gives onSuccess with the "data" text and "msg". Any other code gives onError with that
 * code. A failed request gives onNetError.
 */
package com.game.usdk.xutils.http;

import android.content.Context;

import com.game.module.libs.net.NetworkCallback;
import com.game.module.libs.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the unified SDK. The server answers {"code":1,"msg":"","data":...}; another code
 * is an error.
 */
public class HttpTask<T> {

    public HttpTask(Context context) {
    }

    public void post(String url, HashMap<String, String> params, final GameSDKCallback callback) {
        NetworkUtils.getInstance().post(url, null, params, new NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply with no code reads as -1 and goes to onError(-1, msg). Text that is
                    // not JSON also ends in onError with -1.
                    int code = json.optInt("code", -1);
                    String msg = json.optString("msg");
                    if (code == 1) {
                        callback.onSuccess(json.optString("data"), msg);
                    } else {
                        callback.onError(code, msg);
                    }
                } catch (JSONException e) {
                    callback.onError(-1, "数据异常");
                }
            }

            @Override
            public void onFailure() {
                callback.onNetError("网络异常，请稍后再试");
            }
        });
    }
}
