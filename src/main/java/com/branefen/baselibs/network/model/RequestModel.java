/*
 * Holds one SDK request for DoRequestUtils: the URL, a context, the parameters as string pairs,
 * and the progress flag. The constructor copies the caller's map once, converting keys and values
 * to text.
 */
package com.branefen.baselibs.network.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One SDK request: its address, its parameters (values sent as text) and whether a progress dialog
 * shows while it runs.
 */
public class RequestModel {

    private String url;
    private Context context;
    private HashMap<String, String> params = new HashMap<String, String>();
    private boolean isShowProgress;

    public RequestModel(String url, Context context, Map<?, ?> params) {
        // Requests show a progress dialog unless the four-argument constructor says otherwise.
        this(url, context, params, true);
    }

    public RequestModel(String url, Context context, Map<?, ?> params, boolean isShowProgress) {
        this.url = url;
        this.context = context;
        this.isShowProgress = isShowProgress;
        // Null-valued entries are dropped, and keys and values go through String.valueOf:
        // {"level": 3, "x": null} becomes {"level": "3"}.
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    this.params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public HashMap<String, String> getParams() {
        // Returns the map itself, so a caller that changes it changes the parameters that will be
        // sent.
        return params;
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }
}
