/*
 * Singleton that posts device information to a given URL through SDKNetworkApi, building the
 * request from the Context it holds.
 */
package com.game.module.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.game.module.libs.net.SDKNetworkApi;
import com.branefen.baselibs.utils.Logger;

import org.json.JSONObject;

public class DataReportManager {
    private static DataReportManager instance;
    private Context context;

    public static DataReportManager getInstance(Context context) {

        if (instance == null) {
            instance = new DataReportManager(context);
        }

        return instance;
    }

    private DataReportManager(Context context) {
        this.context = context;
    }

    public void reportDeviceInfo(String requestURL) {
        Bundle data = new Bundle();
        // The request is built with an empty Bundle, and all three callbacks are empty, so the
        // outcome is neither returned to the caller nor recorded.
        HttpEntity httpEntity = new HttpEntity(this.context, data);
        Logger.d("--httpEntity--" + httpEntity);
        new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject jsonResult) {
                //接口调用成功
            }

            @Override
            public void onServerError(String errorMessage) {
                //服务器错误
            }

            @Override
            public void onNetworkError() {
                //网络错误
            }

        }).postRequest(requestURL, httpEntity);

    }

    /**
     * Only replaces the held context with the given Activity; later reportDeviceInfo calls then
     * pass that Activity to HttpEntity.
     */
    public void reportUserInfo(Activity context) {
        this.context = context;
    }
}
