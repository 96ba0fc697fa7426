package com.game.module.libs.net;

public interface NetworkErrorCallback {

    /**
     * The server answered with a result other than success; the message is its "msg".
     */
    void onServerError(String errorMessage);

    /**
     * The request got no usable answer, so unlike onServerError no message is given.
     */
    void onNetworkError();
}
