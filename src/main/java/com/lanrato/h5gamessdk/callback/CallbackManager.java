/*
 * A process-wide singleton that holds at most one callback per key. Setting a key again replaces
 * the previous callback, and getCallback returns null for a key that was never set.
 */
package com.lanrato.h5gamessdk.callback;

import android.util.SparseArray;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;

/**
 * The game's callbacks, kept by key until the SDK answers them.
 */
public class CallbackManager {

    public static final int KEY_LOGIN = 2;
    public static final int KEY_LOGOUT = 3;

    private static CallbackManager instance;

    private final SparseArray<BaseGameSDKCallback> callbacks = new SparseArray<BaseGameSDKCallback>();

    private CallbackManager() {
    }

    /**
     * Synchronized, so two first calls on different threads cannot create two managers.
     */
    public static synchronized CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    public void setCallback(int key, BaseGameSDKCallback callback) {
        callbacks.put(key, callback);
    }

    public BaseGameSDKCallback getCallback(int key) {
        return callbacks.get(key);
    }
}
