package com.game.usdk.listener;

/**
 * Given to a logout; the platforms here answer a logout through the switch-account listener.
 */
public interface GameULogoutListener {
}
