package com.game.usdk.listener;

/**
 * Told when the user logged out in the SDK (its floating ball), so the game logs in again.
 */
public interface GameUSwitchAccountListener {

    /**
     * Registered through GameUSDK.setSwitchAccountListener; only one is kept, and a later one
     * replaces it.
     */
    void logoutSuccess();

    void logoutFail(int code, String errMsg);
}
