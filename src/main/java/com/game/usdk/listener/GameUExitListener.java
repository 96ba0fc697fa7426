package com.game.usdk.listener;

/**
 * Told when the user confirmed leaving the game.
 */
public interface GameUExitListener {

    void exitSuccess();
}
