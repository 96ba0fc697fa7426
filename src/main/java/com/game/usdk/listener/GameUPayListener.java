/*
 * Success carries no data; failure gives an error code and its text.
 */
package com.game.usdk.listener;

/**
 * Answers GameUSDK.pay.
 */
public interface GameUPayListener {

    void paySuccess();

    void payFail(int errorCode, String errorInfo);
}
