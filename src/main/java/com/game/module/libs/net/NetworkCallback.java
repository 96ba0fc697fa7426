package com.game.module.libs.net;

/**
 * Answer of a request, on the main thread: the response body, or a failure when the server could
 * not be reached or did not answer 200.
 */
public interface NetworkCallback {

    /**
     * An empty body still counts as success; only a missing result leads to onFailure.
     */
    void onSuccess(String result);

    void onFailure();
}
