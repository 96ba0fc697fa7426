package com.game.usdk.listener;

import com.game.usdk.model.GameUser;

/**
 * Answers GameUSDK.login with the game's user.
 */
public interface GameULoginListener {

    void loginSuccess(GameUser user);

    void loginFail(int code, String errMsg);
}
