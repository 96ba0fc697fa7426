/*
 * Sends the request from a RequestModel as a POST through NetworkUtils and turns the raw reply
 * into one of two DataCallback calls: callbackSuccess with the parsed JSONObject, or callbackError
 * with a user message. An optional SDKProgressDialog covers the request; both outcomes close it
 * before the callback runs.
 */
package com.branefen.baselibs.network;

import android.app.Activity;
import android.content.Context;

import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;
import com.game.module.libs.net.NetworkCallback;
import com.game.module.libs.net.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an SDK request and hands its JSON answer to the callback; the callback reads the answer's
 * own code.
 */
public class DoRequestUtils {

    public static void doRequest(Context context, final DataCallback<JSONObject> callback, final RequestModel requestModel) {
        // A Dialog needs an activity window, so the dialog is only made when progress was asked
        // for and the context is an Activity; otherwise it stays null and every later step skips
        // it.
        final SDKProgressDialog progressDialog = requestModel.isShowProgress() && context instanceof Activity
                ? new SDKProgressDialog(context) : null;
        if (progressDialog != null) {
            progressDialog.show();
        }
        NetworkUtils.getInstance().post(requestModel.getUrl(), null, requestModel.getParams(), new NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed first on both paths, so a callback that opens a new screen
                // or dialog does not find it still showing.
                dismiss(progressDialog);
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    Logger.e("[request] not json: " + requestModel.getUrl());
                    // A reply that is not a JSON object gives the data-error message, and the
                    // method returns before callbackSuccess.
                    callback.callbackError("数据异常，请稍后再试");
                    return;
                }
                callback.callbackSuccess(json);
            }

            @Override
            public void onFailure() {
                dismiss(progressDialog);
                callback.callbackError("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Handles the null dialog of a request without progress, and a dialog that is already gone.
     */
    private static void dismiss(SDKProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
