package com.game.usdk.xutils.http;

public interface GameSDKCallback {

    /**
     * The server's code was 1; data is the text of its "data".
     */
    void onSuccess(String data, String msg);

    /**
     * Any code other than 1, or -1 when the answer is not JSON.
     */
    void onError(int errorCode, String msg);

    void onNetError(String msg);
}
