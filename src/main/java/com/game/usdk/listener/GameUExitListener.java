package com.game.usdk.listener;

/**
 * Given to GameUSDK.exit; the platform here asks with its own confirm dialog, which finishes the
 * game screen itself.
 */
public interface GameUExitListener {

    /**
     * Called once the user has confirmed; the dialog finishes the screen, not this callback.
     */
    void exitSuccess();
}
