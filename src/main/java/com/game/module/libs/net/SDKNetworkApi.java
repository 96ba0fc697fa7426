/*
 * Adds a JSON-object success callback to BaseApi, plus two POST helpers that reshape a parameter
 * map before sending it. A response whose result is 1 is parsed again in onDealSuccess and handed
 * to onSDKSuccess. Other outcomes reach the same callback's NetworkErrorCallback methods, because
 * the constructor also passes that callback to BaseApi.
 */
package com.game.module.libs.net;

import com.branefen.baselibs.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKNetworkApi extends BaseApi {

    public interface SDKNetworkCallback extends NetworkErrorCallback {
        /**
         * Receives the parsed response body, which is null if it could not be parsed.
         */
        public void onSDKSuccess(JSONObject json);
    }

    private SDKNetworkCallback mCallback;

    public SDKNetworkApi(SDKNetworkCallback callback) {
        super(callback);
        mCallback = callback;
    }

    @Override
    public void onDealSuccess(int code, String result) {
        // The body was already parsed as JSON to read its result code, so this parse normally
        // succeeds. The finally block still calls onSDKSuccess, passing null if parsing fails.
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            mCallback.onSDKSuccess(json);
        }
    }

    /**
     * HttpPost请求
     */
    @SuppressWarnings("unchecked")
    public void postRequest(String url, HashMap<String, String> params) {
        // Copies the entries into a new map and drops those whose value is null, so the caller's
        // map is left unchanged.
        HashMap<String, String> postValuePairs = new HashMap<String, String>();
        for (Iterator<?> it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            Object value = entry.getValue();
            if (value != null) {
                String name = entry.getKey();
                postValuePairs.put(name, value.toString());
            }
        }
        Logger.d("--httpEntity--" + postValuePairs);
        super.post(url, postValuePairs);
    }

    /**
     * Works like postRequest but takes Object values, converted with toString. Keys are
     * URL-encoded as UTF-8 while values are not, so a key "a b" is sent as "a+b".
     */
    public void compatiblePost(String url, HashMap<String, Object> params) {
        HashMap<String, String> postValuePairs = new HashMap<String, String>();
        for (Iterator<?> it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            Object value = entry.getValue();
            if (value != null) {
                String name = entry.getKey();
                try {
                    postValuePairs.put(URLEncoder.encode(name, "UTF-8"), value.toString());
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this catch does not
                    // fire in practice.
                    e.printStackTrace();
                }
            }
        }
        super.post(url, postValuePairs);
    }
}
