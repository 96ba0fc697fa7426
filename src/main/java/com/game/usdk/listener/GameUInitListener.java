/*
 * Success carries nothing; failure carries a numeric code and a readable message.
 */
package com.game.usdk.listener;

/**
 * Answers GameUSDK.init.
 */
public interface GameUInitListener {

    void initSuccess();

    void initFail(int code, String msg);
}
