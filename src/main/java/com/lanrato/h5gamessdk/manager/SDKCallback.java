package com.lanrato.h5gamessdk.manager;

/**
 * The end of one SDK step, for the screen that started it.
 */
public interface SDKCallback {

    /**
     * What info holds depends on the step; see the method taking the callback.
     */
    void onFinished(String info);

    void onFailure();
}
